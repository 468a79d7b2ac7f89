package com.galsaza.lock.activities;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.lock.adapter.PatternGridAdapter;
import com.galsaza.lock.view.GestureLockView;

/**
 * Screen for creating a gesture. It shows a preview grid, a tip line and a lock view that needs at
 * least minLength points. The state fields are package-private because SetGestureFinishListener
 * reads and changes them between the two drawing steps, and SetBackClickListener closes the
 * screen.
 */
public class SetGestureLockActivity extends BaseActivity {

	TextView tipView;
	GestureLockView lockView;
	PatternGridAdapter adapter;
	/**
	 * False until the first gesture is accepted; the finish listener uses it to tell the
	 * confirming drawing from the first one.
	 */
	boolean firstStepDone;
	TranslateAnimation shakeAnimation;
	/**
	 * Passed to lockView.setLimitNum and also used by the finish listener to pick its error
	 * message, so both use the same value.
	 */
	int minLength = 4;
	
	@Override
	protected void initViews() {
		gridView = (GridView) findViewById(R.id.gv_lock);
		adapter = new PatternGridAdapter(this);
		gridView.setAdapter(adapter);
		
		tipView = (TextView) findViewById(R.id.gv_textview);
		tipView.setText(R.string.str_set_gesture);
		tipView.setVisibility(View.VISIBLE);
		tipView.setTextColor(getResources().getColor(R.color.white));
		lockView = (GestureLockView) findViewById(R.id.gestureLockView);
		lockView.setLimitNum(minLength);
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.btn_back);

		
	}
	private TextView titleView;
	private GridView gridView;

	@Override
	protected void initData() {
		backButton.setOnClickListener(new SetBackClickListener(this));
		// Same shake as the checkout screen: three 50 ms passes between -20 and 20 px.
		shakeAnimation = new TranslateAnimation(-20, 20, 0, 0);
		shakeAnimation.setDuration(50);
		shakeAnimation.setRepeatCount(2);
		shakeAnimation.setRepeatMode(Animation.REVERSE);
		lockView.setOnGestureFinishListener(new SetGestureFinishListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_gesturelock);
		titleView.setText(R.string.str_gesture_title);
	}
	
	
}
