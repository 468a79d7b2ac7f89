/*
 * Keeps the name and image views of one recycled row, plus the adapter it was built for.
 */
package com.galsaza.dpi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RelieveApplyHolder {

    final RelieveApplyAdapter adapter;

    RelieveApplyHolder(RelieveApplyAdapter mAdapter) {
        this.adapter = mAdapter;
    }

    TextView nameView;
    ImageView iconView;
}
