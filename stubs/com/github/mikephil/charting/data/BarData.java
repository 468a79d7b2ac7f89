/*
 * Stand-in for MPAndroidChart 2.x's BarData as the in-tree utils/Transformer.java calls it: its
 * data sets and the space between bar groups.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData {

    public final List<String> xVals;
    public final List<DataSet> dataSets;
    public float groupSpace = 0.8f;

    public BarData(List<String> xVals, List<DataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets == null ? 0 : dataSets.size();
    }

    public float getGroupSpace() {
        return groupSpace;
    }
}
