/*
 * Stand-in for MPAndroidChart 2.x's ColorTemplate as the app calls it under its obfuscated name
 * com.github.mikephil.charting.j.a_2: the library's predefined colour sets and its holo blue.
 */
package com.github.mikephil.charting.j;

import android.graphics.Color;

public class a_2 {

    /** LIBERTY_COLORS */
    public static final int[] a = {
            Color.rgb(207, 248, 246), Color.rgb(148, 212, 212), Color.rgb(136, 180, 187),
            Color.rgb(118, 174, 175), Color.rgb(42, 109, 130)
    };
    /** JOYFUL_COLORS */
    public static final int[] b = {
            Color.rgb(217, 80, 138), Color.rgb(254, 149, 7), Color.rgb(254, 247, 120),
            Color.rgb(106, 167, 134), Color.rgb(53, 194, 209)
    };
    /** PASTEL_COLORS */
    public static final int[] c = {
            Color.rgb(64, 89, 128), Color.rgb(149, 165, 124), Color.rgb(217, 184, 162),
            Color.rgb(191, 134, 134), Color.rgb(179, 48, 80)
    };
    /** COLORFUL_COLORS */
    public static final int[] d = {
            Color.rgb(193, 37, 82), Color.rgb(255, 102, 0), Color.rgb(245, 199, 0),
            Color.rgb(106, 150, 31), Color.rgb(179, 100, 53)
    };
    /** VORDIPLOM_COLORS */
    public static final int[] e = {
            Color.rgb(192, 255, 140), Color.rgb(255, 247, 140), Color.rgb(255, 208, 140),
            Color.rgb(140, 234, 255), Color.rgb(255, 140, 157)
    };

    /** getHoloBlue */
    public static int a() {
        return Color.rgb(51, 181, 229);
    }
}
