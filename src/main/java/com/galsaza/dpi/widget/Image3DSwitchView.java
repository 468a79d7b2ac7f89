/*
 * Container of the image switcher. needsRelayout asks the next layout pass to place the children
 * again even when the container's own bounds did not change (LayoutRefreshTask sets it before
 * requestLayout).
 */
package com.galsaza.dpi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Image3DSwitchView extends FrameLayout {
	boolean needsRelayout;

	public Image3DSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed || needsRelayout, left, top, right, bottom);
		needsRelayout = false;
	}
}
