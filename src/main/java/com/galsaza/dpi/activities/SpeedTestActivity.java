/*
 * Runs a network speed test: a tap on the test area asks the SpeedRequester to start, and its JSON
 * callbacks drive the rest. A start reply clears the sample lists and schedules message 0 on the
 * handler after 3 seconds. Each speed-info reply records one sample and schedules the next, until
 * four are in; then the view flips to the result fragment. The flipped flag must always match
 * whether the result fragment sits on the back stack, and testing blocks a second start while
 * samples are still being collected.
 */
package com.galsaza.dpi.activities;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.common.DataSizeFormatter;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.callback.JsonResultListener;
import com.galsaza.dpi.entity.TrafficAmountEntity;
import com.galsaza.dpi.fragments.SpeedResultFragment;
import com.galsaza.dpi.fragments.SpeedTestFragment;
import com.galsaza.dpi.manager.SpeedRequester;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.widget.HudManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测速页面
 */
public class SpeedTestActivity extends BaseActivity implements View.OnClickListener, JsonResultListener {
	private FragmentManager fragmentManager;
	private SpeedTestFragment speedTestFragment;
	private SpeedResultFragment speedResultFragment;
	
	private RelativeLayout testButtonLayout;
	private TextView titleView;
	SpeedRequester speedTestManager;
	private TextView beginTextView;
	/**
	 * True while the result fragment is on top; toggleResultPage reads it to choose between
	 * popping and pushing.
	 */
	private boolean flipped = false;
	private double currentSpeed = 0d;
	private boolean testing = false;
	
	@SuppressWarnings("rawtypes")
	private List speedList;
	@SuppressWarnings("rawtypes")
	private List speedMbList;

	private Handler handler;
	/**
	 * Counts replies in a run; it starts at 1, so the fourth sample brings it to 5 and ends the
	 * test.
	 */
	int sampleCount = 1;
	public SpeedTestActivity() {
		super();
		speedMbList = new ArrayList();
		speedList = new ArrayList();
		handler = new SpeedTestHandler(this);
	}

	@SuppressWarnings("unchecked")
    @Override
	public void onJsonResult(JSONObject jsonObject, RequestType requestType) {
		// A reply that arrives after the screen is gone is dropped.
		if (isDestroyed()) {
			return;
		}
		switch (requestType) {
		case REQUEST_START_SPEED:
			HudManager.getInstance().dismissAll();
			// A start reply during a run is ignored, so the lists and count are not reset midway.
			if (!testing) {
				beginTextView.setText(R.string.str_speed_testing);
				sampleCount = 1;
				testing = true;
				speedMbList.clear();
				speedList.clear();
				handler.sendEmptyMessageDelayed(0, 3000);
				speedTestFragment.startRefresh();
				// Starting again from the result page flips back to the gauge before new samples
				// arrive.
				if (flipped) {
					toggleResultPage();
					speedTestFragment.resetPointer();
				}
			}
			break;
		case REQUEST_SPEED_INFO:
			try {
				currentSpeed = Double.valueOf(jsonObject.getString("speed"));
				speedTestFragment.setSpeed(currentSpeed);
				speedList.add(currentSpeed);
				// Converts the reported speed to megabits, e.g. 131072 * 8 / 1024 / 1024 = 1.0.
				double mbSec = (currentSpeed * 1.0 * 8) / 1024 / 1024;
				speedMbList.add(mbSec);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Counted even when parsing failed, so a run can end with fewer than four list
			// entries.
			sampleCount++;
			if (sampleCount < 5) {
				handler.sendEmptyMessageDelayed(0, 3000);
			} else {
				testing = false;
				toggleResultPage();
				beginTextView.setText(R.string.str_speed_test_again);
				speedTestFragment.stopRefresh();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.str_net_speedtest));
		backButton = (ImageButton) findViewById(R.id.btn_back);
		testButtonLayout = (RelativeLayout) findViewById(R.id.rl_test_button);
		beginTextView = (TextView) findViewById(R.id.tv_begin);
	}

	@Override
	protected void initData() {
		backButton.setOnClickListener(this);
		testButtonLayout.setOnClickListener(this);
	}

	public void toggleResultPage() {
		if (flipped) {
			// Popping undoes the replace below, bringing the test fragment back with the reverse
			// flip animations.
			getFragmentManager().popBackStack();
			flipped = false;
		} else {
			flipped = true;
			getFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.card_flip_right_in,
							R.anim.card_flip_right_out,
							R.anim.card_flip_left_in,
							R.anim.card_flip_left_out)
					.replace(R.id.fram_speed, speedResultFragment)
					.addToBackStack(null).commit();
		}
	}
	
	/**
	 * @return 平均流速
	 */
    public TrafficAmountEntity getAverageSpeed() {
		double tmp = 0;
		for (int i=0; i<speedList.size(); i++) {
			tmp += (Double) speedList.get(i);
		}
		// The mean is cut to a whole number once, after dividing: speeds 1000.7 and 2000.6 give
		// 1500. An empty list gives NaN, which the cast makes 0.
		return DataSizeFormatter.toDataSize((long) (tmp / speedList.size()));
	}

	public TrafficAmountEntity getAverageSpeedMb() {
		double tmp = 0;
		for (int i=0; i<speedMbList.size(); i++) {
			tmp += (Double) speedMbList.get(i);
		}
		// Megabit values keep their fraction: samples 1.0 and 1.5 give 1.25. No samples give 0.
		TrafficAmountEntity entity = new TrafficAmountEntity();
		entity.setValue(speedMbList.isEmpty() ? 0 : (float) (tmp / speedMbList.size()));
		return entity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.rl_test_button:
				// Taps while testing are dropped; the loading HUD shown otherwise is dismissed by
				// the start reply.
				if (testing) {
					return;
				} else {
					HudManager.getInstance().showLoading(this, "", true);
					speedTestManager.startSpeed();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getFragmentManager();
		setContentView(R.layout.activity_speed_test);
		speedTestManager = new SpeedRequester(this, this);
		speedTestFragment = new SpeedTestFragment();
		speedResultFragment = new SpeedResultFragment();
		// Only the gauge fragment is added at start; the result fragment enters only through
		// toggleResultPage.
		fragmentManager.beginTransaction().add(R.id.fram_speed, speedTestFragment).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开页面后不再取样
		handler.removeMessages(0);
	}
}
