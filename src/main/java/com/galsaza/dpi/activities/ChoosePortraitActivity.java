/*
 * Inflates the activity_choose_portrait layout and looks up its back button and title text into
 * fields of this class. initData sets nothing, so this code attaches no click listener and no
 * title text.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;

public class ChoosePortraitActivity extends BaseActivity {

    private ImageButton backButton2;
    private TextView titleText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_portrait);
    }

    @Override
    protected void initViews() {
        backButton2 = (ImageButton) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initData() {

    }


}
