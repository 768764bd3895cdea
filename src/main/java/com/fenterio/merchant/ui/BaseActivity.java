/*
 * Installs a container layout chosen by FRAME_TYPE, inflates the subclass's content into it, and
 * manages one reused progress dialog. initView runs from the parent's onCreate and uses LINEAR by
 * default. A subclass overrides it to call loadByFrame with another type. showProgressDialog
 * creates the dialog once and updates its message on later calls. onDestroy dismisses the dialog.
 */
package com.fenterio.merchant.ui;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baoyz.widget.PullRefreshLayout;
import com.fenterio.merchant.R;
import com.fenterio.merchant.util.PanOKHttpClient;
import com.dorlavik.views.CenterProgress;

public abstract class BaseActivity extends IBaseActivity {

    private CenterProgress mProgressDialog;

    protected ViewGroup mActivtyFrame;

    @Override
    protected void initView() {
        loadByFrame(FRAME_TYPE.LINEAR);
    }

    /**
     * Returns the subclass's content layout id. A value of 0 or less leaves the frame empty.
     */
    protected abstract int contentView();

    /**
     * Every container layout needs a view with id activity_frame. For SWPIE that view is cast to
     * PullRefreshLayout, so its layout must provide one.
     */
    protected void loadByFrame(FRAME_TYPE type) {
        int frameLayout = R.layout.activity_frame;
        switch (type) {
            case CAPTURE:
                frameLayout = R.layout.activity_frmlayout;
                break;
            case FRAME:
                frameLayout = R.layout.activity_frlframe;
                break;
            case RELITIVIE:
                frameLayout = R.layout.activity_relframe;
                break;
            case SCROLL:
                frameLayout = R.layout.activity_frame_scroll;
                break;
            case SWPIE:
                frameLayout = R.layout.activity_frame_swiperefresh;
                break;
            case RECYCLER:
                frameLayout = R.layout.activity_recyclerview;
                break;
            case LINEAR:
                frameLayout = R.layout.activity_frame;
                break;
            case LINEARHOR:
                frameLayout = R.layout.activity_frame_linhor;
                break;
        }

        // The layout must be set before findViewById, or the frame lookup returns nothing.
        setContentView(frameLayout);
        mActivtyFrame = (ViewGroup) findViewById(R.id.activity_frame);
        if (type == FRAME_TYPE.SWPIE)
            ((PullRefreshLayout) mActivtyFrame).setEnabled(false);
        int layout = contentView();
        if (layout > 0) {
            LayoutInflater.from(this).inflate(layout, mActivtyFrame, true);
        }
        // The cast selects the String overload, and a null title makes it show the activity's own
        // label from getTitle().
        setTitle((String) null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelProgessDialog();
    }

    public void setBackground(int background) {
        if (mActivtyFrame != null)
            mActivtyFrame.setBackgroundResource(background);
    }

    public void showProgressDialog(int msgres) {
        showProgressDialog(getString(msgres));
    }

    /**
     * Does nothing once the activity is finishing. A second call only replaces the message, so
     * dialogs never stack.
     */
    public void showProgressDialog(String msg) {
        if (!isFinishing()) {
            if (mProgressDialog == null) {
                mProgressDialog = CenterProgress.show(this, msg, true);
                mProgressDialog.setCancelable(true);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog cancels HTTP requests tagged with this activity's
                        // TAG. The next call shows a new dialog.
                        PanOKHttpClient.cancle(TAG);
                        mProgressDialog = null;
                    }
                });
            } else {
                mProgressDialog.setMessage(msg);
            }
        }
    }

    /**
     * Does nothing when no dialog exists, so onDestroy can call it without checking.
     */
    public void cancelProgessDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    protected enum FRAME_TYPE {
        CAPTURE, FRAME, RELITIVIE, SCROLL, SWPIE, LINEAR, RECYCLER, LINEARHOR
    }

}
