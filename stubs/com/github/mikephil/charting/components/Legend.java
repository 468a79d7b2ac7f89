/*
 * Stand-in for MPAndroidChart 2.x's Legend as the app calls it: where the legend goes and the
 * space between its entries.
 */
package com.github.mikephil.charting.components;

public class Legend {

    /** Legend.LegendPosition (only the position the app uses). */
    public enum LegendPosition {
        RIGHT_OF_CHART_INSIDE
    }

    /** null: the chart draws no legend. */
    public LegendPosition position;
    public float xEntrySpace = 6f;
    public float yEntrySpace = 0f;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }
}
