/*
 * Two-method listener told separately when something opens and when it closes.
 */
package com.galsaza.dpi.widget;

public interface SwitchCallback {
	public void onOpen();
	public void onClose();
}
