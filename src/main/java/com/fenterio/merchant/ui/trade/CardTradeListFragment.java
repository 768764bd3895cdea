/*
 * Shows a merchant's card trades as a paged list with a time-range spinner above it. Choosing an
 * option, or pulling to refresh, fetches the first page of "findPosList" for the chosen type, and
 * reaching the end of the list fetches the next page. Each server reply goes through setUpData,
 * which builds the row adapter on the first reply and feeds later pages into it. The selected type
 * is kept in a field shared by the spinner, refresh and load-more listeners, and tapping a row
 * opens OrderDetailActivity with that trade's fields.
 */
package com.fenterio.merchant.ui.trade;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.fenterio.merchant.AppCookie;
import com.fenterio.merchant.R;
import com.fenterio.merchant.bean.MethodTypeReference;
import com.fenterio.merchant.bean.PageBean;
import com.fenterio.merchant.bean.RealTimeOrder;
import com.fenterio.merchant.bean.Response;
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

public class CardTradeListFragment extends BaseFragment {

    private static final String TAG = "OrderListFragment";

    private String type;
    private SuperRecyclerView mSuperRecyclerView;
    private SpinnerCellView mSpinnerCellView;
    private List<String> mTimeAreaList;

    public static CardTradeListFragment showCardTradeListFragment(){
        return new CardTradeListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cardtradelist, container, false);
        mSuperRecyclerView = (SuperRecyclerView)view.findViewById(R.id.activity_frame);
        mSpinnerCellView = (SpinnerCellView)view.findViewById(R.id.cardtradelist_scv_card);

