/*
 * Shows a QR code for the payment content selected in the title spinner cell, and reports the
 * merchant name upward as a title. The cell is filled from the logged-in user's pay URL, and each
 * selection calls loadMecInfo. loadMecInfo passes the content's posNum to the tradeflow fragment,
 * fetches merchant info, stores it in AppCookie and renders the content as a QR bitmap. Results
 * arrive on the main thread, where the host activity receives the merchant name through the
 * ChangeTitleListener held since onAttach, and the image view receives the bitmap.
 */
package com.fenterio.merchant.ui.merchant;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenterio.merchant.AppCookie;
import com.fenterio.merchant.R;
import com.fenterio.merchant.bean.MecInfo;
import com.fenterio.merchant.bean.MethodTypeReference;
import com.fenterio.merchant.bean.Response;
import com.fenterio.merchant.ui.fragments.BaseFragment;
import com.fenterio.merchant.util.CommonUtil;
import com.fenterio.merchant.util.FxUtil;
import com.dorlavik.views.SpinnerCellView;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class ErCodeFragment extends BaseFragment {
    @Bind(R.id.ercode_img_membercode)
    ImageView ercodeImgMembercode;
    @Bind(R.id.ercode_txt_memberdescribe)
    TextView ercodeTxtMemberdescribe;
    @Bind(R.id.ercode_txt_exit)
    TextView ercodeTxtExit;
    @Bind(R.id.ercode_scv_title)
    SpinnerCellView ercodeScvTitle;
    private ChangeTitleListener mTitleListener;

    public ErCodeFragment() {
        // Required empty public constructor
    }

    public static ErCodeFragment showErCodeFragment() {
        return new ErCodeFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ChangeTitleListener, otherwise this cast throws
        // ClassCastException on attach.
        mTitleListener = (ChangeTitleListener) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_ercode,container, false);
        ButterKnife.bind(this, v);
        // Without user info, the cell is given no data here.
        if (AppCookie.getInstance().getUserInfo() != null) {
            ercodeScvTitle.setCellData(R.string.dianpayercard, AppCookie.getInstance().getUserInfo().payUrl, "￥");
        }
        ercodeScvTitle.setCellDataListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection with no current data is ignored rather than passed to loadMecInfo.
                if (ercodeScvTitle.getCurrentData() != null) {
                    loadMecInfo(ercodeScvTitle.getCurrentData());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    public void loadMecInfo(String content) {
        // The tag matches the one MerchantHomeActivity.initData gives the trade-flow fragment, and
        // if no such fragment is found the posNum step is skipped. A content whose query holds
        // posNum=7 passes "7", and a content with no posNum parameter passes null.
        TradeFlowFragment flowFragment = (TradeFlowFragment) getFragmentManager().findFragmentByTag("tradeflow");
        if (flowFragment != null) {
            flowFragment.changePosNum(Uri.parse(content).getQueryParameter("posNum"));
        }
        // Progress stays visible until onCompleted or onError. The chain delivers on the main
        // thread and is unsubscribed at DESTROY_VIEW, so the callbacks stop once the view is gone.
        showProgress(true);
        FxUtil.doPostHttpOvservable(AppCookie.getInstance().getMecInfo(), new MethodTypeReference<MecInfo>("finMecInfo", null, "ErCodeFragment") {
        })
            .map(new Func1<Response<MecInfo>, Bitmap>() {
            @Override
            public Bitmap call(Response<MecInfo> mecInfoResponse) {
                Context context=getContext();
                MecInfo mecInfo=mecInfoResponse.getResponse();
                // The merchant info is stored before the bitmap is emitted, so onNext can read
                // merchantName back from AppCookie.
                AppCookie.getInstance().setMecInfo(mecInfo);
                // The QR side is two thirds of the screen width in integer math, for example 1080
                // * 2 / 3 = 720. The launcher icon, decoded as a bitmap, is passed along with it.
                return CommonUtil.createQRImage(context.getApplicationContext(), content, CommonUtil.getScreenWidth(context) * 2 / 3, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            }
        }).observeOn(AndroidSchedulers.mainThread())
            .compose(this.<Bitmap>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(new Observer<Bitmap>() {
                @Override
                public void onCompleted() {
                    showProgress(false);
                }

                @Override
                public void onError(Throwable e) {
                    showProgress(false);
                    showToast("获取失败");
                }

                @Override
                public void onNext(Bitmap bitmap) {
                    // The title update is skipped when no listener is attached or no merchant info
                    // is stored.
                    if (mTitleListener != null && AppCookie.getInstance().getMecInfo() != null) {
                        mTitleListener.changeTitle(AppCookie.getInstance().getMecInfo().merchantName);
                    }
                    setCodeImage(bitmap);
                }
            });
    }

    private void setCodeImage(Bitmap bitmap) {
        // A null bitmap leaves the previous image in place.
        if (bitmap != null) {
            ercodeImgMembercode.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
