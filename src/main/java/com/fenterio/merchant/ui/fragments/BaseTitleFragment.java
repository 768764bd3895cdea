/*
 * Gives fragments a top bar with a title, a right text button, right and left icons, and a
 * progress indicator. initTopBarView or initTopBarTxtView must be called on the inflated content
 * view before any setter, since every setter uses the view fields those methods fill.
 * initTopBarTxtView binds everything except the left icon, so setLeftImageIcon needs
 * initTopBarView. Each control setter makes its control visible.
 */
package com.fenterio.merchant.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterio.merchant.R;
import com.fenterio.merchant.util.CommonUtil;
import com.fenterio.merchant.util.Log;

public class BaseTitleFragment extends BaseFragment {

    protected TextView mTxtButton;

    protected TextView mTxtTitle;

    protected ImageView mImgIcon;

    protected ImageView mImgLeftIcon;

    private View mProgressBar;

    private View mTopBarFrame;

    /**
     * A null title falls back to the activity's title.
     */
    public void setTitle(String title) {
        if (title == null)
            mTxtTitle.setText(getActivity().getTitle());
        else
            mTxtTitle.setText(title);
    }

    /**
     * Only negative values fall back to the activity title; any other value is used as a string
     * resource id.
     */
    public void setTitle(int title) {
        if (title < 0)
            mTxtTitle.setText(getActivity().getTitle());
        else
            mTxtTitle.setText(title);
    }

    public void showProgressBar(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTxtButton(int background, String text, View.OnClickListener listener) {
        // The background and the 15dp horizontal and 8dp vertical padding are applied only for a
        // positive resource id; 0 leaves both unchanged.
        if (background > 0) {
            int w = CommonUtil.dp2px(getActivity(), 15);
            int h = CommonUtil.dp2px(getActivity(), 8);
            mTxtButton.setPadding(w, h, w, h);
            mTxtButton.setBackgroundResource(background);
        }
        // Null text keeps the current label, but the click listener is always replaced, even with
        // null.
        if (text != null) {
            mTxtButton.setText(text);
        }
        mTxtButton.setOnClickListener(listener);
        mTxtButton.setVisibility(View.VISIBLE);
    }

    public void setImageIcon(int src, int background, View.OnClickListener listener) {
        mImgIcon.setImageResource(src);
        // The background is set only for a positive id, while the image is always set.
        if (background > 0)
            mImgIcon.setBackgroundResource(background);
        mImgIcon.setOnClickListener(listener);
        mImgIcon.setVisibility(View.VISIBLE);
    }

    public void setLeftImageIcon(int src, int background, View.OnClickListener listener) {
        mImgLeftIcon.setImageResource(src);
        if (background > 0)
            mImgLeftIcon.setBackgroundResource(background);
        mImgLeftIcon.setOnClickListener(listener);
        mImgLeftIcon.setVisibility(View.VISIBLE);
    }

    public void initTopBarView(View contentView) {
        mTxtButton = (TextView) contentView.findViewById(R.id.topbar_txt_button);
        mTxtTitle = (TextView) contentView.findViewById(R.id.topbar_txt_title);
        mImgIcon = (ImageView) contentView.findViewById(R.id.topbar_img_icon);
        mImgLeftIcon = (ImageView) contentView.findViewById(R.id.topbar_img_back);
        mProgressBar = contentView.findViewById(R.id.topbar_pb_loading);
        mTopBarFrame = contentView.findViewById(R.id.topbar_frame);
    }

    public void initTopBarTxtView(View contentView) {
        mTxtButton = (TextView) contentView.findViewById(R.id.topbar_txt_button);
        mTxtTitle = (TextView) contentView.findViewById(R.id.topbar_txt_title);
        mImgIcon = (ImageView) contentView.findViewById(R.id.topbar_img_icon);
        mProgressBar = contentView.findViewById(R.id.topbar_pb_loading);
        mTopBarFrame = contentView.findViewById(R.id.topbar_frame);

    }

    /**
     * The base version only logs; subclasses override it to reload their content.
     */
    protected void doRefresh() {
        Log.d(this + "->doRefresh");
    }

    private void stopRefreashBar() {
    }

}
