/*
 * Shows the average speed and bandwidth of a finished speed test, read from the hosting
 * SpeedTestActivity when the view is created. Values are formatted with DecimalFormatUtil and
 * joined with unit strings from resources.
 */
package com.galsaza.dpi.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsaza.dpi.R;
import com.galsaza.dpi.activities.SpeedTestActivity;
import com.galsaza.dpi.entity.TrafficAmountEntity;
import com.galsaza.util.DecimalFormatUtil;

public class SpeedResultFragment extends BaseListFragment
{
	// 页面根目录
	private View rootView;

	// 速度单位
	private TextView speedUnitText;
	// 速度数值
	private TextView speedValueText;
	// 带宽数值
	private TextView bandwidthValueText;

	// 初始化页面控件
	private void initViews()
	{
		// 速度数值和单位
		speedValueText = (TextView) rootView.findViewById(R.id.tv_speed_value);
		speedUnitText = (TextView) rootView.findViewById(R.id.tv_speed_unit);
		// 带宽数值
		bandwidthValueText = (TextView) rootView
				.findViewById(R.id.tv_bandwidth_value);
	}

	// 显示速度测试的平均速度和平均带宽
	private void fillSpeedValues()
	{
		// 取得速度测试的平均值
		TrafficAmountEntity speedAverage = ((SpeedTestActivity) getActivity()).getAverageSpeed();
		// Both averages are read once at view creation. The cast throws unless the host is a
		// SpeedTestActivity.
		TrafficAmountEntity bandwidthAverage = ((SpeedTestActivity) getActivity()).getAverageSpeedMb();
		// 设置速度平均值
		speedValueText.setText(DecimalFormatUtil.format("#.##",
				speedAverage.getValue()));
		// The speed unit comes from the entity plus a per-second suffix. Bandwidth uses a fixed
		// resource unit and the one-decimal pattern, while speed uses two.
		speedUnitText.setText(speedAverage.getUnit()
				+ getResources().getString(R.string.str_unit_speed_s));

		// 设置M速度平均值
		bandwidthValueText.setText(DecimalFormatUtil.format("#.#",
				bandwidthAverage.getValue())
				+ getResources().getString(R.string.str_unit_speed_m));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_speed_result, null);
		// initViews must run first, because fillSpeedValues writes into the TextViews it binds.
		initViews();
		fillSpeedValues();
		return rootView;
	}
}
