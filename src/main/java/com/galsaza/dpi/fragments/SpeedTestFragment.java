/*
 * Drives a speed gauge: a pointer image rotated around its center, with text showing the speed and
 * its unit. currentAngle records where the last rotation ended so the next one starts there.
 * resetPointer returns both angles to -150 degrees. startRefresh clears speed and posts message 0
 * to a TrafficHandler after one second, and stopRefresh removes pending message 0. setSpeed only
 * stores the value in the speed field.
 */
package com.galsaza.dpi.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.TrafficAmountEntity;
import com.galsaza.util.DecimalFormatUtil;

public class SpeedTestFragment extends BaseListFragment
{
	// Page
	private View rootView;

	// rate pointer
	private ImageView pointerImage;
	// speed
	private TextView speedText;
	// Unit of speed
	private TextView speedUnitText;
	// speed pointer
	float pointerAngle = -150.0f;
	// Current rate pointer Angle
	private float currentAngle = -150.0f;

	// current speed
	double speed = 0;
	// default
	boolean testing = false;
	// handler
	Handler handler = new TrafficHandler(this);

	/**
	 * 旋转速度指针
	 * 
	 * @param time
	 * @param offsetDegrees
	 */
	void animatePointer(long time, float offsetDegrees)
	{
		// Rotates from currentAngle to offsetDegrees, which is an absolute angle, pivoting at the
		// image's center. For example, going from -150 to 0 with time 1000 sweeps 150 degrees in
		// one second.
		Animation rotateAnimation = new RotateAnimation(currentAngle,
				offsetDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(time);
		// Fill-after keeps the pointer drawn at the end angle once the animation finishes.
		rotateAnimation.setFillAfter(true);
		pointerImage.startAnimation(rotateAnimation);
		pointerImage.setVisibility(View.VISIBLE);
		// Saving the end angle lets the next call start from where this one stopped.
		currentAngle = offsetDegrees;
	}

	/**
	 * 更新速度显示
	 * 
	 * @param amountEntity
	 */
	void updateSpeedText(TrafficAmountEntity amountEntity)
	{
		speedText.setText("" + DecimalFormatUtil.format("#.##",
				amountEntity.getValue()));
		speedUnitText.setText(amountEntity.getUnit() + "/s");
	}

	/**
	 * 初始化页面元素
	 */
	protected void initViews()
	{
		// rate pointer
		pointerImage = (ImageView) rootView.findViewById(R.id.image_pointer);
		// 速度
		speedText = (TextView) rootView.findViewById(R.id.tv_speed);
		// Unit of speed
		speedUnitText = (TextView) rootView.findViewById(R.id.tv_speed_unit);
		// default
		speedText.setText("0.00");
		speedUnitText.setText(R.string.str_unit_speed_KB);
	}

	/**
	 * 设置当前速度
	 * 
	 * @param speed
	 */
	public void setSpeed(double speed)
	{
		this.speed = speed;
	}
	
	public void resetPointer()
	{
		// rate pointer
		pointerAngle = -150.0f;
		// Current rate pointer Angle
		currentAngle = -150.0f;
		// A 1 ms animation snaps the pointer back instead of sweeping it.
		animatePointer(1, currentAngle);
	}

	/**
	 * 停止刷新
	 */
	public void stopRefresh()
	{
		// Removes only pending messages whose what is 0, which is the one startRefresh posts.
		handler.removeMessages(0);
	}

	public void startRefresh()
	{
		// current speed
		this.speed = 0;
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_speed_test, null);
		initViews();
		// Places the pointer at its start angle right away so the gauge shows its resting
		// position.
		animatePointer(1, currentAngle);
		return rootView;
	}
}
