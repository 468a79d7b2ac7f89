/*
 * Stand-in for MPAndroidChart 2.x's Utils as the in-tree j/h.java calls it under its obfuscated
 * name com.github.mikephil.charting.j.g (only convertDpToPixel).
 */
package com.github.mikephil.charting.j;

import android.content.res.Resources;

public class g {

    /** convertDpToPixel */
    public static float a(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
