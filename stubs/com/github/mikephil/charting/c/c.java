/*
 * Stand-in for MPAndroidChart 2.x's Legend as the app calls it under its obfuscated name
 * com.github.mikephil.charting.c.c: where the legend goes and the space between its entries.
 */
package com.github.mikephil.charting.c;

public class c {

    /** null: the chart draws no legend. */
    public f position;
    public float xEntrySpace = 6f;
    public float yEntrySpace = 0f;

    /** setPosition */
    public void a(f position) {
        this.position = position;
    }

    /** setXEntrySpace */
    public void b(float space) {
        xEntrySpace = space;
    }

    /** setYEntrySpace */
    public void a(float space) {
        yEntrySpace = space;
    }
}
