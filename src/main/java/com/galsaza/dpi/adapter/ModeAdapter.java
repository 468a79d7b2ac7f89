/*
 * Lists the device modes named in the str_mode_name array, with matching descriptions from
 * str_mode_des, and expands exactly one of them to show extra content. expandedPosition chooses
 * the expanded row and currentMode the row marked as current; both start at the mode passed in,
 * and setSelectedPosition moves them together. The expanded row shows an image for position 0, a
 * grid of four entries for position 1 and a grid of five for position 2, each grid backed by a
 * fresh ModeApplyAdapter. Clicks on a row's name area go to ModeClickListener with that row's
 * position.
 */
package com.galsaza.dpi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.activities.AppTrackActivity;
import com.galsaza.dpi.activities.OnlineTimeAddActivity;
import com.galsaza.dpi.activities.SelectAddApplyActivity;
import com.galsaza.dpi.activities.TerminalStatActivity;
import com.galsaza.dpi.activities.WebHistoryActivity;
import com.galsaza.dpi.entity.DeviceInfoEntity;
import com.galsaza.dpi.entity.MenuItemEntity;
import com.galsaza.dpi.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备模式列表适配器
 */
public class ModeAdapter extends BaseAdapter {

	/**
	 * Parallel arrays; getView indexes both by position, so str_mode_des needs at least as many
	 * entries as str_mode_name.
	 */
	private String[] modeNames;
	private String[] modeDescs;
	private LayoutInflater inflater;
	private int expandedPosition = 0;
	int currentMode = 0;
	private TranslateAnimation slideAnimation;
	Context context;
	private List applyItems;
	private List deviceApplyItems;
	DeviceInfoEntity device;

	public ModeAdapter(Context context,int mode,DeviceInfoEntity device) {

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.currentMode = mode;
		this.expandedPosition = mode;
		this.device = device;
		modeNames = this.context.getResources().getStringArray(R.array.str_mode_name);
		modeDescs = this.context.getResources().getStringArray(R.array.str_mode_des);
		// Moves a view from one of its own heights above its place down to its place, over 2000
		// ms.
		slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideAnimation.setDuration(2000);
		initApplyItems();
	}

	/**
	 * Builds both menu lists from the same five entries; existing lists are cleared rather than
	 * appended to, so a repeated call still leaves exactly five and four entries.
	 */
	private void initApplyItems() {
		MenuItemEntity itemInfo1 = new MenuItemEntity(context.getResources().getString(R.string.str_apply_statistics),
				R.drawable.check_apply_statistics, TerminalStatActivity.class);
		MenuItemEntity itemInfo2 = new MenuItemEntity(context.getResources().getString(R.string.str_apply_track),
				R.drawable.check_apply_track, AppTrackActivity.class);
		MenuItemEntity itemInfo3 = new MenuItemEntity(context.getResources().getString(R.string.str_apply_control),
				R.drawable.check_apply_control, SelectAddApplyActivity.class);
		MenuItemEntity itemInfo4 = new MenuItemEntity(context.getResources().getString(R.string.str_web_history),
				R.drawable.check_web_history, WebHistoryActivity.class);
		MenuItemEntity itemInfo5 = new MenuItemEntity(context.getResources().getString(R.string.str_time_control),
				R.drawable.check_time_control, OnlineTimeAddActivity.class);
		if(applyItems == null){
			applyItems = new ArrayList();
		}else{
			applyItems.clear();
		}
		applyItems.add(itemInfo1);
		applyItems.add(itemInfo2);
		applyItems.add(itemInfo3);
		applyItems.add(itemInfo4);
		applyItems.add(itemInfo5);
		if(deviceApplyItems == null){
			deviceApplyItems = new ArrayList();
		}else{
			deviceApplyItems.clear();
		}
		// The device list holds statistics, track and web history plus a blank MenuItemEntity;
		// ModeApplyAdapter shows no image for any entry whose icon is 0.
		deviceApplyItems.add(itemInfo1);
		deviceApplyItems.add(itemInfo2);
		deviceApplyItems.add(itemInfo4);
		deviceApplyItems.add(new MenuItemEntity());
	}

