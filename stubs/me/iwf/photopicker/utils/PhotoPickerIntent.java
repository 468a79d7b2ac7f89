/*
 * Stand-in for PhotoPicker's me.iwf.photopicker.utils.PhotoPickerIntent (the library is not
 * served): instead of the library's own gallery screen it opens the system image picker
 * (ACTION_GET_CONTENT for image/*). The picker options the app sets travel as extras under the
 * library's names; a count above one also asks the system picker for several images.
 */
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;

public class PhotoPickerIntent extends Intent {

    public static final String EXTRA_PHOTO_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    public PhotoPickerIntent(Context context) {
        super(Intent.ACTION_GET_CONTENT);
        setType("image/*");
        addCategory(Intent.CATEGORY_OPENABLE);
    }

    public void setPhotoCount(int photoCount) {
        putExtra(EXTRA_PHOTO_COUNT, photoCount);
        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, photoCount > 1);
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(EXTRA_SHOW_CAMERA, showCamera);
    }

    /** Without gifs, only still image types are offered. */
    public void setShowGif(boolean showGif) {
        putExtra(EXTRA_SHOW_GIF, showGif);
        if (showGif) {
            removeExtra(Intent.EXTRA_MIME_TYPES);
        } else {
            putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp"});
        }
    }
}
