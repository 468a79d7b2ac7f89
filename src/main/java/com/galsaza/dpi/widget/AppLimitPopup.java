/*
 * Builds a full-width popup that shows one app's icon, its name and, only for AppSpeedEntity
 * instances, its speed, plus one button that uses a click listener the caller supplies. The
 * constructor inflates the layout, fills it from the app and sets up the window. bind refills the
 * same views for another app, so one popup can be reused. Touches on the content view go to
 * AppLimitTouchListener, which dismisses the popup when a finger lifts above pop_layout.
 */
package com.galsaza.dpi.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.AppEntity;
import com.galsaza.dpi.entity.AppSpeedEntity;

public class AppLimitPopup extends PopupWindow {
	/**
	 * Package-visible so AppLimitTouchListener can find pop_layout inside it.
	 */
	View contentView;
	private AppEntity app;
	private Button limitButton;
	private ImageView iconView;
	private TextView nameView;
	private TextView speedView;
	/**
	 * Kept so bind can look up the per-second unit string.
	 */
	private Context context;

	public AppLimitPopup(Activity context, OnClickListener itemsOnClick, AppEntity app) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.app = app;
		// 加载布局
		contentView = inflater.inflate(R.layout.menu_limit_app, null);
		limitButton = (Button) contentView.findViewById(R.id.btn_limit);
		iconView = (ImageView) contentView.findViewById(R.id.iv_app_icon);
		nameView = (TextView) contentView.findViewById(R.id.tv_app_name);
		speedView = (TextView) contentView.findViewById(R.id.tv_app_speed);
		// A null app leaves the inflated views untouched; the button, window settings and touch
		// listener are still set up.
		if(app != null){
			// A null or empty icon URL falls back to the bundled default icon resource.
			if(TextUtils.isEmpty(app.getIconUrl())){
				iconView.setImageResource(R.mipmap.icon_defalt_app);
			} else {
				ImageLoader.getInstance().displayImage(app.getIconUrl(), iconView, BaseApplication.getInstance().getDefaultAppIconOptions());
			}
			nameView.setText(app.getAppName());
			if(app instanceof AppSpeedEntity){
				speedView.setVisibility(View.VISIBLE);
				// Value, unit and the str_unit_speed_s text are joined with no spaces; for
				// example, value 12 and unit KB give "12KB" followed by that suffix.
				speedView.setText(((AppSpeedEntity)app).getSpeedInfo().getValue() + "" + ((AppSpeedEntity)app).getSpeedInfo().getUnit() + context.getResources().getString(R.string.str_unit_speed_s));
			} else {
				// GONE rather than INVISIBLE, so a plain AppEntity leaves no empty speed row.
				speedView.setVisibility(View.GONE);
			}
		}
		// 设置按钮监听
		limitButton.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.StyleMenuAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// AppLimitTouchListener returns true, so the content view consumes every touch it
		// receives.
		contentView.setOnTouchListener(new AppLimitTouchListener(this));
	}
	
	/**
	 * Unlike the constructor, this has no null check, so app must be non-null. Each call also
	 * replaces the button's click listener.
	 */
	public void bind(AppEntity app, OnClickListener itemsOnClick){
		this.app = app;
		if(TextUtils.isEmpty(this.app.getIconUrl())){
			iconView.setImageResource(R.mipmap.icon_defalt_app);
		} else {
			ImageLoader.getInstance().displayImage(this.app.getIconUrl(), iconView, BaseApplication.getInstance().getDefaultAppIconOptions());
		}
		nameView.setText(this.app.getAppName());
		if(this.app instanceof AppSpeedEntity){
			speedView.setVisibility(View.VISIBLE);
			speedView.setText(((AppSpeedEntity)this.app).getSpeedInfo().getValue() + "" + ((AppSpeedEntity)this.app).getSpeedInfo().getUnit() + context.getResources().getString(R.string.str_unit_speed_s));
		} else {
			speedView.setVisibility(View.GONE);
		}
		// 设置按钮监听
		limitButton.setOnClickListener(itemsOnClick);
	}
}
