/*
 * Screen with a network-setup button that opens NetworkWebViewActivity when the device is
 * connected and ReCheckRouterActivity when it is not, then closes itself in either case. The
 * connection state is read from the NetStateMonitor singleton in onCreate, where a listener is
 * also registered; onDestroy removes it. isNetworkConnected is package-visible, so the listener
 * class built with this activity can reach it.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.util.netstate.NetStateListener;
import com.galsaza.util.netstate.NetStateMonitor;

public class NoNetWorkSetActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private Button networkSetButton;
    /**
     * Holds false until the snapshot taken in onCreate.
     */
    boolean isNetworkConnected = false;
    private NetStateListener networkListener = new NoNetWorkSetNetStateListener(this);

    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        networkSetButton = (Button) findViewById(R.id.btn_network_set);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        networkSetButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                closeCurrentActivity();
                break;
            case R.id.btn_network_set:
                // The choice uses the stored flag, so it reflects the last recorded state rather
                // than querying the monitor at click time.
                if (isNetworkConnected) {
                    navigateTo(this, NetworkWebViewActivity.class);
                } else {
                    navigateTo(this, ReCheckRouterActivity.class);
                }
                closeCurrentActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_network_set);
        titleView.setText(getResources().getString(R.string.str_net_set));

        isNetworkConnected = NetStateMonitor.getInstance().isConnected();
        NetStateMonitor.getInstance().addListener(networkListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must pair with addListener in onCreate, because the shared singleton would otherwise
        // keep holding this listener and the activity it wraps.
        NetStateMonitor.getInstance().removeListener(networkListener);
    }
}
