/*
 * Fills a GridView with MenuItemEntity cells, each showing a name and an optional icon. Besides
 * binding cells, getView records the grid's current height in the default preferences under
 * "height", which ModeAdapter reads back to size its traceless image.
 */
package com.galsaza.dpi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.MenuItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ModeApplyAdapter extends BaseAdapter {
	/**
	 * Starts empty, but the constructor replaces it; getCount treats a null list as zero cells.
	 */
	private List items = new ArrayList();;
	private LayoutInflater inflater;
	private GridView  gridView;
	public ModeApplyAdapter(List applyItems, Context context, GridView gv){
		this.items = applyItems;
		this.gridView = gv;
		inflater = LayoutInflater.from(context);		
	}
	private void saveGridHeight(int height){
		BaseApplication.getInstance().getDefaultPreferences().putInt("height", height );
	}
	public void setItems(List applyItems){
		this.items = applyItems;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return (items!= null )? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ModeApplyViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_mode_apply, null);
			holder = new ModeApplyViewHolder(this);
			holder.applyName = (TextView) convertView.findViewById(R.id.tv_apply);
			holder.applyImage = (ImageView)convertView.findViewById(R.id.image_apply);
			
			convertView.setTag(holder);
		}else{
			holder = (ModeApplyViewHolder)convertView.getTag();
		}
		holder.applyName.setText(((MenuItemEntity)items.get(position)).getName());
		// An icon of 0 clears the image so a recycled cell does not keep the previous icon; any
		// other value is used as a drawable resource id.
		if(((MenuItemEntity)items.get(position)).getIcon() == 0){
			holder.applyImage.setImageBitmap(null);
		}else{
			holder.applyImage.setImageResource(((MenuItemEntity)items.get(position)).getIcon());
		}
		// Runs on every cell bind; before the grid is laid out getHeight() returns 0, and that
		// value is stored as well.
		saveGridHeight(gridView.getHeight());
		return convertView;
	}

}
