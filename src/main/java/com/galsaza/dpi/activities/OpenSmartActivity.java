/*
 * Landing screen that fills a shared connect-style layout with open-smart text, a green background
 * and an image, and offers one button. Pressing the button asks BaseApplication to finish all its
 * activities and then opens DesktopActivity. This activity is not closed at that point.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;

public class OpenSmartActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imageView;
    private TextView line1Text;
    private TextView line2Text;
    private Button connectButton;
    private RelativeLayout backgroundLayout;

    @Override
    protected void initViews() {
        imageView = (ImageView) findViewById(R.id.image_connect_now);
        line1Text = (TextView) findViewById(R.id.tv_connect_line1);
        line2Text = (TextView) findViewById(R.id.tv_connect_line2);
        connectButton = (Button) findViewById(R.id.btn_connect_now);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rl_image_back);
    }

    @Override
    protected void initData() {
        // All texts and images are set here in code, so the layout supplies only the views with
        // these ids.
        line1Text.setText(getResources().getString(R.string.str_open_smart_line1));
        line2Text.setText(getResources().getString(R.string.str_open_smart_line2));
        connectButton.setText(getResources().getString(R.string.str_open_smart));
        backgroundLayout.setBackgroundResource(R.drawable.bg_connect_green);
        imageView.setImageResource(R.mipmap.image_open_smart);
        connectButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_connect_now:
                // The refresh is requested before navigating, again on every press of the button.
                BaseApplication.getInstance().finishAllActivities();
                navigateTo(this, DesktopActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_smart);
    }
}
