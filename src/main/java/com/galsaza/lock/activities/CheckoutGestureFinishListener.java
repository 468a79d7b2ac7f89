/*
 * Handles the end of an unlock gesture on the checkout lock screen. A correct gesture either logs
 * in again, when there is no cached session id, or just closes the screen. A wrong gesture
 * increments the activity's shared errorCount, updates the red error text and shakes it. Once the
 * count reaches maxErrorCount, it clears the login flag and the stored gesture and opens the login
 * screen.
 */
package com.galsaza.lock.activities;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.activities.LoginActivity;
import com.galsaza.lock.prefs.GesturePrefs;
import com.galsaza.lock.view.OnGestureFinishListener;

class CheckoutGestureFinishListener implements OnGestureFinishListener {

	final CheckoutGestureLockActivity activity;

	CheckoutGestureFinishListener(CheckoutGestureLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGestureFinish(boolean isRight, String key) {
		if (isRight) {
			if (TextUtils.isEmpty(BaseApplication.getInstance().getCachedSessionId())) {
				activity.autoLogin();
			} else {
				activity.closeCurrentActivity();
			}
		} else {
			activity.errorCount++;
			// With maxErrorCount 3, the third wrong gesture triggers the reset.
			if (activity.errorCount >= activity.maxErrorCount) {
				Toast.makeText(activity.getApplicationContext(),
						"错误次数超过" + activity.maxErrorCount + "次，请重新登录", Toast.LENGTH_SHORT)
						.show();
				GesturePrefs.setLoginFlag(activity.getApplicationContext(), false);
				GesturePrefs.writeString(activity.getApplicationContext(), "gesture_key",
						"");
				activity.navigateTo(activity, LoginActivity.class);
				activity.finish();
			}
			// This runs in both cases, including after the reset branch has called finish().
			activity.errorText.setTextColor(Color.parseColor("#FF2525"));
			activity.errorText.setVisibility(View.VISIBLE);
			activity.errorText.setText(new StringBuilder().append("密码错误")
					.append(activity.errorCount).append("次").toString());
			activity.errorText.startAnimation(activity.shakeAnimation);
		}
	}
}
