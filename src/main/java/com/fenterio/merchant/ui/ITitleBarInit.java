/*
 * Defines the title-bar contract that IBaseActivity implements: the loading indicator, the title
 * text, and the right-hand text button or icon.
 */
package com.fenterio.merchant.ui;

import android.view.View;

public interface ITitleBarInit {

    public void showProgressBar(boolean show);

    public void setTitle(String title);

    public void setTxtButton(int background, String title, View.OnClickListener listener);

    public void setImageIcon(int src, int background, View.OnClickListener listener);
}
