/*
 * Draws an activity's decor view into an ARGB_8888 bitmap and writes it as a PNG into SCREENSHOT/
 * under StoragePaths.getRootPath(). It returns the file, or null when the view has no size yet or
 * writing throws. Once a bitmap exists it is recycled in the finally block whether or not saving
 * worked.
 */
package com.galsaza.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galsaza.util.Logger;
import com.galsaza.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Type ScreenshotHelper
 * @desc 截屏：把当前界面保存为PNG图片，放在应用目录的SCREENSHOT/下
 */
public final class ScreenshotHelper {

    private ScreenshotHelper() {
    }

    /**
     * @desc: 截取activity当前显示的界面并保存，返回保存的文件，失败时为null
     */
    public static File takeScreenshot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // A view that has not been laid out has zero width or height, and Bitmap.createBitmap
        // throws IllegalArgumentException for a zero size, so this check returns null first.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            Logger.error("ScreenshotHelper", "界面尚未显示，无法截屏");
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // The folder name is appended to the root path by plain string concatenation, so the root
        // path must already end with a separator.
        File dir = new File(StoragePaths.getRootPath() + "SCREENSHOT/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name has one-second resolution, so two captures in the same second write to the same
        // file and the second replaces the first.
        String name = "screenshot_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".png";
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            Logger.error("ScreenshotHelper", "保存截屏失败：" + e.getMessage());
            file = null;
        } finally {
            // Recycling in finally frees the pixel memory on both the success and the failure
            // path; the bitmap is not used after this.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
