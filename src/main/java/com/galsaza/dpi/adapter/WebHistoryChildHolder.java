/*
 * Cached URL, date, time and copy-button views of one history child row, reused through the view
 * tag.
 */
package com.galsaza.dpi.adapter;

import android.widget.TextView;

class WebHistoryChildHolder {

    final WebHistoryAdapter adapter;

    WebHistoryChildHolder(WebHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    public TextView urlView;
    public TextView dateView;
    public TextView timeView;
    public TextView copyButton;
}
