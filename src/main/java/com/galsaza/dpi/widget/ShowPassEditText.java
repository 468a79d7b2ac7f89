/*
 * Password field with an "eye": a horizontal layout holding the password EditText (masked at first)
 * and a CheckBox whose drawable setEyeButton sets. Checking the eye shows the characters,
 * unchecking masks them again (PasswordVisibilityListener). The android:hint given in the layout
 * goes to the EditText; the text calls go to it as well, getText returning a String.
 */
package com.galsaza.dpi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ShowPassEditText extends LinearLayout {
	/**
	 * Package-visible so PasswordVisibilityListener can switch its input type.
	 */
	EditText passwordInput;
	CheckBox eyeButton;

	public ShowPassEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		passwordInput = new EditText(context);
		passwordInput.setSingleLine(true);
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.hint });
		passwordInput.setHint(a.getText(0));
		a.recycle();
		addView(passwordInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		eyeButton = new CheckBox(context);
		eyeButton.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
		addView(eyeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setEyeButton(int drawableRes) {
		eyeButton.setButtonDrawable(drawableRes);
	}

	public String getText() {
		return passwordInput.getText().toString();
	}

	public void setText(String text) {
		passwordInput.setText(text);
	}

	public void setFilters(InputFilter[] filters) {
		passwordInput.setFilters(filters);
	}
}
