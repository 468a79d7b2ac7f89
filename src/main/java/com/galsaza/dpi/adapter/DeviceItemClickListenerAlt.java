/*
 * Behaves the same as DeviceItemClickListener. On a row tap it fetches that position's
 * MenuItemEntity from the ModeApplyAdapter and asks the hosting BaseActivity to navigate to the
 * entity's target.
 */
package com.galsaza.dpi.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.entity.MenuItemEntity;

class DeviceItemClickListenerAlt implements AdapterView.OnItemClickListener {
	
    final ModeAdapter owner;
    final ModeApplyAdapter adapter;
    
	 DeviceItemClickListenerAlt(ModeAdapter modeadapter, ModeApplyAdapter adapter) {		
        owner = modeadapter;
        this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position,
			long id) {
		final  MenuItemEntity entity = (MenuItemEntity) adapter.getItem(position);
        Bundle bundle = new Bundle();
        // The receiving screen reads the device from the "device" key, so this key must match on
        // both sides.
        bundle.putSerializable("device", owner.device);
        ((BaseActivity) owner.context).navigateTo((Activity) owner.context, entity.getTarget(), bundle);		
	}

}
