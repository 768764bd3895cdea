/*
 * Creates a WebView, in code, that shows either a page loaded from a URL or an HTML string. Both
 * come from the arguments that getInstance stores, and onCreateView chooses between them.
 */
package com.fenterio.merchant.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that loads url, or shows data as HTML when there is no url.
 */
public class WebViewFragment extends BBaseFragment {

    private static final String URL = "url";
    private static final String DATA = "data";

    public static WebViewFragment getInstance(String url, String data) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        bundle.putString(DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // Setting a WebViewClient makes links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments().getString(URL);
        // Both a null and an empty url lead to the data branch.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            // The null base URL means the HTML has no base address for resolving relative links.
            webView.loadDataWithBaseURL(null, getArguments().getString(DATA), "text/html", "utf-8", null);
        }
        return webView;
    }
}
