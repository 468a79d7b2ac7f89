/*
 * Shows the about page with the app version and an underlined contact number. Tapping the number
 * opens a confirmation dialog whose cancel and confirm buttons are handled by
 * AboutUsCloseClickListener and AboutUsCallClickListener. initData attaches listeners to
 * backButton and telView, so both must already have been found in initViews.
 */
package com.galsaza.dpi.activities;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.widget.MessageDialog;
import com.galsaza.util.VersionUtil;

/**
 * The AboutUs activity.
 */
public class AboutUsActivity extends BaseActivity {
    private TextView titleView;
    private TextView versionView;
    private TextView telView;

    MessageDialog callDialog;

    /**
     * Builds the dialog only on the first tap and reuses it afterwards. Its message and buttons
     * are therefore fixed at first use.
     */
    final void showCallDialog() {
        if (callDialog == null) {
            // The message joins two string resources: the confirmation question followed by the
            // contact text.
            callDialog = new MessageDialog(this)
                    .builder()
                    .setMessage(getResources().getString(R.string.str_sure_call) + getResources().getString(R.string.str_contact_way))
                    .setCancelable(true)
                    .setNegativeButton(getResources().getString(R.string.str_cancel),
                            new AboutUsCloseClickListener(this))
                    .setPositiveButton(getResources().getString(R.string.str_ensure),
                            new AboutUsCallClickListener(this));
        }
        callDialog.show();
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        versionView = (TextView) findViewById(R.id.tv_app_version);
        titleView.setText(R.string.str_about_us);
        // The version shown comes from VersionUtil at runtime, prefixed with a fixed label.
        versionView.setText("当前APP版本V" + VersionUtil.getVersionName(this));
        backButton = (ImageButton) findViewById(R.id.btn_back);
        telView = (TextView) findViewById(R.id.tv_tel);
        telView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initData() {
        // backButton is the field inherited from BaseActivity, assigned in initViews just above.
        backButton.setOnClickListener(new FinishClickListener(this));
        telView.setOnClickListener(new AboutUsClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
