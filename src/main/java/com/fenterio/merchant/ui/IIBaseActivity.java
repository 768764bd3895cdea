/*
 * Sets up the window, broadcast, result and status handling beneath the title-bar layers. onCreate
 * removes the window title before super.onCreate and registers the finish receiver. onDestroy
 * unregisters it and cancels any open dialog. Pattern gating is off unless a subclass returns true
 * from shouldCheckPattern. When it is on, onResume and each touch or key down call
 * confirmPatternThenLoad while AppCookie.shouldShowKeyGuard() is true, and that down event is
 * consumed. notifyCustomStatus turns a failed Response into a toast, the login dialog or a silent
 * update check.
 */
package com.fenterio.merchant.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.fenterio.merchant.AppCookie;
import com.fenterio.merchant.R;
import com.fenterio.merchant.bean.GoldException;
import com.fenterio.merchant.bean.Response;
import com.fenterio.merchant.ui.my.LoginActivity;
import com.fenterio.merchant.util.CommonUtil;
import com.dorlavik.views.PanToast;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.trello.rxlifecycle.components.RxActivity;

/**
 * <页面基类，状态信息显示>
 * <p>
 * Root activity: closes on the FINISH_ACTION broadcast, supports optional pattern gating,
 * tints the status bar, and maps Response statuses to UI.
 */
public class IIBaseActivity extends RxActivity implements IPostNotify {

    /**
     * Holds the login dialog, so showLoginDialog can avoid stacking a second one and onDestroy can
     * cancel it.
     */
    protected Dialog dialog;
    /**
     * Each live instance registers for this action, so one broadcast finishes all of them.
     */
    public static final String FINISH_ACTION = "pfinish";
    /**
     * A child returning this result code finishes this activity too, so closing can chain
     * down the stack.
     */
    public static final int FINISH = 1468;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到结束广播时关闭页面
            String action = intent.getAction();

            if (FINISH_ACTION.equals(action)) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set. Subclasses set content in
        // initView, which runs only after this onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        IntentFilter mFilter = new IntentFilter(FINISH_ACTION);
        registerReceiver(mBroadcastReceiver, mFilter);
        // This runs before the subclass's initView calls setContentView, as the Javadoc of
        // setTranslucentStatus requires.
        setTranslucentStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldCheckPattern() && AppCookie.getInstance().shouldShowKeyGuard()) {
            confirmPatternThenLoad(this);
        }
    }

    /**
     * Does nothing here; a subclass that enables gating overrides it to show its confirmation.
     */
    public void confirmPatternThenLoad(Activity activity) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When gating consumes the event, short-circuiting skips normal dispatch, so views never
        // see that press.
        return (shouldCheckPattern() && checkPattern(ev.getAction())) || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return (shouldCheckPattern() && checkPattern(event.getAction())) || super.dispatchKeyEvent(event);
    }

    private boolean checkPattern(int action) {
        // KeyEvent.ACTION_DOWN has the same value, 0, as MotionEvent.ACTION_DOWN, so key presses
        // are gated by this same check.
        if (action == MotionEvent.ACTION_DOWN && AppCookie.getInstance().shouldShowKeyGuard()) {
            confirmPatternThenLoad(this);
            return true;
        }
        return false;
    }

    protected boolean shouldCheckPattern() {
        return false;
    }

    /****
     *  需要放到setContentView前，添加KITKAT特性，实现透明
     */
    protected void setTranslucentStatus() {
        // From Lollipop the bar is coloured directly. On KitKat it is made translucent and
        // SystemBarTintManager paints the colour behind it. Older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(setTintColor());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            int colorId = setTintColor();
            // set a custom tint color for all system bars
            tintManager.setTintColor(colorId);

        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the registration in onCreate. The dialog is cancelled so it does
        // not outlive its window.
        unregisterReceiver(mBroadcastReceiver);
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.cancel();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs after super, so the result still reaches any handling a parent class does
        // before the activity closes.
        if (resultCode == FINISH) {
            finish();
        }
    }

    /***
     * 颜色
     */
    protected int setTintColor() {
        // Subclasses override this to use another status-bar colour.
        return CommonUtil.getColor(this, R.color.primary_orange);
    }

    public void showToast(int res) {
        showToast(getString(res));
    }

    public void showToast(String res) {
        PanToast.showToastCenter(this, res, Toast.LENGTH_SHORT);
    }

    //任务执行失败
    public void notifyFailed(int id) {

    }

    /**
     * Returns false only for a null response; every non-null status is handled and returns true.
     * Status 200 means the HTTP call worked but the business code failed. Example: retCode 96 with
     * message "x" toasts "异常码：96,x". Any unlisted status, such as 500, toasts "http异常码：500". All
     * three token statuses first call notifyFailed with TOKEN_NO and then show the login dialog.
     */
    @Override
    public boolean notifyCustomStatus(Response response) {
        boolean result = false;
        if (response == null) {
            showToast("网络出错，请稍后重试");
            return false;
        }
        switch (response.statusCode) {
            case GoldException.IO_EXCEPTION:
                showToast("网络出错，请稍后重试");
                result = true;
                break;
            case GoldException.TOKEN_NO:
            case GoldException.TOKEN_OLD:
            case GoldException.TOKEN_TIMEOUT:
                notifyFailed(GoldException.TOKEN_NO);
                showLoginDialog();
                result = true;
                break;
            case 200:
                showToast("异常码：" + response.retCode + "," + response.message);
                result = true;
                break;
            case GoldException.VERSION_OLD:
                BDAutoUpdateSDK.silenceUpdateAction(getApplicationContext());
                result = true;
                break;
            case GoldException.SERVICE_ERROR:
                showToast(response.message);
                result = true;
                break;
            default:
                showToast("http异常码：" + response.statusCode);
                result = true;
                break;
        }
        return result;
    }

    protected void showLoginDialog() {
        // A new dialog is built only when none is showing. The positive button opens
        // LoginActivity, and the negative one just closes the dialog.
        if (dialog == null || !dialog.isShowing()) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(IIBaseActivity.this);
            mBuilder.setTitle(R.string.token_title);
            mBuilder.setMessage(R.string.token_timeout);
            mBuilder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoginActivity.doLoginActivity(IIBaseActivity.this);
                }
            });
            mBuilder.setNegativeButton(R.string.cancel, null);
            dialog = mBuilder.create();
            dialog.show();
        }
    }
}
