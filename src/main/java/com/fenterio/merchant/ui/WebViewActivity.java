/*
 * Hosts a WebViewFragment that shows either a URL or raw data passed in the intent, under a given
 * title and with a back button. The two static starters differ only in which extra they set.
 * initView reads both extras, so the one that was not set arrives as null, and the fragment
 * receives both values.
 */
package com.fenterio.merchant.ui;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenterio.merchant.R;
import com.fenterio.merchant.ui.fragments.WebViewFragment;

public class WebViewActivity extends BaseActivity {

    public static final String TITLE = "title";

    /**
     * The URL goes under "intenturl", the same key initView reads back.
     */
    public static void startWebViewActivity(Context cnt, String title, String url) {
        Intent intent = new Intent(cnt, WebViewActivity.class);
        intent.putExtra("intenturl", url);
        intent.putExtra(TITLE, title);
        cnt.startActivity(intent);
    }

    public static void startWebViewActivityData(Context cnt, String title, String data) {
        Intent intent = new Intent(cnt, WebViewActivity.class);
        intent.putExtra("intentdata", data);
        intent.putExtra(TITLE, title);
        cnt.startActivity(intent);
    }

    private WebViewFragment webViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int contentView() {
        return 0;
    }

    @Override
    protected void initView() {
        super.initView();
        // Each starter sets only one of these extras, so one argument here is always null.
        webViewFragment = WebViewFragment.getInstance(getIntent().getStringExtra("intenturl"), getIntent().getStringExtra("intentdata"));
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace keeps a single fragment in activity_frame, and it can be found again under the
        // tag "weebview".
        transaction.replace(R.id.activity_frame, webViewFragment, "weebview");
        transaction.commit();
        setTitle(getIntent().getStringExtra(TITLE));
        showBack();
    }
}
