/*
 * Startup screen that finds the server, checks for updates, and then routes the user to login, the
 * gesture lock or the desktop. A resume with needsRefresh set disables the main view, shows the
 * loading indicator and requests load balancing. On success the server address is stored and a
 * version check starts with this activity as listener. When onStatusChanged or onRefresh is
 * called, stored credentials decide the route: missing credentials open LoginActivity, a saved
 * gesture key opens CheckoutGestureLockActivity, and otherwise an automatic login runs. Network
 * and server failures re-enable the main view and show a retry prompt.
 */
package com.galsaza.dpi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.activities.DesktopActivity;
import com.galsaza.dpi.activities.GprsNoNetworkActivity;
import com.galsaza.dpi.activities.LoginActivity;
import com.galsaza.dpi.activities.NoNetWorkSetActivity;
import com.galsaza.dpi.callback.ActionListener;
import com.galsaza.dpi.callback.StatusListener;
import com.galsaza.dpi.entity.NetStatusEntity;
import com.galsaza.dpi.manager.AppUpdateChecker;
import com.galsaza.dpi.manager.CloudEndpointLoader;
import com.galsaza.dpi.manager.LoadBalanceCallback;
import com.galsaza.dpi.manager.LoginManager;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.dpi.widget.MessageDialog;
import com.galsaza.lock.activities.CheckoutGestureLockActivity;
import com.galsaza.lock.prefs.GesturePrefs;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetTypeUtil;

import org.json.JSONException;

