/*
 * Shows the welcome layout and nothing else; initViews and initData are left empty, so no views
 * are bound and no listeners are set.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
	}
	
}
