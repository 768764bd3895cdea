/*
 * Configures the top bar by finding its title, text button, icon and back views by id in the
 * current layout. onCreate runs the parent setup, then the subclass's initView, then sets TAG to
 * this instance's toString. BaseActivity uses that TAG to cancel requests. The views are looked up
 * on demand, so these methods work only after initView has set a layout containing the top bar.
 */
package com.fenterio.merchant.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterio.merchant.R;
import com.fenterio.merchant.util.CommonUtil;

public abstract class IBaseActivity extends IIBaseActivity implements ITitleBarInit {

    protected TextView mTxtTitle, mTxtButton;
    private ImageView mImgIcon;

    /**
     * Holds this fixed text until onCreate replaces it after initView returns, so code running
     * inside initView still sees this value.
     */
    protected String TAG = "IBaseActivity";

    @Override
    public void showProgressBar(boolean show) {
        View progress = findViewById(R.id.topbar_pb_loading);
        // GONE, not INVISIBLE, so a hidden indicator takes no space in the bar.
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        TAG = this.toString();
    }

    protected abstract void initView();

    /**
     * 设置标题
     *
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        // Routes to the String overload.
        setTitle(title.toString());
    }

    /**
     * 设置标题
     *
     * @param title
     */
    @Override
    public void setTitle(String title) {
        // The title view is looked up once and then cached.
        if (mTxtTitle == null) {
            mTxtTitle = (TextView) findViewById(R.id.topbar_txt_title);
        }
        if (title == null) {
            mTxtTitle.setText(getTitle());
        } else {
            mTxtTitle.setText(title);
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    @Override
    public void setTitle(int title) {
        // Resolves the resource id to text and reuses the String overload.
        String t = getResources().getString(title);
        setTitle(t);
    }

    /**
     * 设置TXTButton， 如果传入背景，默认padding
     *
     * @param background
     * @param text
     * @param listener
     */
    @Override
    public void setTxtButton(int background, String text, View.OnClickListener listener) {
        if (mTxtButton == null) {
            mTxtButton = (TextView) findViewById(R.id.topbar_txt_button);
        }
        // Padding is given in dp and scaled by density. Example: density 2.0 gives 24px
        // horizontally and 12px vertically. It is applied only together with a background. A null
        // text keeps the current text, but the listener is always replaced and the button is
        // always shown.
        if (background > 0) {

            float dx = CommonUtil.getDensity(getApplicationContext());
            int w = (int) (12 * dx);
            int h = (int) (6 * dx);
            mTxtButton.setPadding(w, h, w, h);
            mTxtButton.setBackgroundResource(background);
        }
        if (text != null) {
            mTxtButton.setText(text);
        }
        mTxtButton.setOnClickListener(listener);
        mTxtButton.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右边按钮，同时建议调用 setRightIconPadding  适当处理下padding
     *
     * @param src
     * @param background
     * @param listener
     */
    @Override
    public void setImageIcon(int src, int background, View.OnClickListener listener) {
        // The icon is looked up on every call, and only this method assigns mImgIcon.
        mImgIcon = (ImageView) findViewById(R.id.topbar_img_icon);
        mImgIcon.setImageResource(src);
        if (background > 0) {
            mImgIcon.setBackgroundResource(background);
        }
        mImgIcon.setOnClickListener(listener);
        mImgIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Needs setImageIcon to have run first, because mImgIcon stays null until then.
     */
    public void setRightIconPadding(int left, int top, int right, int buttom) {
        mImgIcon.setPadding(left, top, right, buttom);
    }

    /**
     * 隐藏右边的按钮
     */
    public void restRightView() {
        // Either view may still be null if it was never shown, hence the checks.
        if (mImgIcon != null) {
            mImgIcon.setVisibility(View.GONE);
        }
        if (mTxtButton != null) {
            mTxtButton.setVisibility(View.GONE);
        }
    }

    /**
     * 修改Title部分的背景
     *
     * @param drawable
     */
    @SuppressLint("NewApi")
    public void setTitleBkg(Drawable drawable) {
        View topframe = findViewById(R.id.topbar_frame);
        // View.setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            topframe.setBackground(drawable);
        } else {
            topframe.setBackgroundDrawable(drawable);
        }
    }

    /**
     * back
     */
    public void showBack() {
        // The default back action simply finishes this activity. The overloads below keep the icon
        // but take a custom listener, or a custom icon too.
        ImageView back = (ImageView) findViewById(R.id.topbar_img_back);
        back.setImageResource(R.drawable.backbutton_bkg);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IBaseActivity.this.finish();
            }
        });
    }

    public void showBack(View.OnClickListener listener) {
        ImageView back = (ImageView) findViewById(R.id.topbar_img_back);
        back.setImageResource(R.drawable.backbutton_bkg);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(listener);
    }

    /**
     * back
     */
    public void showBack(int res, View.OnClickListener listener) {
        ImageView back = (ImageView) findViewById(R.id.topbar_img_back);
        back.setImageResource(res);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(listener);
    }

}