public class MainActivity extends BaseActivity
        implements
        StatusListener, ActionListener, LoadBalanceCallback {
    ProgressBar loadingProgress;
    TextView loadingText;
    /**
     * True at first, so the first onResume starts the request. onResume clears it, and
     * handleNoNetwork sets it again before opening a network screen so that returning repeats the
     * request.
     */
    boolean needsRefresh = true;
    /**
     * Created on first use in onResume and reused by later refreshes.
     */
    CloudEndpointLoader serverParamsRequest;
    ViewGroup mainView;
    /**
     * Built once and reused. onDestroy dismisses it and drops the reference.
     */
    MessageDialog errorDialog;


    /**
     * Each attempt creates a new LoginManager with this activity passed in. A JSONException is
     * only logged.
     */
    private void loginUser(String userName, String userPwd) {
        LoginManager loginManager = new LoginManager(this);

        try {
            loginManager.login(userName, userPwd);
        } catch (JSONException e) {
            Logger.error(this, "解析服务器参数错误");
        }
    }


    private void goToLogin() {
        navigateTo(this, LoginActivity.class);
        closeCurrentActivity();
    }

    /**
     * The isFinishing guard keeps it from touching views or opening screens once the activity is
     * finishing. If isWifiEnabled is true it opens the WiFi no-network screen; if mobile data is
     * also off it shows the error dialog; otherwise it opens the GPRS screen. Only the two screen
     * branches set needsRefresh.
     */
    private void handleNoNetwork() {
        if (!isFinishing()) {
            loadingText.setText(getResources().getString(R.string.str_click_retry));
            loadingProgress.setVisibility(View.GONE);
            mainView.setClickable(true);
            mainView.setFocusable(true);
            mainView.setEnabled(true);

            if (NetTypeUtil.isWifiEnabled()) {
                navigateTo(this,
                        NoNetWorkSetActivity.class);

                needsRefresh = true;
            } else if (!NetTypeUtil.isMobileDataEnabled()) {
                showNetworkErrorDialog();
            } else {
                navigateTo(this,
                        GprsNoNetworkActivity.class);

                needsRefresh = true;
            }
        }
    }

    /**
     * Builds the dialog once; later calls show the same instance again.
     */
    private void showNetworkErrorDialog() {
        if (errorDialog == null) {
            errorDialog = new MessageDialog(this).builder()
                    .setCancelable(true)
                    .setMessage(getResources().getString(R.string.str_network_error))
                    .setPositiveButton(getResources().getString(R.string.str_configure_local),
                            new WifiSettingsClickListener(this))
                    .setNegativeButton(getResources().getString(R.string.str_cancel),
                            new MainClickListener(this));
        }
        errorDialog.show();
    }

    @Override
    public void onLoadBalanceSuccess(String url, String port) {
        getBaseApplication().setServerAddress(url, port);
        AppUpdateChecker checker = new AppUpdateChecker();
        try {
            checker.checkVersion(this, this);
        } catch (JSONException e) {
            Logger.error(this, "组装检查更新Json参数失败");
        }
    }

    @Override
    public void onStatusChanged(boolean status, NetStatusEntity entity) {

        String userName =getDefaultPreferences().getString
                ("userName","");
        String pwd = getDefaultPreferences().getString
                ("userPwd","");
        String gestureKey=GesturePrefs.readString(this.getApplicationContext(),"gesture_key");
        if (userName.equals("") || pwd.equals("")){
            goToLogin();
        }else {
            if(TextUtils.isEmpty(gestureKey)){
                loginUser(userName,pwd);
            }else {
                navigateTo(this,
                        CheckoutGestureLockActivity.class);
                closeCurrentActivity();
            }

        }


    }

    @Override
    public void onLoginFailed(String message) {
        goToLogin();
    }

    @Override
    protected void initViews() {
        // The main view starts disabled so taps are ignored while loading; the failure paths
        // enable it.
        mainView = (ViewGroup) this.findViewById(R.id.view_main);
        mainView.setClickable(false);
        mainView.setFocusable(false);
        mainView.setEnabled(false);

        loadingText = (TextView) this.findViewById(R.id.tv_loading);
        loadingProgress = (ProgressBar) this.findViewById(R.id.pb_loading);
    }

    @Override
    protected void initData() {
        // The listener receives taps only after a failure path has enabled the main view.
        mainView.setOnClickListener(new QueryClickListener(this));

    }

    @Override
    public void onRefresh() {
        String userName =getDefaultPreferences().getString
                ("userName","");
        String pwd = getDefaultPreferences().getString
                ("userPwd","");
        String gestureKey=GesturePrefs.readString(this.getApplicationContext(),"gesture_key");
        if (userName.equals("") || pwd.equals("")){
            goToLogin();
        }else {
            if(TextUtils.isEmpty(gestureKey)){
                loginUser(userName,pwd);
            }else {
                navigateTo(this,
                        CheckoutGestureLockActivity.class);
                closeCurrentActivity();
            }

        }
    }

    @Override
    public void onLoginSuccess() {
        navigateTo(this,
                DesktopActivity.class);

        closeCurrentActivity();
    }

    @Override
    public void onLoginRequestFailed() {
        goToLogin();
    }

    @Override
    public void onNetworkFailed() {
        handleNoNetwork();
    }

    @Override
    public void onServerError() {
        HudManager.getInstance().showError(
                MainActivity.this,
                getResources().getString(R.string.str_server_exception));

        loadingText.setText(getResources().getString(R.string.str_click_retry));
        loadingProgress.setVisibility(View.GONE);

        mainView.setClickable(true);
        mainView.setFocusable(true);
        mainView.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog = null;
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            if (serverParamsRequest == null) {
                serverParamsRequest = new CloudEndpointLoader(this);
            }

            mainView.setClickable(false);
            mainView.setFocusable(false);
            mainView.setEnabled(false);
            loadingText.setText(R.string.str_loading);
            loadingProgress.setVisibility(View.VISIBLE);


            try {
                // needsRefresh is cleared below even if this call throws JSONException, leaving
                // the view disabled with the loading indicator showing.
                serverParamsRequest.requestLoadBalancing(
                        "0001",
                        StringUtils.getSourceId(this));
            } catch (JSONException e) {
                Logger.log("MainActivity", "组装服务器参数Json错误");
            }
            needsRefresh = false;
        }
    }

}
