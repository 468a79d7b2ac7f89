/*
 * Stand-in for MPAndroidChart 2.x's CandleEntry as the in-tree j/e.java calls it under its
 * obfuscated name com.github.mikephil.charting.d.k: an entry with a high and a low, whose value is
 * their middle.
 */
package com.github.mikephil.charting.d;

public class k extends o {

    public float high;
    public float low;

    public k(int xIndex, float high, float low) {
        super((high + low) / 2f, xIndex);
        this.high = high;
        this.low = low;
    }

    /** getHigh */
    public float a() {
        return high;
    }
}
