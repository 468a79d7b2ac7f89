/*
 * Told by GestureLockView when the finger lifts: the drawn key (dot indices '0'..'8' in drawing
 * order) and whether it passed: equal to the view's key in check mode, long enough in set mode.
 */
package com.galsaza.lock.view;

public interface OnGestureFinishListener {
	public void onGestureFinish(boolean ok, String key);
}
