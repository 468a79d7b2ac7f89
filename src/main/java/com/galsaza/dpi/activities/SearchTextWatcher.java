/*
 * Watches the app search box: the clear icon shows only while there is text, and every change
 * searches the apps by the trimmed text (an empty text lists all, as tapping the empty box does).
 */
package com.galsaza.dpi.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    final SelectAddApplyActivity activity;

    SearchTextWatcher(SelectAddApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        activity.searchApps(s.toString().trim());
    }
}
