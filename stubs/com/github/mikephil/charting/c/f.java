/*
 * Stand-in for MPAndroidChart 2.x's Legend.LegendPosition as the app calls it under its
 * obfuscated name com.github.mikephil.charting.c.f (only the position the app uses).
 */
package com.github.mikephil.charting.c;

public enum f {
    RIGHT_OF_CHART_INSIDE
}
