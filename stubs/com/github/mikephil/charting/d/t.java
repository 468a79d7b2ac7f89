/*
 * Stand-in for MPAndroidChart 2.x's PieData as the app calls it under its obfuscated name
 * com.github.mikephil.charting.d.t: the x labels, the one pie data set and how value labels look.
 */
package com.github.mikephil.charting.d;

import android.graphics.Typeface;

import com.github.mikephil.charting.e.e;

import java.util.List;

public class t {

    public final List<String> xVals;
    public final u dataSet;
    public e valueFormatter;
    public float valueTextSize = 13f;
    public int valueTextColor = 0xFF000000;
    public Typeface valueTypeface;

    public t(List<String> xVals, u dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    /** setValueFormatter */
    public void a(e formatter) {
        valueFormatter = formatter;
    }

    /** setValueTextSize */
    public void a(float size) {
        valueTextSize = size;
    }

    /** setValueTextColor */
    public void b(int color) {
        valueTextColor = color;
    }

    /** setValueTypeface */
    public void a(Typeface typeface) {
        valueTypeface = typeface;
    }

    /** Sum of all entry values. */
    public float total() {
        float sum = 0f;
        for (o entry : dataSet.entries) {
            sum += entry.b();
        }
        return sum;
    }
}
