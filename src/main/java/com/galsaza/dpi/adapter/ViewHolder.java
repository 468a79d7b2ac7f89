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
    public ImageView modeTag;
   public TextView modeName;
    public RelativeLayout nameLayout;
    public LinearLayout extraLayout;
   public TextView currentModeText;
    public TextView modeDesc;
  public   ImageView modeSelect;
    public ImageView tracelessImage;
   public MyGridView applyGrid;
}
