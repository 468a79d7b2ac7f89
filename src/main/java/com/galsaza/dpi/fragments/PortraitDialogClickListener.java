/*
 * Handles clicks inside the fragment's portrait popup. One button opens the photo picker for a
 * result and the other opens the rename dialog, and both dismiss the popup afterwards.
 */
package com.galsaza.dpi.fragments;

import android.view.View;

import com.galsaza.dpi.R;

import me.iwf.photopicker.utils.PhotoPickerIntent;

class PortraitDialogClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    PortraitDialogClickListener(AboutFragment aboutFragment) {
        this.fragment = aboutFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modify_portrait:
                PhotoPickerIntent intent = new PhotoPickerIntent(this.fragment.getActivity());
                intent.setPhotoCount(1);
                intent.setShowCamera(true);
                intent.setShowGif(false);
                // The fragment's result handling must check for request code 100 to pick up the
                // chosen photo.
                this.fragment.startActivityForResult(intent, 100);
                this.fragment.portraitPopup.dismiss();
                return;
            case R.id.btn_modify_name:
                this.fragment.showModifyNameDialog();
                this.fragment.portraitPopup.dismiss();
                return;
            // Clicks from any other view id do nothing and leave the popup open.
            default:
                return;
        }
    }
}
