/*
 * Back button on the gesture setup screen; it closes the activity without saving any gesture.
 */
package com.galsaza.lock.activities;

import android.view.View;

class SetBackClickListener implements View.OnClickListener {

	final SetGestureLockActivity activity;

	SetBackClickListener(SetGestureLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeCurrentActivity();
	}
}
