/*
 * Shows the about screen, with a cache-size cell, a version cell, and rows that call the service
 * number, open the company page, open the help page, clear the cache or check for updates.
 * ButterKnife binds the cells in onCreate and unbinds them in onDestroy. Every row click reaches
 * onClick, which switches on the view id. Cache clearing and the update check both show a progress
 * dialog that is dismissed from their completion callbacks.
 */
package com.fenterio.merchant.ui.setting;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.fenterio.merchant.R;
import com.fenterio.merchant.ui.BaseActivity;
import com.fenterio.merchant.ui.WebViewActivity;
import com.fenterio.merchant.util.CommonUtil;
import com.fenterio.merchant.util.FxUtil;
import com.dorlavik.views.PreferenceCellView;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 类的用途:关于界面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.about_pcv_aboutus)
    PreferenceCellView aboutPcvAboutus;
    @Bind(R.id.about_pcv_intro)
    PreferenceCellView aboutPcvIntro;
    @Bind(R.id.about_pcv_checkversion)
    PreferenceCellView aboutPcvCheckversion;
    @Bind(R.id.about_pcv_cache)
    PreferenceCellView aboutPcvCache;
    /**
     * Counts taps on the title, in the listener set in onCreate, cycling through 0 to 8.
     */
    public int hide = 0;
    @Bind(R.id.about_pcv_service)
    PreferenceCellView aboutPcvService;

    @Override
    protected int contentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        loadByFrame(FRAME_TYPE.LINEAR);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before the next lines, which read the bound cells and would otherwise
        // hit null fields.
        ButterKnife.bind(this);
        aboutPcvCache.setText(CommonUtil.getCacheSize(this.getApplicationContext()));
        aboutPcvCheckversion.setTextColor(CommonUtil.getColor(this, R.color.primary_orange));
        aboutPcvCheckversion.setText(getString(R.string.version, CommonUtil.getAppVersionName(this)));

        mTxtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide++;
                // A tap that takes the count to 9 resets it to 0, so nine taps starting from 0
                // bring it back to 0.
                if (hide > 8) {
                    hide = 0;
                }
            }
        });
        showBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind the cell fields are null, which the cache callbacks check before updating
        // the size text.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.about_pcv_service, R.id.about_pcv_aboutus, R.id.about_pcv_intro, R.id.about_pcv_cache, R.id.about_pcv_checkversion})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_pcv_service:
                // Without CALL_PHONE the click ends here; the call is placed only when
                // checkPermission returns true.
                if (!FxUtil.checkPermission(this, Manifest.permission.CALL_PHONE)) {
                    return;
                }
                // ACTION_CALL dials at once, using the service cell's displayed text as the number
                // after tel:.
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + aboutPcvService.getText()));
                startActivity(intent);
                break;
            case R.id.about_pcv_aboutus:
                startActivity(new Intent(this, CompanyActivity.class));
                break;
            case R.id.about_pcv_intro:
                WebViewActivity.startWebViewActivity(this, "使用帮助", FxUtil.formatUrl("/app/help.htm"));
                break;
            case R.id.about_pcv_cache:
                showProgressDialog(R.string.clearcache);
                // With no subscribeOn, clearCache in doOnNext runs on the calling main thread as
                // soon as subscribe is invoked. onNext then refreshes the size text and
                // onCompleted closes the dialog.
                final Observable observable = Observable.just(null).doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        CommonUtil.clearCache(getApplicationContext());
                    }
                });
                observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        cancelProgessDialog();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        if (aboutPcvCache != null)
                            aboutPcvCache.setText(CommonUtil.getCacheSize(AboutActivity.this.getApplicationContext()));
                    }
                });
                // The task clears the cache again on a background thread and also closes the
                // dialog when it finishes.
                new ClearCacheAsyncTask().execute();
                break;
            case R.id.about_pcv_checkversion:
                showProgressDialog(R.string.checkingversion);
                BDAutoUpdateSDK.cpUpdateCheck(getApplicationContext(), new CPCheckUpdateCallback() {
                    @Override
                    public void onCheckUpdateCallback(AppUpdateInfo appUpdateInfo, AppUpdateInfoForInstall appUpdateInfoForInstall) {
                        // Both infos being null is taken as no update, so the dialog closes and
                        // the up-to-date toast is shown. Otherwise the SDK's update UI takes over,
                        // and the dialog closes from its onCheckComplete.
                        if (appUpdateInfo == null && appUpdateInfoForInstall == null) {
                            cancelProgessDialog();
                            showToast(getString(R.string.versionnew));
                        } else {
                            BDAutoUpdateSDK.uiUpdateAction(getApplicationContext(), new UICheckUpdateCallback() {
                                @Override
                                public void onCheckComplete() {
                                    cancelProgessDialog();
                                }
                            });
                        }
                    }
                });

                break;
            default:
                break;
        }

    }

    private class ClearCacheAsyncTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the main thread; the Boolean from clearCache decides in onPostExecute
            // whether the size text is refreshed.
            return CommonUtil.clearCache(getApplicationContext());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            cancelProgessDialog();
            // After onDestroy the cell is unbound, and only the dialog is closed.
            if (aBoolean && aboutPcvCache != null) {
                aboutPcvCache.setText(CommonUtil.getCacheSize(AboutActivity.this.getApplicationContext()));
            }
        }
    }
}
