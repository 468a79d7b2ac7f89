/*
 * Shows a list of AppSpeedEntity rows, each with the app's name, its current speed and its icon.
 * Items are read by position straight from the list given to the constructor, and rows are
 * recycled through a CurrentAppViewHolder kept in the view's tag.
 */
package com.galsaza.dpi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.AppSpeedEntity;
import com.galsaza.util.DecimalFormatUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CurrentAppAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list; every entry must be an AppSpeedEntity, since getView casts it.
	 */
	private List items;
	public CurrentAppAdapter(Context context, List items){
		this.context = context;
		this.items = items;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CurrentAppViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_current_app, null);
			holder = new CurrentAppViewHolder(this);
			holder.icon = (CircleImageView)convertView.findViewById(R.id.iv_app_icon);
			holder.appName = (TextView)convertView.findViewById(R.id.tx_app_name);
			holder.appSpeed = (TextView)convertView.findViewById(R.id.tx_app_speed);
			convertView.setTag(holder);
		}else{
			holder = (CurrentAppViewHolder)convertView.getTag();
		}
		
		AppSpeedEntity info = (AppSpeedEntity)items.get(position);
		// A name longer than four characters, such as five letters, marks the name view selected;
		// a shorter name leaves the selection unchanged.
		if(info.getAppName().length() > 4){
			holder.appName.setSelected(true);
		}
		holder.appName.setText(info.getAppName());
		// The speed text is the value formatted with the #.## pattern, then the unit, then the
		// per-second suffix string.
		String speed = DecimalFormatUtil.format("#.##", Double.valueOf(info.getSpeedInfo().getValue()))
				+ info.getSpeedInfo().getUnit() + context.getResources().getString(R.string.str_unit_speed_s);
		holder.appSpeed.setText(speed);
		// A non-empty icon URL is passed to ImageLoader.displayImage with the default app icon options; a null or
		// empty one falls back to the bundled default icon.
		if(!TextUtils.isEmpty(info.getIconUrl())){
			ImageLoader.getInstance().displayImage(info.getIconUrl(),holder.icon, BaseApplication.getInstance().getDefaultAppIconOptions());
		}else{
			holder.icon.setImageResource(R.mipmap.icon_defalt_app);
		}
		return convertView;
	}

}
