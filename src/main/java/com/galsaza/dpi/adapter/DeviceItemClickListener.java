/*
 * Handles a tap on a menu row. It looks up that row's MenuItemEntity in the ModeApplyAdapter and
 * navigates to the entry's target screen. The owning ModeAdapter's device goes with it in a bundle
 * under "device".
 */
package com.galsaza.dpi.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.entity.MenuItemEntity;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final ModeAdapter owner;
    final ModeApplyAdapter adapter;

	DeviceItemClickListener(ModeAdapter modeadapter, ModeApplyAdapter adapter) {
        owner = modeadapter;
        this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position,
			long id) {
		final  MenuItemEntity entity = (MenuItemEntity) adapter.getItem(position);
		// The blank cell that fills the row has no screen to open.
		if (entity.getTarget() == null) {
			return;
		}
        Bundle bundle = new Bundle();
        // owner.context must be a BaseActivity, or the casts on the next line throw
        // ClassCastException.
        bundle.putSerializable("device", owner.device);
        ((BaseActivity) owner.context).navigateTo((Activity) owner.context, entity.getTarget(), bundle);
	}

}
