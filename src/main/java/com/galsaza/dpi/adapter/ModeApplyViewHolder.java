/*
 * Holds the name and icon views of one grid cell for reuse.
 */
package com.galsaza.dpi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ModeApplyViewHolder {
	public TextView applyName;
	public ImageView applyImage;
	final ModeApplyAdapter adapter;
	ModeApplyViewHolder(ModeApplyAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
