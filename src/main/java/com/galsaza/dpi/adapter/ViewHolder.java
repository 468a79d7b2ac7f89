/*
 * Holds references to one row's icon, title, subtitle, layouts, action texts and grid for a
 * ModeAdapter. The owner field links the holder to the adapter that created it.
 */
package com.galsaza.dpi.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.dpi.widget.MyGridView;

class ViewHolder {
    final ModeAdapter owner;
	ViewHolder(ModeAdapter modeadapter){
		owner= modeadapter;
	}
    public ImageView icon;
   public TextView title;
    public RelativeLayout contentLayout;
    public LinearLayout footerLayout;
   public TextView modifyText;
    public TextView subtitle;
  public   ImageView deleteIcon;
    public ImageView arrowIcon;
   public MyGridView gridView;
}
