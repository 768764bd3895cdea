/*
 * A base fragment that forwards progress, toast and status feedback to its host activity when the
 * host is a BaseActivity or an IPostNotify. It also manages a single CenterProgress dialog itself.
 * When the fragment is detached, or the host is another kind of activity, the forwarding calls do
 * nothing and notifyCustomStatus returns false.
 */
package com.fenterio.merchant.ui.fragments;

import android.content.Context;
import android.os.Build;

import com.fenterio.merchant.bean.Response;
import com.fenterio.merchant.ui.BaseActivity;
import com.fenterio.merchant.ui.IPostNotify;
import com.dorlavik.views.CenterProgress;
import com.trello.rxlifecycle.components.RxFragment;

public class BBaseFragment extends RxFragment {

    /**
     * It holds at most one dialog: showProgressDialog reuses it while it is showing, and
     * cancelProgessDialog dismisses it and sets it to null so the next call creates a new one.
     */
    private CenterProgress mCenterProgress;

    protected void showProgress(boolean show) {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressBar(show);
        }
    }

    protected void showToast(int message) {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToast(message);
        }
    }

    protected void showToast(String message) {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToast(message);
        }
    }

    protected void showProgressDialog() {
        if (mCenterProgress == null || !mCenterProgress.isShowing()) {
            mCenterProgress = CenterProgress.show(getActivity());
        }
    }

    /**
     * If a dialog is already showing, only its message changes; the cancel and outside-touch flags
     * take effect only when a new dialog is created.
     */
    protected CenterProgress showProgressDialog(String msg, boolean cancle, boolean outside) {
        if (mCenterProgress != null && mCenterProgress.isShowing()) {
            mCenterProgress.setMessage(msg);
            return mCenterProgress;
        } else {
            mCenterProgress = CenterProgress.show(getContext(), msg, cancle, outside);
            return mCenterProgress;
        }
    }

    protected void cancelProgessDialog() {
        if (mCenterProgress != null) {
            mCenterProgress.dismiss();
            mCenterProgress = null;
        }
    }

    protected boolean notifyCustomStatus(Response response) {
        if (getActivity() != null && getActivity() instanceof IPostNotify) {
            return ((IPostNotify) getActivity()).notifyCustomStatus(response);
        }
        return false;
    }

    /**
     * The platform Fragment gains getContext only from API 23. Older versions fall back to
     * getActivity, which is null before the fragment is attached.
     */
    @Override
    public Context getContext() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return super.getContext();
        } else {
            return getActivity();
        }
    }
}
