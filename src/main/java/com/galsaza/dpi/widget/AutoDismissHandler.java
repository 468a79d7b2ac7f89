/*
 * Closes every dialog of its HudManager on any message it receives, whatever the message's what
 * value.
 */
package com.galsaza.dpi.widget;

import android.os.Handler;
import android.os.Message;

class AutoDismissHandler extends Handler {
	final HudManager manager;
	
	AutoDismissHandler(HudManager manager){
		super();
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		manager.dismissAll();
	}
}
