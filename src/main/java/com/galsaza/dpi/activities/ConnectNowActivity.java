/*
 * Asks the user to join the router's Wi-Fi and watches network changes while the screen exists.
 * The button opens the system Wi-Fi settings. A ConnectNowNetStateListener built with this
 * activity is registered with NetStateMonitor in onCreate and removed in onDestroy. checkNetwork
 * sends a get check request whose reply goes to a ConnectNowResponseHandler bound to this
 * activity.
 */
package com.galsaza.dpi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.util.netstate.NetStateListener;
import com.galsaza.util.netstate.NetStateMonitor;

public class ConnectNowActivity extends BaseActivity implements View.OnClickListener {

    private Button connectButton;

    /**
     * Package-private and final, so other classes in this package can call it.
     */
    final void checkNetwork() {
        RequestManager.getInstance().getClient().get("http://r.router.example/cgi-bin/luci/;stok=123/router/checkNetwork", new ConnectNowResponseHandler(this));
    }

    /**
     * Created once per activity, so the same instance is passed to both addListener and
     * removeListener.
     */
    private NetStateListener netStateListener = new ConnectNowNetStateListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_now);

        NetStateMonitor.getInstance().addListener(netStateListener);
    }

    @Override
    protected void initViews() {
        connectButton = (Button) findViewById(R.id.btn_connect_now);
    }

    @Override
    protected void initData() {
        connectButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_connect_now:
                //打开系统WiFi设置，连接路由器
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener here stops the NetStateMonitor singleton from calling into a
        // destroyed activity.
        NetStateMonitor.getInstance().removeListener(netStateListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
