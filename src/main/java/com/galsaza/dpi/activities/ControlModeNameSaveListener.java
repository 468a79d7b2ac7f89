/*
 * Handles the rename dialog's save button: stores the typed name on the activity, then either
 * warns that it is empty or sends the set-name request.
 */
package com.galsaza.dpi.activities;

import android.text.TextUtils;
import android.view.View;

import com.galsaza.dpi.R;
import com.galsaza.dpi.widget.HudManager;

import org.json.JSONException;

class ControlModeNameSaveListener implements View.OnClickListener {
    final ControlModeActivity activity;

    ControlModeNameSaveListener( ControlModeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pendingDeviceName = activity.modifyNameDialog.getInputText();

        // An empty or null input shows a hint and sends nothing.
        if (TextUtils.isEmpty(activity.pendingDeviceName)) {
            HudManager.getInstance().showInfo(activity, activity.getResources().getString(R.string.str_modify_name_hint));
        } else {
            try {
                activity.requestSetDeviceName();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The dialog closes in every case, including after an empty name or a JSON build failure.
        activity.modifyNameDialog.dismiss();
    }
}
