/*
 * Stand-in for MPAndroidChart 2.x's PieDataSet as the app calls it under its obfuscated name
 * com.github.mikephil.charting.d.u: the slices' entries plus the gap between slices and how far a
 * selected slice moves out.
 */
package com.github.mikephil.charting.d;

import java.util.List;

public class u extends n {

    public float sliceSpace;
    public float selectionShift = 18f;

    public u(List<o> entries, String label) {
        super(entries, label);
    }

    /** setSliceSpace (degrees) */
    public void b(float space) {
        sliceSpace = space;
    }

    /** setSelectionShift */
    public void c(float shift) {
        selectionShift = shift;
    }
}
