/*
 * Shows a fixed notice that the mobile data connection is unavailable and offers a shortcut to the
 * system Wi-Fi settings. onCreate fills the layout with the mobile-specific text, button label and
 * image, and onClick either closes the screen or launches the settings activity.
 */
package com.galsaza.dpi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;

/**
 * <p>
 * 没有移动网络
 * <p>
 */
public class GprsNoNetworkActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private Button settingButton;
    private TextView infoText;
    private ImageView networkImage;


    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        settingButton = (Button) findViewById(R.id.btn_network_set);
        titleView = (TextView) findViewById(R.id.tv_title);
        infoText = (TextView) findViewById(R.id.tv_show_info);
        networkImage = (ImageView) findViewById(R.id.iv_network);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                closeCurrentActivity();
                break;
            case R.id.btn_network_set:
                // Opens the system Wi-Fi settings, not mobile data settings, matching the
                // str_open_wifi label that onCreate sets on this button.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The next four lines need the views bound by initViews; if any were null, the call on it
        // would throw a NullPointerException.
        setContentView(R.layout.activity_no_network_set);
        titleView.setText(getResources().getString(R.string.str_remind));
        infoText.setText(R.string.str_gprs_no_connect);
        settingButton.setText(R.string.str_open_wifi);
        networkImage.setImageResource(R.mipmap.image_3g_failed);
    }
}
