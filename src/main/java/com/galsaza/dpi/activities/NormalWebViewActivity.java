/*
 * Displays a fixed forum page in a WebView with wide viewport, overview mode, JavaScript and zoom
 * enabled. onCreate sets the layout, titles the screen and loads the page. The back key steps
 * through the page history and closes the activity only when there is nothing to go back to, while
 * the toolbar back button closes it directly.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;

public class NormalWebViewActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private TextView titleView;

    private void loadForumPage() {
        // The client and settings are applied before loadUrl so that the initial load uses them.
        webView.setWebViewClient(new NormalWebViewClient(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webView.requestFocusFromTouch();
        webView.loadUrl("http://www.vendor.example/vendor");
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        webView = (WebView) findViewById(R.id.webView);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                closeCurrentActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Relies on initViews having assigned titleView by the time setContentView returns.
        titleView.setText(getResources().getString(R.string.str_forum));
        loadForumPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true after goBack consumes the key, so the activity stays open while
                // history remains.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    closeCurrentActivity();
                    return true;
                }
        }

        return super.onKeyDown(keyCode, event);
    }
}
