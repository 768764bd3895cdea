/*
 * Shows the merchant's trade list as a paged, pull-to-refresh list of four-column rows under a
 * bold header row. onActivityCreated sets up the list and asks for the first page; refresh asks
 * again from offset 0, and the load-more callback asks from the count already loaded. Each request
 * posts FindTradeList through FxUtil, delivers the reply on the main thread bound to the fragment
 * lifecycle, and hands a successful page to setUpData, which creates the adapter on the first page
 * and feeds later pages into it. Tapping a row opens OrderDetailActivity with that trade written
 * into a Bundle.
 */
package com.fenterio.merchant.ui.trade;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.fenterio.merchant.R;
import com.fenterio.merchant.bean.MethodTypeReference;
import com.fenterio.merchant.bean.PageBean;
import com.fenterio.merchant.bean.Response;
import com.fenterio.merchant.bean.VCardTrade;
import com.fenterio.merchant.ui.fragments.BaseFragment;
import com.fenterio.merchant.util.CommonUtil;
import com.fenterio.merchant.util.FxUtil;
import com.fenterio.merchant.util.LoaderMoreAdapter;
import com.fenterio.merchant.util.ResponseObserver;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class OrderListFragment extends BaseFragment {
    private static final String TAG = "OrderListFragment";

    private SuperRecyclerView mSuperRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist, container, false);
        mSuperRecyclerView = (SuperRecyclerView) view.findViewById(R.id.activity_frame);
        // The header uses the same four ids as each row, so the header labels line up with the row
        // columns filled in OrderHolder.setUpData.
        setUpHeader(view, R.id.tradeheader_txt_1, "交易时间");
        setUpHeader(view, R.id.tradeheader_txt_2, "交易金额");
        setUpHeader(view, R.id.tradeheader_txt_3, "交易状态");
        setUpHeader(view, R.id.tradeheader_txt_4, "交易类型");
        return view;
    }

    /**
     * Finds a header cell by id, makes it bold and gives it its label; the cast assumes the id is
     * a TextView in the inflated layout.
     */
    private void setUpHeader(View view, int id, String name) {
        TextView header = (TextView) view.findViewById(id);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setText(name);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSuperRecyclerView.setRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                findTradeList(0);
            }
        });
        mSuperRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .margin(CommonUtil.dp2px(getContext(), 6)).color(Color.TRANSPARENT).size(2).build());
        mSuperRecyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // The next page's start offset comes from getLoaderMoreCount, and the same value
                // is passed back to setUpData as start.
                findTradeList(mSuperRecyclerView.getLoaderMoreCount());
            }
        });
        // Initial load from offset 0; because no adapter exists yet, its reply creates the
        // OrderTradeAdapter.
        findTradeList(0);
    }

    private void findTradeList(final int start) {
        // Request body: empty beginDate and endDate, the row offset start, and
        // PageBean.DEFAULT_SIZE rows per page.
        HashMap<String, Object> product = new HashMap<>(4);
        product.put("beginDate", "");
        product.put("endDate", "");
        product.put("start", start);
        product.put("pageSize", PageBean.DEFAULT_SIZE);
        FxUtil.doPostHttpOvservable(new MethodTypeReference<PageBean<VCardTrade>>("FindTradeList", product, TAG) {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<PageBean<VCardTrade>>>bindToLifecycle())
                .subscribe(new ResponseObserver<PageBean<VCardTrade>>() {
                    @Override
                    public void onResponseFailed(Response<PageBean<VCardTrade>> t) {
                        // On failure, the reply is reported through notifyCustomStatus and the
                        // list's restoreAdapter is called; no data is changed.
                        notifyCustomStatus(t);
                        mSuperRecyclerView.restoreAdapter();
                    }

                    @Override
                    public void onResponseSuccess(PageBean<VCardTrade> vCardTradePageBean) {
                        setUpData(vCardTradePageBean, start);
                    }
                });
    }

    public void setUpData(PageBean<VCardTrade> orders, int start) {
        // Skips the update once the fragment has no activity, as when a reply arrives after
        // detaching. The first successful page builds the adapter; later pages go to loadData with
        // true only when start is 0, which is the initial load or a refresh.
        if (getActivity() != null) {
            mSuperRecyclerView.setServerDataCount(orders.totalNum);
            if (mSuperRecyclerView.getLoaderMoreAdapter() == null) {
                mSuperRecyclerView.setAdapter(new OrderTradeAdapter(getActivity(), orders.list));
            } else {
                mSuperRecyclerView.getLoaderMoreAdapter().loadData(start == 0, orders.list);
            }
        }
    }

    class OrderTradeAdapter extends LoaderMoreAdapter<OrderTradeAdapter.OrderHolder, VCardTrade> {
        public OrderTradeAdapter(Context cnt, List<VCardTrade> orders) {
            super(cnt, orders);
        }

        @Override
        public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OrderHolder(mInflater.inflate(R.layout.layout_tradeheader, parent, false));
        }

        @Override
        public void onBindViewHolder(OrderHolder holder, int position) {
            holder.setUpData(mDatas.get(position));
        }

        @Override
        public int getItemCount() {
            // Treats a null list as empty, so the RecyclerView shows no rows instead of failing.
            return mDatas == null ? 0 : mDatas.size();
        }

        class OrderHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tradeheader_txt_1)
            TextView tradeheaderTxt1;
            @Bind(R.id.tradeheader_txt_2)
            TextView tradeheaderTxt2;
            @Bind(R.id.tradeheader_txt_3)
            TextView tradeheaderTxt3;
            @Bind(R.id.tradeheader_txt_4)
            TextView tradeheaderTxt4;

            public OrderHolder(View itemView) {
                super(itemView);
                // Fills the four @Bind fields through the matching ViewBinder before any setUpData
                // call.
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition picks the tapped trade from mDatas, which belongs to
                        // the enclosing adapter; that trade is written into a new Bundle for the
                        // detail screen.
                        OrderDetailActivity.showOrderDetailActivity(getActivity(), mDatas.get(getLayoutPosition()).writeToBundle(new Bundle()));
                    }
                });
            }

            public void setUpData(VCardTrade bean) {
                // Columns follow the header: the formatted recordTime, the amount formatted by
                // formatRMB, the status text, then the type text.
                tradeheaderTxt1.setText(CommonUtil.formatFullDate(bean.recordTime));
                tradeheaderTxt2.setText(CommonUtil.formatRMB(bean.amount));
                tradeheaderTxt3.setText(bean.tradeStatusText);
                tradeheaderTxt4.setText(bean.tradeTypeText);
            }
        }
    }
}
