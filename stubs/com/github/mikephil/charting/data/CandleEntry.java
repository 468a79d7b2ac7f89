/*
 * Stand-in for MPAndroidChart 2.x's CandleEntry as the in-tree utils/Transformer.java calls it: an
 * entry with a high and a low, whose value is their middle.
 */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    public float high;
    public float low;

    public CandleEntry(int xIndex, float high, float low) {
        super((high + low) / 2f, xIndex);
        this.high = high;
        this.low = low;
    }

    public float getHigh() {
        return high;
    }
}