        // The fragment layout uses the same text ids as each row, so these four bold labels sit
        // above the matching row columns.
        setUpHeader(view, R.id.realtime_txt_1, "交易日期");
        setUpHeader(view, R.id.realtime_txt_2, "交易卡号");
        setUpHeader(view, R.id.realtime_txt_3, "交易金额");
        setUpHeader(view, R.id.realtime_txt_4, "交易状态");
        return view;
    }

    private void setUpHeader(View view, int id, String name) {
        TextView header = (TextView) view.findViewById(id);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setText(name);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each option is a code and a label joined by a colon; only merchants get the two time
        // ranges, and everyone else gets a single "-1" entry.
        mTimeAreaList = new ArrayList<>(2);

        if (AppCookie.getInstance().isMerchant()){
            mTimeAreaList.add("1:当日交易");
            mTimeAreaList.add("2:历史交易");
        }else {
            mTimeAreaList.add("-1:请先申请商户");
        }

        mSpinnerCellView.setCellDataListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The value read here is stored in the type field for the refresh and load-more
                // listeners; a null or "-1" value sends no request, and restoreAdapter is called
                // instead.
                type = mSpinnerCellView.getCurrentData();
                if (type != null && !"-1".equals(type)){
                    findTradeList(type, 0);
                }else {
                    mSuperRecyclerView.restoreAdapter();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpinnerCellView.setCellData(R.string.timedarea, mTimeAreaList);

        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Pull-to-refresh reloads from offset 0 using the last selected type, and like the
        // selection sends nothing for a null or "-1" type.
        mSuperRecyclerView.setRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (type != null && !"-1".equals(type)) {
                    findTradeList(type, 0);
                } else {
                    mSuperRecyclerView.restoreAdapter();
                }
            }
        });

        // Adds a transparent 2-pixel gap with 6dp margins between rows rather than a visible line.
        mSuperRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .margin(CommonUtil.dp2px(getActivity(), 6))
                .color(Color.TRANSPARENT).size(2).build());

        mSuperRecyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // The offset comes from getLoaderMoreCount, and setUpData later receives the same
                // value, so a non-zero offset appends a page rather than reloading.
                findTradeList(type, mSuperRecyclerView.getLoaderMoreCount());
            }
        });
    }

    /**
     * Builds the five request parameters, posts them as "findPosList" tagged with TAG, and handles
     * the reply on the main thread. The stream is composed with bindToLifecycle, which ties it to
     * the fragment's lifecycle. start is carried through to setUpData so that a reply is known to
     * be either a first page or a later one.
     */
    private void findTradeList(final String type, final int start){
        HashMap<String, Object> product = new HashMap<>(5);
        product.put("start", start);
        product.put("pageSize", PageBean.DEFAULT_SIZE);
        // Dates are sent empty; the range is chosen by type alone.
        product.put("beginDate", "");
        product.put("endDate", "");
        product.put("type", type);

        FxUtil.doPostHttpOvservable(new MethodTypeReference<PageBean<RealTimeOrder>>("findPosList", product, TAG) {})
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<PageBean<RealTimeOrder>>>bindToLifecycle())
                .subscribe(new ResponseObserver<PageBean<RealTimeOrder>>() {

                    @Override
                    public void onResponseFailed(Response<PageBean<RealTimeOrder>> t) {
                        // After the failed response is reported, restoreAdapter is called, just as
                        // when there is nothing to load.
                        notifyCustomStatus(t);
                        mSuperRecyclerView.restoreAdapter();
                    }

                    @Override
                    public void onResponseSuccess(PageBean<RealTimeOrder> orders) {
                        setUpData(orders, start);
                    }
                });
    }


    /**
     * The activity check skips the update when the fragment is no longer attached by the time the
     * reply arrives. The reply's totalNum is passed to the list along with the rows. The first
     * reply creates the adapter from its list. Later replies pass start == 0 as loadData's first
     * argument, which is true for a reload from the top and false for an appended page; for
     * example, a refresh with start 0 gives true.
     */
    public void setUpData(final PageBean<RealTimeOrder> orders, final int start) {
        if (getActivity() != null) {
            mSuperRecyclerView.setServerDataCount(orders.totalNum);

            if (mSuperRecyclerView.getLoaderMoreAdapter() == null) {
                mSuperRecyclerView.setAdapter(new OrderTradeAdapter(getActivity(), orders.list));
            } else {
                mSuperRecyclerView.getLoaderMoreAdapter().loadData(start == 0, orders.list);
            }
        }
    }

    /**
     * Row adapter over the RealTimeOrder items held by LoaderMoreAdapter; each row inflates
     * item_status_txt4 and is filled by the holder below.
     */
    class OrderTradeAdapter extends LoaderMoreAdapter<OrderTradeAdapter.OrderHolder, RealTimeOrder> {

        public OrderTradeAdapter(Context cnt, List<RealTimeOrder> datas) {
            super(cnt, datas);
        }

        @Override
        public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OrderHolder(mInflater.inflate(R.layout.item_status_txt4, parent, false));
        }

        @Override
        public void onBindViewHolder(OrderHolder holder, int position) {
            holder.setUpData(mDatas.get(position));
        }

        class OrderHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.realtime_txt_1)
            TextView realtimeTxt1;
            @Bind(R.id.realtime_txt_2)
            TextView realtimeTxt2;
            @Bind(R.id.realtime_txt_3)
            TextView realtimeTxt3;
            @Bind(R.id.realtime_status)
            ImageView realtimeStatus;
            @Bind(R.id.realtime_txt_4)
            TextView realtimeTxt4;

            public OrderHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition picks the item at the row's current place. The trade
                        // is written into a fresh Bundle, and OrderDetailActivity shows each of
                        // its keys as a label and value cell.
                        OrderDetailActivity.showOrderDetailActivity(CardTradeListFragment.this.getActivity(),
                                mDatas.get(getLayoutPosition()).writeToBundle(new Bundle()));
                    }
                });
            }

            /**
             * Every view is set on each bind because holders are recycled. When no signature is
             * needed, the status icon is set to resource 0 so that an icon from an earlier row
             * does not remain.
             */
            public void setUpData(RealTimeOrder bean) {
                realtimeTxt2.setText(bean.cardAsn);
                if(bean.shouldSign()){
                    realtimeStatus.setImageResource(R.mipmap.sapi_error);
                }else {
                    realtimeStatus.setImageResource(0);
                }
                realtimeTxt1.setText(CommonUtil.formatDate(bean.occurTime));
                realtimeTxt3.setText(CommonUtil.formatRMB(bean.amount));
                realtimeTxt4.setText(bean.tradeStatusText);
            }
        }
    }
}
