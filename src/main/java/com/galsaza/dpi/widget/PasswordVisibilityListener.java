/*
 * Switches the password field of a ShowPassEditText between readable and masked input whenever the
 * attached checkbox changes state.
 */
package com.galsaza.dpi.widget;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class PasswordVisibilityListener implements OnCheckedChangeListener {
	final ShowPassEditText editText;
	
	PasswordVisibilityListener(ShowPassEditText editText){
		this.editText = editText;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked shows the characters; unchecked restores the masked text-class password type.
		if (isChecked) {
			editText.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			editText.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
}
