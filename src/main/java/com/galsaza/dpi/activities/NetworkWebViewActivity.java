/*
 * Shows a web page in an embedded WebView and, when the launching intent allows it, runs a
 * repeating network check while the page is open. onCreate reads the isLogin and ischeckNetWork
 * extras, starts the NetworkWebViewStatusTask timer if checking is on, then loads the page.
 * requestNetworkCheck sends a GET whose reply goes to NetworkWebViewResponseHandler rather than
 * back to the caller. showResultDialog builds a success dialog whose buttons depend on isLogin.
 * The timer is stopped in onDestroy, and back navigation walks the WebView history before closing
 * the activity.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsaza.common.LoopTimer;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.widget.MessageDialog;

import org.json.JSONException;

public class NetworkWebViewActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private TextView titleView;
    /**
     * Created only when checkNetwork is true, so it stays null otherwise and every use must check
     * for null.
     */
    LoopTimer networkChecker;
    /**
     * Built on the first showResultDialog call and reused afterwards.
     */
    MessageDialog resultDialog;

    /**
     * Both flags are overwritten from intent extras in onCreate; when the extras are absent they
     * become false and true.
     */
    private boolean isLogin = false;
    private boolean checkNetwork = true;

    private void loadWebPage() {
        // The client and settings are applied before loadUrl so that the first page load already
        // uses them.
        webView.setWebViewClient(new NetworkWebViewClient(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webView.requestFocusFromTouch();
        webView.loadUrl("http://r.vendor.example/cgi-bin/luci");
    }

    /**
     * Package-visible and final, so the helper classes built with this activity can call it; the
     * reply is handled by NetworkWebViewResponseHandler instead of being returned here.
     */
    final void requestNetworkCheck() throws JSONException {
        String url = "http://r.vendor.example/cgi-bin/luci/;stok=123/vendor/checkNetwork";
        RequestManager.getInstance().getClient().get(url, new NetworkWebViewResponseHandler(this));
    }

    final void showResultDialog() {
        // Because the dialog is cached, the isLogin branch is evaluated only once and the buttons
        // stay fixed after the first call.
        if (resultDialog == null) {
            // Logged-in users get keep-setting and continue-bind buttons wired to the cancel and
            // confirm listeners; otherwise the buttons are keep-setting and back-to-login, wired
            // to the close and back-login listeners, with the same success message either way.
            if (isLogin) {
                resultDialog = new MessageDialog(this)
                        .builder().setMessage(getResources().getString(R.string.str_network_success))
                        .setCancelable(true).setNegativeButton(
                                getResources().getString(R.string.str_goon_set),
                                new NetworkWebViewCancelClickListener(this))
                        .setPositiveButton(getResources().getString(R.string.str_continue_bind),
                                new NetworkWebViewConfirmClickListener(this));
            } else {
                resultDialog = new MessageDialog(this)
                        .builder().setMessage(getResources().getString(R.string.str_network_success))
                        .setCancelable(true).setNegativeButton(
                                getResources().getString(R.string.str_goon_set),
                                new NetworkWebViewCloseClickListener(this))
                        .setPositiveButton(getResources().getString(R.string.str_back_login),
                                new NetworkWebViewBackLoginClickListener(this));
            }
        }
        resultDialog.show();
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
    public void onBackPressed() {
        super.onBackPressed();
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
        // titleView is used right after setContentView, so initViews must already have assigned it
        // by this point.
        titleView.setText(getResources().getString(R.string.str_access_net_setting));

        isLogin = getIntent().getBooleanExtra("isLogin", false);
        checkNetwork = getIntent().getBooleanExtra("ischeckNetWork", true);

        if (checkNetwork) {
            networkChecker = new NetworkWebViewStatusTask(this);
            networkChecker.setInterval(5000);
            networkChecker.start();
        }
        loadWebPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps it from firing into a destroyed activity, and nulling the field
        // makes a second pass skip this block.
        if (networkChecker != null) {
            networkChecker.stop();
            networkChecker = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back steps through the page history first and consumes the key; only on the
                // first page does super go on to onBackPressed, which closes the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
