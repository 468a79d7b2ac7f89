/*
 * "Delete" button of the delete dialog: closes the dialog and sends the rule in pendingDeleteTime
 * for deletion. A delete is sent through the same set command as an edit, as a rule that keeps
 * only its id, with empty start, stop and weekdays; the reply (REQUEST_SET_ONLINE_TIME) removes
 * the rule from the list.
 */
package com.galsaza.dpi.activities;

import android.view.View;

import com.galsaza.dpi.entity.TimePolicyEntity;
import com.galsaza.dpi.widget.HudManager;

class OnlineTimeAddDeleteClickListener implements View.OnClickListener {
    final OnlineTimeAddActivity activity;

    OnlineTimeAddDeleteClickListener(OnlineTimeAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteDialog.dismiss();
        HudManager.getInstance().showLoading(activity, "", true);
        TimePolicyEntity deleteTime = new TimePolicyEntity();
        deleteTime.setTimeId(activity.pendingDeleteTime.getTimeId());
        deleteTime.setTimeStart("");
        deleteTime.setTimeStop("");
        deleteTime.setWeekdays("");
        activity.onlineTimeManager.setOnlineTime(deleteTime);
    }
}
