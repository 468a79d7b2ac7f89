/*
 * Keeps link navigation inside the forum WebView: every requested URL is loaded into it.
 */
package com.galsaza.dpi.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NormalWebViewClient extends WebViewClient {
    final NormalWebViewActivity activity;

    NormalWebViewClient(NormalWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
