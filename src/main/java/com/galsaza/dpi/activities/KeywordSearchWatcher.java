/*
 * Watches the keyword search box: the clear icon shows only while there is text, and every change
 * sends a keyword search with the trimmed text (an empty text asks for the default
 * recommendations).
 */
package com.galsaza.dpi.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class KeywordSearchWatcher implements TextWatcher {

    final DeleteKeywordsActivity activity;

    KeywordSearchWatcher(DeleteKeywordsActivity activity) {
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
        String keyword = s.toString().trim();
        activity.clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        activity.keywordManager.searchKeywords(keyword);
    }
}
