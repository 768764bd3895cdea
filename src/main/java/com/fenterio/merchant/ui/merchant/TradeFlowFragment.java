/*
 * Shows a paged, auto-refreshing list of trades for one POS number. Every load goes through
 * findMecOrderList. A start of 0 reloads the first page and cancels any request still in flight;
 * pull-to-refresh, the refresh button, a POS change and a 120-second timer all load this way.
 * Scrolling to the end asks for a further page instead. Results reach setUpData on the main
 * thread, which creates the adapter once and feeds it later pages. The timer is rescheduled on
 * onStart and after each successful load, and cancelled on onStop and onDestroyView.
 */
package com.fenterio.merchant.ui.merchant;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.fenterio.merchant.R;
import com.fenterio.merchant.bean.MethodTypeReference;
import com.fenterio.merchant.bean.PageBean;
import com.fenterio.merchant.bean.Response;
import com.fenterio.merchant.bean.TradeFlowBean;
import com.fenterio.merchant.ui.fragments.BaseFragment;
import com.fenterio.merchant.ui.trade.OrderDetailActivity;
import com.fenterio.merchant.util.CommonUtil;
import com.fenterio.merchant.util.FxUtil;
import com.fenterio.merchant.util.LoaderMoreAdapter;
import com.fenterio.merchant.util.Log;
import com.fenterio.merchant.util.ResponseObserver;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class TradeFlowFragment extends BaseFragment {
    /**
     * Stores the POS number in the arguments so it survives recreation, and onActivityCreated
     * reads it back into posNum. A new fragment has no arguments yet, so the null branch supplies
     * the Bundle.
     */
    public static TradeFlowFragment getInstance(String posNum) {
        TradeFlowFragment fragment = new TradeFlowFragment();
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("posNum", posNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    private static final String TAG = "OrderListFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The header captions are styled on the inflated view before ButterKnife.bind runs. They
        // label the time, payment method, amount and status columns, which each row's holder fills
        // in the same order.
        View v = inflater.inflate(R.layout.fragment_tradelist, container, false);
        setUpHeader(v, R.id.tradeheader_txt_1, "交易时间");
        setUpHeader(v, R.id.tradeheader_txt_2, "交易方式");
        setUpHeader(v, R.id.tradeheader_txt_3, "交易金额");
        setUpHeader(v, R.id.tradeheader_txt_4, "交易状态");
        ButterKnife.bind(this, v);
        v.findViewById(R.id.tradelist_header).setBackgroundColor(
                CommonUtil.getColor(getContext(), R.color.six_ldark));

        return v;
    }

    private void setUpHeader(View v, int res, String txt) {
        TextView textView = (TextView) v.findViewById(res);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(CommonUtil.getColor(getContext(), R.color.assist_blue));
        textView.setTextSize(14.0f);
        textView.setText(txt);
    }

    @Bind(R.id.tradelist_btn_refreash)
    Button tradelistBtnRefreash;
    @Bind(R.id.tradelist_txt_title)
    TextView tradelistTxtTitle;
    @Bind(R.id.activity_frame)
    SuperRecyclerView mSuperRecyclerView;

    private String posNum;

    /**
     * Switches the list to another POS number and reloads the first page. The field drives the
     * next request, and the copy in the arguments keeps the number for a recreated view. This
     * assumes the arguments exist, which holds when the fragment came from getInstance.
     */
    public void changePosNum(String posNum) {
        Bundle bundle = getArguments();
        this.posNum = posNum;
        bundle.putString("posNum", posNum);
        findMecOrderList(0);
    }

    Subscription subscription;

    private void findMecOrderList(final int start) {
        // The views are null before binding and after onDestroyView, so a load asked for at those
        // times is dropped.
        if (mSuperRecyclerView == null) return;
        // Only a first-page load shows the refresh indicator and unsubscribes the previous
        // request, so an older response cannot overwrite newer data. A next-page load leaves the
        // previous request running.
        if (start == 0) {
            mSuperRecyclerView.setRefreashing(true);
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        showProgress(true);
        HashMap<String, Object> maps = new HashMap<>(6);
        maps.put("start", start);
        maps.put("pageSize", PageBean.DEFAULT_SIZE);
        // The filters are fixed as empty dates and type "0" for both order and payment, so only
        // start and posNum vary between calls.
        maps.put("beginDate", "");
        maps.put("endDate", "");
        maps.put("orderType", "0");
        maps.put("payType", "0");
        maps.put("posNum", posNum);
        // The request passes through the fragment's lifecycle binding and is observed on the main
        // thread, since both callbacks touch views.
        subscription = FxUtil.doPostHttpOvservable(new MethodTypeReference<PageBean<TradeFlowBean>>("findMecOrderList", maps, TAG) {
                }).compose(this.<Response<PageBean<TradeFlowBean>>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<PageBean<TradeFlowBean>>() {

                    @Override
                    public void onResponseFailed(Response<PageBean<TradeFlowBean>> t) {
                        if (mSuperRecyclerView == null) return;
                        mSuperRecyclerView.restoreAdapter();
                        notifyCustomStatus(t);
                        Log.d("onResponseFailed: ");
                        showProgress(false);
                    }

                    @Override
                    public void onResponseSuccess(PageBean<TradeFlowBean> bean) {
                        showProgress(false);
                        setUpData(bean, start);
                        // A successful load restarts the 120-second countdown, so the automatic
                        // reload comes two minutes after the latest data.
                        postRefreash();
                    }

                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            posNum = getArguments().getString("posNum");
        }
        mSuperRecyclerView.initDefaultStyle();
        mSuperRecyclerView.setRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                findMecOrderList(0);
            }
        });
        mSuperRecyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                findMecOrderList(mSuperRecyclerView.getLoaderMoreCount());
            }
        });
        // A fragment made with a POS number loads its first page at once.
        if (!TextUtils.isEmpty(posNum)) {
            findMecOrderList(0);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Automatic refresh runs only between onStart and onStop, so a stopped screen sends no
        // timed requests.
        postRefreash();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelRefreashTask();
    }

    /**
     * The handler is static and holds the fragment only weakly, so a pending delayed message does
     * not keep a destroyed fragment in memory. Any message it receives reloads the first page, or
     * does nothing once the fragment has been collected.
     */
    private static class RefreashHander extends Handler {
        private WeakReference<TradeFlowFragment> mFragmentReference;

        public RefreashHander(TradeFlowFragment fragment) {
            mFragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TradeFlowFragment fragment = mFragmentReference == null ? null : mFragmentReference.get();
            if (fragment == null) return;
            fragment.findMecOrderList(0);
        }
    }

    private RefreashHander mRefreashHander;
    /**
     * This is the number of seconds between automatic reloads; postRefreash turns it into 120 *
     * 1000 = 120000 ms.
     */
    public static final int REPEATTIME = 120;

    /**
     * Keeps at most one refresh pending: clearing the queue first makes each call restart the
     * countdown instead of adding a second timer. The handler is created lazily on the calling
     * thread, which is the main thread both in onStart and in the response callback.
     */
    private void postRefreash() {
        if (mRefreashHander == null) {
            mRefreashHander = new RefreashHander(this);
        }
        mRefreashHander.removeCallbacksAndMessages(null);
        mRefreashHander.sendEmptyMessageDelayed(0, REPEATTIME * 1000);
    }

    private void cancelRefreashTask() {
        if (mRefreashHander != null)
            mRefreashHander.removeCallbacksAndMessages(null);
    }

    /**
     * Returns without changes once the fragment has left its activity. The first result creates
     * the adapter, and later results go to the existing one with a flag that is true only for a
     * first-page load. The server's total count is set on every call.
     */
    public void setUpData(PageBean<TradeFlowBean> list, int start) {
        if (getActivity() == null) return;
        mSuperRecyclerView.setServerDataCount(list.totalNum);
        if (mSuperRecyclerView.getLoaderMoreAdapter() == null) {
            mSuperRecyclerView.setAdapter(new TradeFlowAdapter(getActivity(), list.list));
        } else {
            mSuperRecyclerView.getLoaderMoreAdapter().loadData(start == 0, list.list);
        }
    }

    class TradeFlowAdapter extends LoaderMoreAdapter<TradeFlowAdapter.ExpandInComeHolder, TradeFlowBean> {
        public TradeFlowAdapter(Context cnt, List<TradeFlowBean> datas) {
            super(cnt, datas);
        }

        @Override
        public ExpandInComeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ExpandInComeHolder(mInflater.inflate(R.layout.layout_tradeheader, parent, false));
        }

        @Override
        public void onBindViewHolder(ExpandInComeHolder holder, int position) {
            holder.setUpData(mDatas.get(position));
        }

        class ExpandInComeHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.tradeheader_txt_1)
            TextView tradeheaderTxt1;
            @Bind(R.id.tradeheader_txt_2)
            TextView tradeheaderTxt2;
            @Bind(R.id.tradeheader_txt_3)
            TextView tradeheaderTxt3;
            @Bind(R.id.tradeheader_txt_4)
            TextView tradeheaderTxt4;

            public ExpandInComeHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // getLayoutPosition reads the row's current place in the list, so a click opens
                // the trade shown there now. That trade is packed into a Bundle for
                // OrderDetailActivity.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderDetailActivity.showOrderDetailActivity(getActivity(), mDatas.get(getLayoutPosition()).writeToBundle(new Bundle()));
                    }
                });
            }

            /**
             * Fills the four columns in header order: the formatted date, the payment method name,
             * the amount formatted as RMB and the status name.
             */
            public void setUpData(TradeFlowBean bean) {
                tradeheaderTxt1.setText(CommonUtil.formatFullDate(bean.createTime));
                tradeheaderTxt2.setText(bean.payTypeName);
                tradeheaderTxt3.setText(CommonUtil.formatRMB(bean.amount));
                tradeheaderTxt4.setText(bean.statusName);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the views, so later loads and failure callbacks return early. The timer
        // is also cancelled so that no reload stays queued for a view that is gone.
        ButterKnife.unbind(this);
        cancelRefreashTask();
    }

    @OnClick(R.id.tradelist_btn_refreash)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tradelist_btn_refreash:
                findMecOrderList(0);
                break;
        }

    }
}
