package com.galsaza.dpi.activities;

import android.view.View;

import com.galsaza.dpi.R;

import me.iwf.photopicker.utils.PhotoPickerIntent;

class ControlModeEditClickListener implements View.OnClickListener {

    final ControlModeActivity activity;

    ControlModeEditClickListener(ControlModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_modify_name: {
                // The dialog is shown before the popup is dismissed. Both steps run in the same
                // click, so the popup closes once the dialog is up.
                activity.showModifyNameDialog();
                activity.portraitPopup.dismiss();
                break;
            }

            case R.id.btn_modify_portrait: {
                //创建Intent实例
                PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                intent.setPhotoCount(1);
                intent.setShowCamera(true);
                intent.setShowGif(false);
                // Request code 100 is the value the activity's result handling must match to
                // receive the picked photo.
                activity.startActivityForResult(intent, 100);
                activity.portraitPopup.dismiss();
                break;
            }

            default:
                break;
        }
    }
}
