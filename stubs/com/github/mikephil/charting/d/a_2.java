/*
 * Stand-in for MPAndroidChart 2.x's BarData as the in-tree j/e.java calls it under its obfuscated
 * name com.github.mikephil.charting.d.a_2: its data sets and the space between bar groups.
 */
package com.github.mikephil.charting.d;

import java.util.List;

public class a_2 {

    public final List<String> xVals;
    public final List<n> dataSets;
    public float groupSpace = 0.8f;

    public a_2(List<String> xVals, List<n> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    /** getDataSetCount */
    public int f() {
        return dataSets == null ? 0 : dataSets.size();
    }

    /** getGroupSpace */
    public float a() {
        return groupSpace;
    }
}
