/*
 * Stand-in for MPAndroidChart 2.x's Utils as the in-tree utils/ViewPortHandler.java calls it (only
 * convertDpToPixel).
 */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public class Utils {

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
