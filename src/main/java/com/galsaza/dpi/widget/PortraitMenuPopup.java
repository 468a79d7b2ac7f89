/*
 * Builds a full-width, wrap-height, focusable popup from the portrait menu layout with two
 * buttons, modify name and modify portrait. Both buttons are wired to the same caller-supplied
 * click listener. The window uses the menu animation style and a translucent dark background.
 * PortraitMenuTouchListener dismisses it when a finger lifts above pop_layout.
 */
package com.galsaza.dpi.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galsaza.dpi.R;

public class PortraitMenuPopup extends PopupWindow {
	/**
	 * Package-visible so PortraitMenuTouchListener can look up pop_layout in it.
	 */
	View contentView;
	private Button nameButton;
	private Button portraitButton;

	public PortraitMenuPopup(Activity context, OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// 加载布局
		contentView = inflater.inflate(R.layout.menu_choose_portrait, null);
		nameButton = (Button) contentView.findViewById(R.id.btn_modify_name);
		portraitButton = (Button) contentView
				.findViewById(R.id.btn_modify_portrait);
		// 设置按钮监听
		nameButton.setOnClickListener(itemsOnClick);
		// One shared listener serves both buttons, so it has to tell them apart by the clicked
		// view.
		portraitButton.setOnClickListener(itemsOnClick);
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
		contentView.setOnTouchListener(new PortraitMenuTouchListener(this));
	}
}
