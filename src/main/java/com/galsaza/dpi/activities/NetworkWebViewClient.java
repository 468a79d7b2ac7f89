/*
 * Keeps link navigation inside the same WebView: every requested URL is loaded into it, and
 * returning true tells the WebView the load was handled.
 */
package com.galsaza.dpi.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NetworkWebViewClient extends WebViewClient {
    final NetworkWebViewActivity activity;

    NetworkWebViewClient(NetworkWebViewActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
