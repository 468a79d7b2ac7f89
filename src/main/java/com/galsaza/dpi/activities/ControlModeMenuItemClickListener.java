package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galsaza.dpi.entity.MenuItemEntity;

class ControlModeMenuItemClickListener implements AdapterView.OnItemClickListener {

    final ControlModeActivity activity;

    ControlModeMenuItemClickListener(ControlModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires modeAppAdapter to hold only MenuItemEntity objects at each position;
        // any other type throws ClassCastException.
        MenuItemEntity item = (MenuItemEntity) activity.modeAppAdapter.getItem(position);
        Bundle bundle = new Bundle();
        // The next activity must read the terminal under the "device" key, and putSerializable
        // requires the terminal to be Serializable.
        bundle.putSerializable("device", activity.terminal);
        //把当前终端信息放入Bundle中，传递到接下来的Activity中
        activity.navigateTo(activity, item.getTarget(), bundle);
    }
}
