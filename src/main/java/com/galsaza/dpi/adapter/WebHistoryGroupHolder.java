/*
 * Cached host text and expand arrow of one history group row, reused through the view tag.
 */
package com.galsaza.dpi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class WebHistoryGroupHolder {

    final WebHistoryAdapter adapter;

    WebHistoryGroupHolder(WebHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    public TextView hostView;
    public ImageView arrowView;
}
