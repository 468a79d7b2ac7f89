/*
 * Switches the password field of a ShowPassEditTextBand between readable and masked input whenever
 * the attached checkbox changes state.
 */
package com.galsaza.dpi.widget;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class PasswordBandVisibilityListener implements OnCheckedChangeListener {
	final ShowPassEditTextBand editText;
	
	PasswordBandVisibilityListener(ShowPassEditTextBand editText){
		this.editText = editText;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked reveals the characters; unchecked restores the masked text-class password input
		// type.
		if (isChecked) {
			editText.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			editText.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
}
