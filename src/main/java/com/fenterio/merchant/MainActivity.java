/*
 * Main screen; it adds no behaviour to BaseActivity other than giving activity_main as its layout
 * through contentView().
 */
package com.fenterio.merchant;

import android.os.Bundle;

import com.fenterio.merchant.ui.BaseActivity;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int contentView() {
        return R.layout.activity_main;
    }

}