	/**
	 * Expanding a row also makes it the current mode; the redraw collapses the old row and expands
	 * the new one.
	 */
	public void setSelectedPosition(int position) {
		expandedPosition = position;
		currentMode = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count comes from the names array, so a new mode needs both a name and a
		// description entry.
		return modeNames.length;
	}

	@Override
	public Object getItem(int position) {
		return modeNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.expandable_device_group, null);
			holder.modeTag = (ImageView) convertView.findViewById(R.id.iv_mode_tag);
			holder.modeName = (TextView) convertView.findViewById(R.id.tv_mode_name);
			holder.currentModeText = (TextView) convertView.findViewById(R.id.tv_current_mode);
			holder.modeSelect = (ImageView) convertView.findViewById(R.id.iv_mode_select);
			holder.modeDesc = (TextView) convertView.findViewById(R.id.tv_mode_des);
			holder.nameLayout = (RelativeLayout) convertView.findViewById(R.id.lay_name);
			holder.applyGrid = (MyGridView) convertView.findViewById(R.id.mode_apply_gridview);
			holder.extraLayout = (LinearLayout) convertView.findViewById(R.id.lay_extra);
			holder.tracelessImage = (ImageView)convertView.findViewById(R.id.image_traceless);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.modeName.setText(modeNames[position]);
		holder.modeDesc.setText(modeDescs[position]);
		// Each bind sets tag selection, extra layout visibility and the current-mode marks on both
		// branches, so recycled rows never keep another position's state.
		holder.modeTag.setSelected((expandedPosition == position) ? true : false);
		if (expandedPosition == position) {
			holder.extraLayout.setVisibility(View.VISIBLE);
			switch (position) {
			case 0:
				holder.tracelessImage.setVisibility(View.VISIBLE);
				holder.applyGrid.setVisibility(View.GONE);
				ViewGroup.LayoutParams layoutParams = holder.tracelessImage.getLayoutParams();
				// Sizes the image to the grid height ModeApplyAdapter last stored under "height",
				// or 474 when none has been stored.
				layoutParams.height = BaseApplication.getInstance().getDefaultPreferences().getInt("height", 474 );
				holder.tracelessImage.setLayoutParams(layoutParams);
				break;
			case 1:
				holder.applyGrid.setVisibility(View.VISIBLE);
				holder.tracelessImage.setVisibility(View.GONE);
				// Each bind of the expanded row creates a new adapter and listener, both working
				// over the shared deviceApplyItems list.
				ModeApplyAdapter deviceApplyAdapter = new ModeApplyAdapter(deviceApplyItems, context,holder.applyGrid);
				holder.applyGrid.setAdapter(deviceApplyAdapter);
				holder.applyGrid.setOnItemClickListener(new DeviceItemClickListener(this,deviceApplyAdapter));
				break;
			case 2:
				holder.applyGrid.setVisibility(View.VISIBLE);
				holder.tracelessImage.setVisibility(View.GONE);
				// Position 2 uses all five menu entries and a different listener class.
				ModeApplyAdapter applyAdapter = new ModeApplyAdapter(applyItems, context,holder.applyGrid);
				holder.applyGrid.setAdapter(applyAdapter);
				holder.applyGrid.setOnItemClickListener(new DeviceItemClickListenerAlt(this,applyAdapter));
				break;
			default:
				break;
			}

		} else {
			holder.extraLayout.setVisibility(View.GONE);
		}

		if (currentMode == position) {
			holder.currentModeText.setVisibility(View.VISIBLE);
			holder.modeSelect.setSelected(true);
		} else {
			holder.currentModeText.setVisibility(View.GONE);
			holder.modeSelect.setSelected(false);
		}

		// A new listener per bind ties the click to the position this row now shows.
		holder.nameLayout.setOnClickListener(new ModeClickListener(this, position));

		return convertView;
	}
}
