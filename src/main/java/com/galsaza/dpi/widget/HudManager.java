/*
 * Shows one heads-up dialog at a time: either a loading dialog that stays until dismissed, or a
 * success, error, info or warning message that closes itself after two seconds. Both dialogs and
 * the last context live in static fields of the singleton. Message calls are dropped while either
 * dialog is showing, whereas showLoading clears everything first. All closing goes through
 * dismissAll.
 */
package com.galsaza.dpi.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.os.Handler;

import com.galsaza.dpi.R;

public class HudManager {
	private static HudManager instance = null;
	/**
	 * Last context given to any create call; isContextAlive checks this one, not each dialog's own
	 * context.
	 */
	private static Context context = null;
	private static HudDialog loadingDialog = null;
	private static HudDialog messageDialog = null;

	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that first creates
	 * the instance.
	 */
	private Handler handler = new AutoDismissHandler(this);

	public static HudManager getInstance() {
		if (instance == null) {
			instance = new HudManager();
		}
		return instance;
	}

	private void createLoadingDialog(Context context, String message,
			int icon, boolean isCancelabled) {
		HudManager.context = context;
		// If the context is not alive, no dialog is built and the field keeps its previous value.
		if (isContextAlive()) {
			loadingDialog = HudDialog.create(context);
			loadingDialog.setMessage(message);
			loadingDialog.setIcon(icon);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setCancelable(isCancelabled);
		}
	}

	private void createMessageDialog(Context context, String message, int icon,
			boolean isCancelabled) {
		HudManager.context = context;
		if (isContextAlive()) {
			messageDialog = HudDialog.create(context);
			messageDialog.setMessage(message);
			messageDialog.setIcon(icon);
			messageDialog.setCanceledOnTouchOutside(false);
			messageDialog.setCancelable(isCancelabled);
		}
	}

	private void scheduleAutoDismiss() {
		// dismissAll drops a pending message, so it never closes a dialog shown after it.
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	private boolean isContextAlive() {
		if (context == null)
			return false;
		// False only for a null context or a finishing activity; an application context always
		// counts as alive.
		return (context instanceof Activity)
				&& ((Activity) context).isFinishing() ? false : true;
	}

	public void showError(Context context, String message) {

		// A visible dialog of either kind makes this call return without queueing the message.
		if ((messageDialog != null && messageDialog.isShowing())
				|| (loadingDialog != null && loadingDialog.isShowing())) {
			return;
		}

		createMessageDialog(context, message, R.mipmap.icon_parameter_failed,
				true);
		if(messageDialog != null){
			if (!messageDialog.isShowing()) {
				messageDialog.show();
				scheduleAutoDismiss();
			}
		}
	}

	public void showLoading(Context context, String message,
			boolean isCancelabled) {
		dismissAll();
		createLoadingDialog(context, message, R.mipmap.icon_loading, isCancelabled);
		if(loadingDialog != null){
			loadingDialog.show();
		}
	}

	/**
	 * Reaches only the current message dialog; it does nothing when there is none and is lost once
	 * a later message builds a new dialog.
	 */
	public void setOnDismissListener(OnDismissListener listener) {
		if (messageDialog != null) {
			messageDialog.setOnDismissListener(listener);
		}
	}

	public void dismissAll() {
		handler.removeMessages(0);
		if (isContextAlive() && loadingDialog != null
				&& loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Cleared even when dismiss was skipped, so a dialog on a finishing activity is simply
		// dropped.
		loadingDialog = null;

		if (isContextAlive() && messageDialog != null
				&& messageDialog.isShowing()) {
			messageDialog.dismiss();
		}
		messageDialog = null;
	}

	public void showSuccess(Context context, String message) {
		if ((messageDialog != null && messageDialog.isShowing())
				|| (loadingDialog != null && loadingDialog.isShowing())) {
			return;
		}

		createMessageDialog(context, message, R.mipmap.icon_parameter_success, true);
		if (messageDialog != null) {
			if (!messageDialog.isShowing()) {
				messageDialog.show();
				scheduleAutoDismiss();
			}
		}
	}

	public void showInfo(Context context, String message) {
		if ((messageDialog != null && messageDialog.isShowing())
				|| (loadingDialog != null && loadingDialog.isShowing())) {
			return;
		}

		createMessageDialog(context, message, R.mipmap.image_infomessage, true);
		if (messageDialog != null) {
			if (!messageDialog.isShowing()) {
				messageDialog.show();
				scheduleAutoDismiss();
			}
		}
	}

	public void showWarning(Context context, String message) {
		if ((messageDialog != null && messageDialog.isShowing())
				|| (loadingDialog != null && loadingDialog.isShowing())) {
			return;
		}

		createMessageDialog(context, message, R.mipmap.image_warn, true);
		if (messageDialog != null) {
			if (!messageDialog.isShowing()) {
				messageDialog.show();
				scheduleAutoDismiss();
			}
		}
	}

}
