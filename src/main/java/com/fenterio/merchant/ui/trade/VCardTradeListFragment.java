/*
 * Shows the trades of one membership card at a time, chosen from a spinner filled with the card
 * list passed in through the factory method. Selecting a real card loads page 0 for it; selecting
 * the placeholder clears the list through setUpData(null, 0). Pull-to-refresh reloads page 0 for
 * the selected card, and load-more asks for the next page from the count already loaded. Replies
 * post through FxUtil, arrive on the main thread bound to the fragment lifecycle, and go to
 * setUpData, which either creates the adapter or feeds it the new page; tapping a row opens
 * OrderDetailActivity.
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
import android.widget.AdapterView;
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
import com.dorlavik.views.SpinnerCellView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class VCardTradeListFragment extends BaseFragment {
    private static final String TAG = "OrderListFragment";

    private SuperRecyclerView mSuperRecyclerView;
    private SpinnerCellView mSpinnerCellView;

    /**
     * Card entries shown in the spinner; after onCreateView it holds at least one entry.
     */
    private List<String> mVCardList;
    /**
     * Value of the currently selected spinner entry, shared by the selection, refresh and
     * load-more callbacks; it stays null until a selection has been made.
     */
    private String mCardAsn;

    /**
     * Builds the fragment with the card list stored under "cards", the key onCreateView reads
     * back.
     */
    public static VCardTradeListFragment showVCardTradeListFragment(ArrayList<String> vcardList) {
        VCardTradeListFragment mFragment = new VCardTradeListFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("cards", vcardList);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vcardtradelist, container, false);
        mSuperRecyclerView = (SuperRecyclerView) view.findViewById(R.id.activity_frame);
        mSpinnerCellView = (SpinnerCellView) view.findViewById(R.id.vcardtradelist_scv_card);
        // A missing arguments Bundle or key leaves an empty list, and an empty list gets one
        // placeholder entry, so the spinner always has an item. The entry begins with "-1", which
        // the selection and refresh callbacks check for.
        mVCardList = getArguments() != null ? getArguments().getStringArrayList("cards") : null;
        if (mVCardList == null) {
            mVCardList = new ArrayList<>(1);
        }
        if (mVCardList.isEmpty()) {
            mVCardList.add("-1:请先申请会员卡");
        }
        setUpHeader(view, R.id.tradeheader_txt_1, "订单日期");
        setUpHeader(view, R.id.tradeheader_txt_2, "订单金额");
        setUpHeader(view, R.id.tradeheader_txt_3, "支付状态");
        setUpHeader(view, R.id.tradeheader_txt_4, "支付日期");
        return view;
    }

    private void setUpHeader(View view, int id, String name) {
        TextView header = (TextView) view.findViewById(id);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setText(name);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is attached before setCellData fills the spinner, and this method makes no
        // fetch of its own: the first page is loaded only from onItemSelected.
        mSpinnerCellView.setCellDataListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCardAsn = mSpinnerCellView.getCurrentData();
                if (mCardAsn == null || "-1".equals(mCardAsn)) {//未选择VCARD，置空数据
                    // No request is sent for the placeholder or a null value; the list is emptied
                    // locally instead.
                    setUpData(null, 0);
                } else {
                    findTradeList(mCardAsn, 0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mSpinnerCellView.setCellData(R.string.vcard, mVCardList);
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSuperRecyclerView.setRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the same card from offset 0. Like the selection, it sends
                // nothing for the placeholder.
                if (mCardAsn == null || "-1".equals(mCardAsn)) {
                    mSuperRecyclerView.restoreAdapter();
                } else {
                    findTradeList(mCardAsn, 0);
                }
            }
        });
        mSuperRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .margin(CommonUtil.dp2px(getActivity(), 6)).color(Color.TRANSPARENT).size(2).build());
        mSuperRecyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Uses the current mCardAsn with the offset from getLoaderMoreCount, which comes
                // back to setUpData as start.
                findTradeList(mCardAsn, mSuperRecyclerView.getLoaderMoreCount());
            }
        });
    }

    private void findTradeList(final String cardAsn, final int start) {
        // Same body as the order list request plus the selected cardAsn: empty date bounds, the
        // offset and PageBean.DEFAULT_SIZE.
        HashMap<String, Object> product = new HashMap<>(4);
        product.put("beginDate", "");
        product.put("endDate", "");
        product.put("cardAsn", cardAsn);
        product.put("start", start);
        product.put("pageSize", PageBean.DEFAULT_SIZE);
        FxUtil.doPostHttpOvservable(new MethodTypeReference<PageBean<VCardTrade>>("VCardTradeList", product, TAG) {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<PageBean<VCardTrade>>>bindToLifecycle())
                .subscribe(new ResponseObserver<PageBean<VCardTrade>>() {
                    @Override
                    public void onResponseFailed(Response<PageBean<VCardTrade>> t) {
                        // On failure, notifyCustomStatus reports the reply and restoreAdapter is
                        // called; the data shown is left as it was.
                        notifyCustomStatus(t);
                        mSuperRecyclerView.restoreAdapter();
                    }

                    @Override
                    public void onResponseSuccess(PageBean<VCardTrade> vCardTradePageBean) {
                        // start is captured when the request is made, so a reply is applied as a
                        // first page only when that request began at 0.
                        setUpData(vCardTradePageBean, start);
                    }
                });
    }

    public void setUpData(PageBean<VCardTrade> orders, int start) {
        // Accepts a null page. Example: for the placeholder, setServerDataCount(0) runs, then
        // either an adapter is built around a null list or loadData(true, null) is called because
        // start is 0. The whole update is skipped once the fragment has no activity.
        if (getActivity() != null) {
            mSuperRecyclerView.setServerDataCount((orders == null) ? 0 : orders.totalNum);
            if (mSuperRecyclerView.getLoaderMoreAdapter() == null) {
                mSuperRecyclerView.setAdapter(new OrderTradeAdapter(getActivity(), (orders == null) ? null : orders.list));
            } else {
                mSuperRecyclerView.getLoaderMoreAdapter().loadData(start == 0, (orders == null) ? null : orders.list);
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
            // mDatas is the list held by LoaderMoreAdapter, and position indexes it directly.
            holder.setUpData(mDatas.get(position));
        }

        class OrderHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tradeheader_txt_1)
            TextView tradeorderTxtDate;
            @Bind(R.id.tradeheader_txt_2)
            TextView tradeorderTxtAmt;
            @Bind(R.id.tradeheader_txt_3)
            TextView tradeorderTxtStatus;
            @Bind(R.id.tradeheader_txt_4)
            TextView tradeorderTxtPaydate;

            public OrderHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped row's trade is found in mDatas by getLayoutPosition and
                        // written into a new Bundle for OrderDetailActivity.
                        OrderDetailActivity.showOrderDetailActivity(getActivity(), mDatas.get(getLayoutPosition()).writeToBundle(new Bundle()));
                    }
                });
            }

            public void setUpData(VCardTrade bean) {
                // After the formatted recordTime and the formatRMB amount, the third column
                // receives tradeTypeText and the fourth receives tradeStatusText.
                tradeorderTxtDate.setText(CommonUtil.formatFullDate(bean.recordTime));
                tradeorderTxtAmt.setText(CommonUtil.formatRMB(bean.amount));
                tradeorderTxtStatus.setText(bean.tradeTypeText);
                tradeorderTxtPaydate.setText(bean.tradeStatusText);
            }
        }
    }
}
