/*
 * Caches the time label, expand hint and tag icon of a group row for reuse when it is recycled.
 */
package com.galsaza.dpi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder {
    final ExpandableAppAdapter adapter;
    public TextView time;
    public TextView hint;
    public ImageView tagIcon;

    GroupViewHolder(ExpandableAppAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
