/*
 * Dispatches clicks from the photo menu by view id: one button opens the rename dialog, another
 * launches a photo picker; either way the menu is closed afterwards.
 */
package com.galsaza.dpi.activities;

import android.view.View;

import com.galsaza.dpi.R;

import me.iwf.photopicker.utils.PhotoPickerIntent;

class ControlNewModeEditClickListener implements View.OnClickListener {
    final ControlNewModeActivity activity;

    ControlNewModeEditClickListener( ControlNewModeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modify_name:
                activity.showRenameDialog();
                activity.photoMenu.dismiss();
                break;
            case R.id.btn_modify_portrait:
                // The picker is started for a result with request code 100, so the activity's
                // result handling has to match that code.
                PhotoPickerIntent picIntent = new PhotoPickerIntent(activity);
                picIntent.setPhotoCount(1);
                picIntent.setShowCamera(true);
                picIntent.setShowGif(false);
                activity.startActivityForResult(picIntent, 100);
                activity.photoMenu.dismiss();
                break;
            default:
                break;
        }
    }
}
