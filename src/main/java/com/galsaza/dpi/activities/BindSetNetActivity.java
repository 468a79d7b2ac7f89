/*
 * Guides the user to configure the router's network and then checks connectivity once they come
 * back. Pressing the button opens NetworkWebViewActivity with isLogin set and raises pendingCheck.
 * The next onResume sees the flag, sends the check request with a BindSetNetResponseHandler bound
 * to this activity, and clears the flag, so one check runs per trip.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.manager.request.RequestManager;

public class BindSetNetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView connectImage;

    private TextView line1Text;

    private TextView line2Text;

    private Button connectButton;

    /**
     * Raised only by the button click and cleared in onResume; while false, e.g. on the first
     * onResume after onCreate, no check is sent.
     */
    private boolean pendingCheck = false;

    private void checkNetwork() {
        // Sends a GET to a fixed checkNetwork address on the router; the reply goes to a
        // BindSetNetResponseHandler given this activity.
        RequestManager.getInstance().getClient().get("http://r.router.example/cgi-bin/luci/;stok=123/router/checkNetwork", new BindSetNetResponseHandler(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_set_net);
    }

    @Override
    protected void initViews() {
        connectImage = (ImageView) findViewById(R.id.image_connect_now);
        line1Text = (TextView) findViewById(R.id.tv_connect_line1);
        line2Text = (TextView) findViewById(R.id.tv_connect_line2);
        connectButton = (Button) findViewById(R.id.btn_connect_now);
    }

    @Override
    protected void initData() {
        line1Text.setText(getResources().getString(R.string.str_bind_set_net_line1));
        line2Text.setText(getResources().getString(R.string.str_bind_set_net_line2));
        connectButton.setText(getResources().getString(R.string.str_set_net));
        connectImage.setImageResource(R.mipmap.image_bind_net_set);

        connectButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_connect_now:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isLogin", true);
                // The flag raised just after this call makes the onResume that follows the return
                // from NetworkWebViewActivity run checkNetwork.
                navigateTo(BindSetNetActivity.this, NetworkWebViewActivity.class, bundle);
                //从子页面返回时在onResume中检测网络
                pendingCheck = true;
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (pendingCheck) {
            checkNetwork();
            // Cleared after the call, so later resumes, e.g. coming back from another screen, do
            // not repeat the check.
            pendingCheck = false;
        }
    }

}
