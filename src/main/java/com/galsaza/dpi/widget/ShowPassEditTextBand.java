/*
 * Password field with an "eye", as ShowPassEditText, whose CheckBox state
 * PasswordBandVisibilityListener turns into shown or masked text.
 */
package com.galsaza.dpi.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ShowPassEditTextBand extends ShowPassEditText {

	public ShowPassEditTextBand(Context context, AttributeSet attrs) {
		super(context, attrs);
		eyeButton.setOnCheckedChangeListener(new PasswordBandVisibilityListener(this));
	}
}
