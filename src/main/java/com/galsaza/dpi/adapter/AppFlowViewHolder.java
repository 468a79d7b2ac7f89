/*
 * Holds five row TextViews and the OnlineTimeAdapter given at construction; it has no behaviour of
 * its own.
 */
package com.galsaza.dpi.adapter;

import android.widget.TextView;

class AppFlowViewHolder {

    final OnlineTimeAdapter adapter;

    AppFlowViewHolder(OnlineTimeAdapter adapter) {
        this.adapter = adapter;
    }

    TextView appNameView;
    TextView indexView;
    TextView flowView;
    TextView unitView;
    TextView extraView;
}
