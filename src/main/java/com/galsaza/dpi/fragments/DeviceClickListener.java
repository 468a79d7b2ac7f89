/*
 * Opens ControlNewModeActivity for the tapped row, passing that DeviceInfoEntity as the "device"
 * extra.
 */
package com.galsaza.dpi.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.activities.ControlNewModeActivity;

import java.io.Serializable;

class DeviceClickListener implements android.widget.AdapterView.OnItemClickListener {
final DesktopFragment fragment;

DeviceClickListener(DesktopFragment desktopfragment) {
    fragment = desktopfragment;
}

@Override
public void onItemClick(AdapterView adapterview, View view, int position, long id)
{
    Bundle bundle = new Bundle();
    // Uses the position directly as a list index, which assumes the list has no header rows.
    bundle.putSerializable("device", (Serializable)fragment.devices.get(position));
    ((BaseActivity)fragment.getActivity()).navigateTo(fragment.getActivity(), ControlNewModeActivity.class, bundle);
}
}
