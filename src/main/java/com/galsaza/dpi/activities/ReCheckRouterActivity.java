/*
 * Screen for checking the router connection again. On creation it clears the connected router MAC and
 * registers a network-state listener, and onDestroy unregisters that listener. The connect button
 * gets a retry click listener. showRouterDialog offers a dialog whose two buttons are handled by
 * listener classes that are given this activity.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.widget.MessageDialog;
import com.galsaza.util.netstate.NetStateListener;
import com.galsaza.util.netstate.NetStateMonitor;

public class ReCheckRouterActivity extends BaseActivity {

    private ImageView connectImage;
    private Button connectButton;
    /**
     * Held in a field so that onCreate and onDestroy pass the same object to register and
     * unregister.
     */
    private NetStateListener networkListener = new ReCheckRouterNetStateListener(ReCheckRouterActivity.this);
    MessageDialog dialog;

    /**
     * Builds the dialog only on the first call and reuses it afterwards, so its title and button
     * listeners are fixed at first use. It is package-private, so other classes in this package
     * can call it.
     */
    final void showRouterDialog() {
        if (dialog == null) {
            dialog = new MessageDialog(this)
                    .builder()
                    .setCancelable(true)
                    .setTitle(getResources().getString(R.string.str_connected_router))
                    .setPositiveButton(getResources().getString(R.string.str_sure_no_space), new ReCheckRouterOpenWebClickListener(ReCheckRouterActivity.this))
                    .setNegativeButton(getResources().getString(R.string.str_cancel), new ReCheckRouterCloseClickListener(ReCheckRouterActivity.this));
        }
        dialog.show();
    }

    @Override
    protected void initViews() {
        connectButton = (Button) findViewById(R.id.btn_connect_now);
        connectImage = (ImageView) findViewById(R.id.image_connect_now);

    }

    @Override
    protected void initData() {
        connectButton.setOnClickListener(new ReCheckRouterRetryClickListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recheck_router);
        // 重新检测时，清除当前设备的缓存ID
        getBaseApplication().setConnectedRouterMac("");
        NetStateMonitor.getInstance().addListener(networkListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetStateMonitor.getInstance().removeListener(networkListener);
    }
}
