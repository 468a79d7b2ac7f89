/*
 * App-update notice: a "发现新版本" title, the release notes (setMessage) and two buttons. The
 * update button runs the listener given to setUpdateListener and closes the dialog; the cancel
 * button only closes it. A forced upgrade hides the cancel button and ignores back, so the update
 * button is the only way on. Call init first; it builds the views in code.
 */
package com.galsaza.dpi.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class UpdateDialog extends Dialog {
	/**
	 * Package-visible so the widget's own tests can read them.
	 */
	TextView messageView;
	Button updateButton;
	Button cancelButton;

	public UpdateDialog(Context context) {
		super(context);
	}

	public UpdateDialog init() {
		Context context = getContext();
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (16 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding / 2);
		root.setMinimumWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f));
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(8 * density);
		root.setBackgroundDrawable(background);

		TextView titleView = new TextView(context);
		titleView.setText("发现新版本");
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setTextColor(Color.BLACK);
		titleView.setGravity(Gravity.CENTER);
		root.addView(titleView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// Long release notes scroll inside the dialog instead of pushing the buttons away.
		ScrollView scrollView = new ScrollView(context);
		messageView = new TextView(context);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		messageView.setTextColor(Color.DKGRAY);
		messageView.setPadding(0, padding / 2, 0, padding / 2);
		scrollView.addView(messageView);
		root.addView(scrollView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		cancelButton = new Button(context);
		cancelButton.setText("以后再说");
		cancelButton.setOnClickListener(new DialogButtonClickListener(this, null));
		buttonLayout.addView(cancelButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		updateButton = new Button(context);
		updateButton.setText("立即更新");
		updateButton.setOnClickListener(new DialogButtonClickListener(this, null));
		buttonLayout.addView(updateButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttonLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(root);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return this;
	}

	/**
	 * The release notes.
	 */
	public UpdateDialog setMessage(String message) {
		messageView.setText(message);
		return this;
	}

	public UpdateDialog setUpdateListener(View.OnClickListener listener) {
		updateButton.setOnClickListener(new DialogButtonClickListener(this, listener));
		return this;
	}

	public void setForceUpgrade(boolean forceUpgrade) {
		cancelButton.setVisibility(forceUpgrade ? View.GONE : View.VISIBLE);
		setCancelable(!forceUpgrade);
	}
}
