/*
 * Password field with an "eye", as ShowPassEditText: a horizontal layout holding the masked password
 * EditText and a CheckBox whose check state PasswordBandVisibilityListener turns into shown or
 * masked text.
 */
package com.galsaza.dpi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ShowPassEditTextBand extends LinearLayout {
	/**
	 * Package-visible so PasswordBandVisibilityListener can switch its input type.
	 */
	EditText passwordInput;
	CheckBox eyeButton;

	public ShowPassEditTextBand(Context context, AttributeSet attrs) {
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
		eyeButton.setOnCheckedChangeListener(new PasswordBandVisibilityListener(this));
		addView(eyeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
