/*
 * Stand-in for PhotoPicker's me.iwf.photopicker.utils.PhotoPickerIntent (the library is not
 * served): an Intent for the stand-in picker screen, me.iwf.photopicker.PhotoPickerActivity. The
 * picker options the app sets travel as extras under the library's names.
 */
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

public class PhotoPickerIntent extends Intent {

    public static final String EXTRA_PHOTO_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setPhotoCount(int photoCount) {
        putExtra(EXTRA_PHOTO_COUNT, photoCount);
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(EXTRA_SHOW_CAMERA, showCamera);
    }

    public void setShowGif(boolean showGif) {
        putExtra(EXTRA_SHOW_GIF, showGif);
    }
}
