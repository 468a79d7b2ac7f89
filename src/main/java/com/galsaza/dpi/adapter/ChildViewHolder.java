/*
 * Caches the four views of one child row, found once at inflation and stored in the row's tag for
 * reuse.
 */
package com.galsaza.dpi.adapter;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

class ChildViewHolder {
    public CircleImageView icon;
    public TextView childTime;
    public TextView childApp;
    public TextView appTime;
    final ExpandableAppAdapter adapter;

    ChildViewHolder(ExpandableAppAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
