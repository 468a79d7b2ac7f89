/*
 * Updates DesktopFragment from two broadcasts. A router release sets its routerReleased flag and
 * stops device polling. A mode change copies the new mode onto the matching row and redraws the
 * list.
 */
package com.galsaza.dpi.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galsaza.dpi.entity.DeviceInfoEntity;

class ModeChangeReceiver extends BroadcastReceiver {
final DesktopFragment fragment;

ModeChangeReceiver(DesktopFragment desktopfragment) {
    super();
    fragment = desktopfragment;
}

@Override
public void onReceive(Context context, Intent intent)
{
    if(intent.getAction().equals("release.router.action"))
    {
        fragment.routerReleased = true;
        if(fragment.devicePoller != null)
            fragment.devicePoller.stop();
    } else
    if(intent.getAction().equals("mode.changed.action"))
    {
        DeviceInfoEntity deviceinfoentity = (DeviceInfoEntity)intent.getSerializableExtra("device");
        // Ignored when the extra is missing or the list is empty.
        if(deviceinfoentity != null && fragment.devices != null && fragment.devices.size() > 0)
        {
            int i = 0;
            do
            {
                if(i >= fragment.devices.size())
                    break;

                // Matches on deviceName, which holds the MAC, and updates only the first match.
                // refreshList runs even when no row matches.
                if(((DeviceInfoEntity)fragment.devices.get(i)).getDeviceName().equals(deviceinfoentity.getDeviceName()))
                {
                    ((DeviceInfoEntity)fragment.devices.get(i)).setMode(deviceinfoentity.getMode());
                    break;
                }
                i++;
            } while(true);
            fragment.refreshList();
        } else
        {
            return;
        }
    }
}
}
