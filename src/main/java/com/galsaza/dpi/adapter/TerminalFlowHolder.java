/*
 * Cached icon and four text views of one terminal traffic row, stored in the row's tag by
 * TerminalFlowAdapter.
 */
package com.galsaza.dpi.adapter;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

class TerminalFlowHolder {

    final TerminalFlowAdapter adapter;

    TerminalFlowHolder(TerminalFlowAdapter adapter) {
        this.adapter = adapter;
    }

    CircleImageView iconView;
    TextView nameView;
    TextView flowView;
    TextView unitView;
    TextView extraView;
}
