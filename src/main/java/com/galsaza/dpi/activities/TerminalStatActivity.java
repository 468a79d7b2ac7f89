/*
 * Shows app and time statistics in three tabs for one device, passed in the intent under "device".
 * A FragmentSwitcher binds each radio button id to a fragment. The two TerminalAppFragment
 * instances differ only by their "type" argument: "1" for the hot-app tab and "0" for the flow
 * tab. The share icon captures the screen and then shows a confirmation dialog.
 */
package com.galsaza.dpi.activities;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galsaza.common.FragmentSwitcher;
import com.galsaza.common.ScreenshotHelper;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.DeviceInfoEntity;
import com.galsaza.dpi.fragments.TerminalAppFragment;
import com.galsaza.dpi.fragments.TerminalTimeFragment;
import com.galsaza.dpi.widget.MessageDialog;

import java.io.File;

// 终端统计
public class TerminalStatActivity extends BaseActivity implements View.OnClickListener {
	public DeviceInfoEntity device;
	// Views definition
	private RadioGroup tabGroup;
	private FragmentManager fragmentManager;
	private TextView titleView;
	private FragmentSwitcher tabSwitcher;
	private ImageView shareButton;
	
	private TerminalAppFragment appHotFragment;
	private TerminalAppFragment flowFragment;
	/**
	 * The last screenshot taken by the share icon; TerminalStatShareClickListener shares it.
	 */
	File screenshot;
	
	@Override
	protected void initViews() {
		// Any exception while building views and tabs is printed and swallowed, leaving any field
		// not yet assigned null.
		try{
			backButton = (ImageButton) findViewById(R.id.btn_back);
			titleView = (TextView) findViewById(R.id.tv_title);
			tabGroup = (RadioGroup) findViewById(R.id.rg_stat_type);
			shareButton = (ImageView) findViewById(R.id.image_share);
			tabSwitcher = new FragmentSwitcher(R.id.view_content, fragmentManager);
			appHotFragment = new TerminalAppFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("type", "1");
			appHotFragment.setArguments(bundle);
			flowFragment = new TerminalAppFragment();
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("type", "0");
			flowFragment.setArguments(bundle1);
			tabSwitcher.addFragment(R.id.btn_terminal_app_hot, appHotFragment);
			tabSwitcher.addFragment(R.id.btn_terminal_flow, flowFragment);
			tabSwitcher.addFragment(R.id.btn_terminal_time, new TerminalTimeFragment());
			// Opens on the hot-app tab before any radio change arrives.
			tabSwitcher.showFragment(R.id.btn_terminal_app_hot);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		// The switcher's listener swaps fragments when the checked radio button changes.
		tabGroup.setOnCheckedChangeListener(tabSwitcher.createCheckedListener());
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				closeCurrentActivity();
				break;
			case R.id.image_share:
				// The screenshot is taken before the dialog is built and shown.
				screenshot = ScreenshotHelper.takeScreenshot(TerminalStatActivity.this);
				new MessageDialog(TerminalStatActivity.this).builder()
						.setMessage(getResources().getString(R.string.str_screenshot_success))
						.setPositiveButton(getResources().getString(R.string.str_sure_no_space), 
								new TerminalStatShareClickListener(TerminalStatActivity.this))
						.setNegativeButton(getResources().getString(R.string.str_cancel), 
								new TerminalStatCancelClickListener(TerminalStatActivity.this)).show();	
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews hands this to the FragmentSwitcher, so it must be set before initViews runs.
		fragmentManager = getFragmentManager();
		device = (DeviceInfoEntity) getIntent().getSerializableExtra("device");
		setContentView(R.layout.activity_terminal_stat);
		// Without a device extra the title stays unset; with one, its IP is formatted into the
		// title string. titleView comes from initViews, so that must have run already.
		if (device != null) {
			String title = getResources().getString(R.string.str_app_statistics, device.getIp());
			titleView.setText(title);
		}
	}
}
