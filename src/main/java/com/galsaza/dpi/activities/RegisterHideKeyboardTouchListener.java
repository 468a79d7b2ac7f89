/*
 * Hides the soft keyboard on touch using the focused view's window token.
 */
package com.galsaza.dpi.activities;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class RegisterHideKeyboardTouchListener implements View.OnTouchListener {
    final RegisterActivity activity;

    RegisterHideKeyboardTouchListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hand over, so the touch is returned
        // unconsumed.
        if (focus == null) {
            return false;
        }
        // The touch counts as consumed only when the hide request reports true; flag 0 asks for no
        // special hide behaviour.
        return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
