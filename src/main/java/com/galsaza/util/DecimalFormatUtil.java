/*
 * Static helpers that format a number with a DecimalFormat pattern and turn a Bitmap into a PNG
 * Base64 string and back again.
 */
package com.galsaza.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;

/**
 * 数字格式化及图片与字符串互转
 */
public final class DecimalFormatUtil {

    private DecimalFormatUtil() {
    }

    /**
     * 按指定样式格式化数字，例如 format("#.##", 1.234) 得到 "1.23"
     */
    public static String format(String pattern, double value) {
        // A new DecimalFormat on each call keeps formatter instances from being shared between
        // threads. The default locale decides the decimal separator.
        return new DecimalFormat(pattern).format(value);
    }

    /**
     * 图片转为Base64字符串（PNG）
     */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // NO_WRAP leaves out line breaks; decoding with Base64.DEFAULT still reads this form.
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Base64字符串转为图片，空串或无法解码时返回null
     */
    public static Bitmap stringToBitmap(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
