/*
 * Shows a page titled with the band-dial log string and an error hint set to R.string.str_empty.
 * Its back button finishes the activity.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;

/**
 * The band dial log activity.
 */
public class BandDialActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView errorHintView;

    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        errorHintView = (TextView) findViewById(R.id.tv_error_hint);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_dial);
        // titleView and errorHintView are used right after setContentView, so both must already
        // have been found by then.
        titleView.setText(getResources().getString(R.string.str_band_dial_log));
        errorHintView.setText(getResources().getString(R.string.str_empty));
    }
}
