/*
 * Stand-in for MPAndroidChart 2.x's PieDataSet as the app calls it: the slices' entries plus the
 * gap between slices and how far a selected slice moves out.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet {

    public float sliceSpace;
    public float selectionShift = 18f;

    public PieDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** In degrees. */
    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }
}
