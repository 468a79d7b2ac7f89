/*
 * Cached name, icon, add button and percent views of one AddApplyAdapter row, reused through the
 * row's view tag.
 */
package com.galsaza.dpi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AddApplyHolder {

    final AddApplyAdapter adapter;

    AddApplyHolder(AddApplyAdapter mAdapter) {
        this.adapter = mAdapter;
    }

    TextView nameView;
    ImageView iconView;
    TextView addButton;
    TextView percentView;
}
