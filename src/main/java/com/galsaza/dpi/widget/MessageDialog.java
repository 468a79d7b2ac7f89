/*
 * Confirm/notice dialog with a fluent builder: new MessageDialog(activity).builder() builds the
 * views, then each setter fills one part and returns this. A title, a message, a single-line input
 * and a negative and a positive button are all optional; a part that is never set stays hidden.
 * A button click runs the caller's listener and then closes the dialog, so listeners that do
 * nothing still close it. The views are built in code, white card on the activity's dialog theme.
 */
package com.galsaza.dpi.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageDialog {
	private Context context;
	/**
	 * The parts are package-visible so the widget's own tests can read them.
	 */
	Dialog dialog;
	TextView titleView;
	TextView messageView;
	EditText inputView;
	Button negativeButton;
	Button positiveButton;
	private LinearLayout buttonLayout;

	public MessageDialog(Context context) {
		this.context = context;
	}

	/**
	 * Builds the dialog and its views; call it first, before any setter.
	 */
	public MessageDialog builder() {
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (16 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding / 2);
		// 80% of the screen width, white with rounded corners
		root.setMinimumWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f));
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(8 * density);
		root.setBackgroundDrawable(background);

		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setTextColor(Color.BLACK);
		titleView.setGravity(Gravity.CENTER);
		titleView.setVisibility(View.GONE);
		root.addView(titleView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		messageView = new TextView(context);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		messageView.setTextColor(Color.DKGRAY);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(0, padding / 2, 0, padding / 2);
		messageView.setVisibility(View.GONE);
		root.addView(messageView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		inputView = new EditText(context);
		inputView.setSingleLine(true);
		inputView.setInputType(InputType.TYPE_CLASS_TEXT);
		inputView.setVisibility(View.GONE);
		root.addView(inputView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setVisibility(View.GONE);
		negativeButton = new Button(context);
		negativeButton.setVisibility(View.GONE);
		buttonLayout.addView(negativeButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		positiveButton = new Button(context);
		positiveButton.setVisibility(View.GONE);
		buttonLayout.addView(positiveButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttonLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		// transparent window, so only the rounded card shows
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return this;
	}

	public MessageDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public MessageDialog setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public MessageDialog setMessage(String message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Shows the single-line input under the title and message.
	 */
	public MessageDialog enableInput() {
		inputView.setVisibility(View.VISIBLE);
		return this;
	}

	public void setInputText(String text) {
		inputView.setText(text);
		inputView.setSelection(inputView.getText().length());
	}

	/**
	 * The text stays after dismiss until setInputText replaces it.
	 */
	public String getInputText() {
		return inputView.getText().toString();
	}

	public MessageDialog setPositiveButton(String text, OnClickListener listener) {
		positiveButton.setText(text);
		positiveButton.setOnClickListener(new DialogButtonClickListener(dialog, listener));
		positiveButton.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.VISIBLE);
		return this;
	}

	public MessageDialog setNegativeButton(String text, OnClickListener listener) {
		negativeButton.setText(text);
		negativeButton.setOnClickListener(new DialogButtonClickListener(dialog, listener));
		negativeButton.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.VISIBLE);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}
}
