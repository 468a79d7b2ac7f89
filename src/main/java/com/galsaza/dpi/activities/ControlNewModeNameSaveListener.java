/*
 * Handles the rename dialog's save button: stores the typed text as newDeviceName, then warns if
 * it is empty or otherwise sends the set-name request.
 */
package com.galsaza.dpi.activities;

import android.text.TextUtils;
import android.view.View;

import com.galsaza.dpi.R;
import com.galsaza.dpi.widget.HudManager;

import org.json.JSONException;

class ControlNewModeNameSaveListener implements View.OnClickListener {
    final ControlNewModeActivity activity;

    ControlNewModeNameSaveListener( ControlNewModeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.newDeviceName = activity.modifyNameDialog.getInputText();

        // Null or empty text only shows a hint; nothing is sent.
        if (TextUtils.isEmpty(activity.newDeviceName)) {
            HudManager.getInstance().showInfo(activity, activity.getResources().getString(R.string.str_modify_name_hint));
        } else {
            try {
                activity.requestSetDeviceName();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The dialog closes every time, even after a warning or a JSON build failure.
        activity.modifyNameDialog.dismiss();
    }
}
