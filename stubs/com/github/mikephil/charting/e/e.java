/*
 * Stand-in for MPAndroidChart 2.x's PercentFormatter as the app calls it under its obfuscated
 * name com.github.mikephil.charting.e.e: writes a value as a percentage with one decimal.
 */
package com.github.mikephil.charting.e;

import java.text.DecimalFormat;

public class e {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    /** getFormattedValue */
    public String a(float value) {
        return format.format(value) + " %";
    }
}
