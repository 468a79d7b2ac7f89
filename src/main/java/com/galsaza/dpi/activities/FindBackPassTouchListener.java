/*
 * Hides the soft keyboard when the view is touched, using the window token of whichever view
 * currently has focus.
 */
package com.galsaza.dpi.activities;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FindBackPassTouchListener implements View.OnTouchListener {
    final FindBackPassActivity activity;

    FindBackPassTouchListener( FindBackPassActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // No focused view means no token, so false lets the touch pass on; otherwise true from the
        // hide call consumes the touch.
        if (focus == null) {
            return false;
        }
        return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
