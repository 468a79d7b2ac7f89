/*
 * Shows the privacy-policy text from the raw resource using in a TextView, with a title and a back
 * button that finishes the activity. The text is loaded in onStart rather than onCreate, so it is
 * read and set again each time the activity becomes visible.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;

public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView policyText;

    private void loadPolicyText() {
        // StringUtils.readText turns the raw resource stream into one String, which is then placed
        // in the TextView all at once.
        String policy = StringUtils.readText(getResources().openRawResource(R.raw.using));
        policyText.setText(policy);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        policyText = (TextView) findViewById(R.id.tv_privacy_policy);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        titleView.setText(R.string.str_privacy_policy);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadPolicyText();
    }
}
