/*
 * Caches the image, name, mode, arrow and mine views of one device row, found once when the row is
 * inflated.
 */
package com.galsaza.dpi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

class DeviceViewHolder {
	CircleImageView deviceImage;
	TextView deviceName;
	TextView mode;
	ImageView toRightImage;
	TextView mine;
	final DeviceAdapter adapter;
	DeviceViewHolder(DeviceAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
