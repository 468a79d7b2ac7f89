/*
 * Stand-in for PhotoPicker's picker screen (me.iwf.photopicker.PhotoPickerActivity; the library is
 * not served). It has no gallery of its own: it asks the system image picker for one image (the
 * app asks for one), keeps it as a file of the app's own and returns RESULT_OK with its path under
 * "SELECTED_PHOTOS", as the library does. A cancel returns RESULT_CANCELED with nothing chosen.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    private static final int REQUEST_SYSTEM_PICKER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            // Without gifs, only still image types are offered.
            if (!getIntent().getBooleanExtra(PhotoPickerIntent.EXTRA_SHOW_GIF, false)) {
                pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp"});
            }
            startActivityForResult(pick, REQUEST_SYSTEM_PICKER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> photos = new ArrayList<String>();
        if (requestCode == REQUEST_SYSTEM_PICKER && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                photos.add(keep(data.getData()).getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_SELECTED_PHOTOS, photos));
        }
        finish();
    }

    /** Copies the image into the app's own files, so that its path stays readable. */
    private File keep(Uri uri) throws IOException {
        File dir = new File(getFilesDir(), "photopicker");
        dir.mkdirs();
        File file = new File(dir, String.valueOf(System.currentTimeMillis()));
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }
}
