/*
 * Closes the owning PortraitMenuPopup when a finger lifts above the top edge of pop_layout,
 * consuming every touch just as AppLimitTouchListener does.
 */
package com.galsaza.dpi.widget;

import android.view.MotionEvent;
import android.view.View;

import com.galsaza.dpi.R;

class PortraitMenuTouchListener implements View.OnTouchListener {
	final PortraitMenuPopup owner;

	PortraitMenuTouchListener(PortraitMenuPopup owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Read on every event, so the threshold follows the current layout.
		int height = owner.contentView.findViewById(R.id.pop_layout)
				.getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				owner.dismiss();
			}
		}
		return true;
	}
}
