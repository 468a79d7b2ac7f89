/*
 * Thread that shows the non-cancelable crash alert over the top activity. It prepares its own
 * Looper so the dialog can be built and run here, then loops until the dialog's button ends the
 * process.
 */
package com.galsaza.crash;

import android.app.AlertDialog;
import android.os.Looper;

import com.galsaza.dpi.manager.AppActivityManager;

class CrashDialogThread extends Thread {
		final CrashHandler crashHandler;
		CrashDialogThread(CrashHandler crashHandler) {
			this.crashHandler = crashHandler;
		}

		@Override
		public void run() {
			Looper.prepare();
			new AlertDialog.Builder(AppActivityManager.getInstance().getTopActivity()). setTitle("提示")
			.setCancelable(false).setMessage("程序崩溃了...").setNeutralButton("我知道了", new CrashDialogListener(this)).create().show(); 
			Looper.loop();
		}
	}
