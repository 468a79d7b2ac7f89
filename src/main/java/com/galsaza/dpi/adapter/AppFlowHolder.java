/*
 * Cached icon, name, rank and extra text views of one AppFlowAdapter row, stored in the view tag
 * for reuse.
 */
package com.galsaza.dpi.adapter;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

class AppFlowHolder {

    final AppFlowAdapter adapter;

    AppFlowHolder(AppFlowAdapter adapter) {
        this.adapter = adapter;
    }

    CircleImageView iconView;
    TextView nameView;
    TextView indexView;
    TextView extraView;
}
