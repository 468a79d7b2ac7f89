/*
 * Dismisses the owning AppLimitPopup when a touch is released above the top of pop_layout, and
 * consumes every touch event.
 */
package com.galsaza.dpi.widget;

import android.view.MotionEvent;
import android.view.View;

import com.galsaza.dpi.R;

class AppLimitTouchListener implements View.OnTouchListener {
	final AppLimitPopup owner;
	
	AppLimitTouchListener(AppLimitPopup owner){
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = owner.contentView.findViewById(R.id.pop_layout)
				.getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Only the release position is tested, so a touch that starts inside and ends above
			// still dismisses.
			if (y < height) {
				owner.dismiss();
			}
		}
		return true;
	}
}
