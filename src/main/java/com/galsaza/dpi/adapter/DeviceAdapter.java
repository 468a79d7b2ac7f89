/*
 * Lists DeviceInfoEntity rows showing each device's IP, mode name and image, plus a marker when
 * the device name matches this phone's Wi-Fi MAC address. The row layout arrives as a resource id
 * and must contain every view id that getView looks up. setDevices swaps the list and notifies the
 * view.
 */
package com.galsaza.dpi.adapter;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.BaseSwipListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.DeviceInfoEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DeviceAdapter extends BaseSwipListAdapter {
	/**
	 * Raw list; every entry must be a DeviceInfoEntity, since getView casts it.
	 */
	private List devices;
	private int layoutResId;
	private Context context;
	public DeviceAdapter(Context context, int layoutResId, List devices){
		this.layoutResId = layoutResId;
		this.context = context;
		this.devices = devices;
	}
	public void setDevices(List devices){
		this.devices = devices;
		this.notifyDataSetChanged();
	}
	@Override
	public boolean getSwipEnableByPosition(int position) {
		return false;
	}
	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings({ "deprecation", "static-access" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceInfoEntity info = (DeviceInfoEntity) getItem(position);
		DeviceViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					layoutResId, null);
			holder = new DeviceViewHolder(this);
			holder.deviceImage = (CircleImageView) convertView
					.findViewById(R.id.image_device);
			holder.deviceName = (TextView) convertView
					.findViewById(R.id.tv_device_name);
			holder.mode = (TextView) convertView.findViewById(R.id.tv_mode);
			holder.toRightImage = (ImageView) convertView
					.findViewById(R.id.image_toright);
			holder.mine = (TextView) convertView
					.findViewById(R.id.tv_mine);
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		// Disabled devices are made INVISIBLE rather than GONE, so the row keeps its space in the
		// list.
		if (info.isEnabled()) {
			convertView.setVisibility(View.VISIBLE);
		} else {
			convertView.setVisibility(View.INVISIBLE);
		}
		// Falls back to the unknown-device string when the IP is null or empty.
		holder.deviceName.setText(TextUtils.isEmpty(info.getIp() ) ? context.getResources()
				.getString(R.string.str_unknown_device) : info.getIp());
		holder.mode.setText(info.getModeName());
		holder.deviceName.setSelected(true);
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// The mine marker is shown only when this phone's Wi-Fi MAC address equals the entity's
		// device name, ignoring case.
		String mac = wifiManager.getConnectionInfo().getMacAddress();
			if (mac.equalsIgnoreCase(info.getDeviceName())) {
				holder.mine.setVisibility(View.VISIBLE);
			} else {
				holder.mine.setVisibility(View.GONE);
			}
		holder.toRightImage.setVisibility(View.INVISIBLE);
		// Status 1 gets a blue name and black mode text; any other value greys both, and both
		// branches set colors so recycled rows are reset.
		if(info.getStatus() == 1){
			holder.deviceName.setTextColor(context.getResources().getColor(R.color.color_default_light_blue));
			holder.mode.setTextColor(context.getResources().getColor(R.color.black));
		}else{
			holder.deviceName.setTextColor(context.getResources().getColor(R.color.color_light_grey));
			holder.mode.setTextColor(context.getResources().getColor(R.color.color_light_grey));
		}
		// A non-empty MAC is passed to ImageLoader.displayImage with the Android icon options; otherwise the
		// entity's own icon resource is used.
		if (!TextUtils.isEmpty(info.getMac())) {
			ImageLoader.getInstance().displayImage(info.getMac(),holder.deviceImage, BaseApplication.getInstance().getAndroidIconOptions());
		}else{
			holder.deviceImage.setImageResource(info.getIconRes());
		}
		return convertView;
	}

}
