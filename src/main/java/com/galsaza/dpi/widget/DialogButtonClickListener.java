/*
 * Click listener of a MessageDialog or UpdateDialog button: runs the caller's listener, if any,
 * then closes the dialog.
 */
package com.galsaza.dpi.widget;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class DialogButtonClickListener implements OnClickListener {
	final Dialog dialog;
	final OnClickListener listener;

	DialogButtonClickListener(Dialog dialog, OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		}
		dialog.dismiss();
	}
}
