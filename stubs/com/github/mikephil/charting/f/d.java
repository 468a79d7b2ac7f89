/*
 * Stand-in for MPAndroidChart 2.x's Highlight as the app calls it under its obfuscated name
 * com.github.mikephil.charting.f.d: which entry (x index) of which data set is selected.
 */
package com.github.mikephil.charting.f;

public class d {

    public final int xIndex;
    public final int dataSetIndex;

    public d(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }
}
