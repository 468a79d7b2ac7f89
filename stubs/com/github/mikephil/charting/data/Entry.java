/*
 * Stand-in for MPAndroidChart 2.x's Entry as the app calls it (the chart library is not served in
 * that version): one value at an x index.
 */
package com.github.mikephil.charting.data;

public class Entry {

    public float val;
    public int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
