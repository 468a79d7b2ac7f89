/*
 * Opens a history URL with an ACTION_VIEW intent started from the adapter's activity.
 */
package com.galsaza.dpi.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 点击跳转到网页
 */
class OpenUrlClickListener implements View.OnClickListener {

    final WebHistoryAdapter adapter;

    private String url;

    public OpenUrlClickListener(WebHistoryAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse("http://"+url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        adapter.activity.startActivity(intent);
    }
}
