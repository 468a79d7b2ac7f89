/*
 * Drives the two-step gesture setup. The first accepted gesture becomes the lock view's key, so
 * the second drawing must match it. A second success saves the key under "gesture_key" and
 * finishes. A failure tells whether the pattern was too short or did not match, then shakes the
 * tip in red.
 */
package com.galsaza.lock.activities;

import com.galsaza.dpi.R;
import com.galsaza.lock.prefs.GesturePrefs;
import com.galsaza.lock.view.OnGestureFinishListener;

class SetGestureFinishListener implements OnGestureFinishListener {

	final SetGestureLockActivity activity;

	SetGestureFinishListener(SetGestureLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGestureFinish(boolean isSuccess, String key) {
		if (isSuccess) {
			// Every accepted gesture is also shown on the small preview grid.
			activity.adapter.setPattern(key);
			if (!activity.firstStepDone) {
				activity.tipView.setText(R.string.str_set_gesture_again);
				activity.lockView.setKey(key);
				activity.firstStepDone = true;
			} else {
				activity.tipView.setTextColor(activity.getResources().getColor(
						R.color.white));
				activity.tipView.setText(R.string.str_set_gesture_success);
				GesturePrefs.writeString(activity.getApplicationContext(), "gesture_key",
						key);
				activity.finish();
			}
		} else {
			// With minLength 4, a three-point key gets the length-limit message, while four or
			// more points get the mismatch message.
			if (key.length() >= activity.minLength) {
				activity.tipView.setText(R.string.str_set_gesture_again_failed);
			} else {
				activity.tipView.setText(activity.getResources().getString(
						R.string.str_set_gesture_limit, activity.minLength));
			}
			activity.tipView.startAnimation(activity.shakeAnimation);
			activity.tipView.setTextColor(activity.getResources().getColor(
					R.color.color_red));
		}
	}
}
