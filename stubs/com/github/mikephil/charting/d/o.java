/*
 * Stand-in for MPAndroidChart 2.x's Entry as the app calls it under its obfuscated name
 * com.github.mikephil.charting.d.o (the chart library is not served in that version): one value
 * at an x index.
 */
package com.github.mikephil.charting.d;

public class o {

    public float val;
    public int xIndex;

    public o(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    /** getVal */
    public float b() {
        return val;
    }

    /** getXIndex */
    public int f() {
        return xIndex;
    }
}
