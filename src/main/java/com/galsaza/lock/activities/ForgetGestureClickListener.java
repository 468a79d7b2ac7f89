/*
 * Handles the forgot-gesture link: it clears the login flag and the stored gesture key, then opens
 * the login screen without finishing the lock activity.
 */
package com.galsaza.lock.activities;

import android.view.View;

import com.galsaza.dpi.activities.LoginActivity;
import com.galsaza.lock.prefs.GesturePrefs;

class ForgetGestureClickListener implements View.OnClickListener {

	final CheckoutGestureLockActivity activity;

	ForgetGestureClickListener(CheckoutGestureLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GesturePrefs.setLoginFlag(activity.getApplicationContext(), false);
		GesturePrefs.writeString(activity.getApplicationContext(), "gesture_key",
				"");
		activity.navigateTo(activity, LoginActivity.class);
	}
}
