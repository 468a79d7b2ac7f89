/*
 * Holds one current-app row's icon, name and speed views so getView avoids repeated lookups.
 */
package com.galsaza.dpi.adapter;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

class CurrentAppViewHolder {
	public CircleImageView icon;
	public TextView appName;
	public TextView appSpeed;
	final CurrentAppAdapter adapter;
	CurrentAppViewHolder(CurrentAppAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
