/*
 * Stand-in for MPAndroidChart 2.x's DataSet as the app calls it under its obfuscated name
 * com.github.mikephil.charting.d.n: a labelled list of entries with the colours to draw them in.
 */
package com.github.mikephil.charting.d;

import java.util.ArrayList;
import java.util.List;

public abstract class n {

    public final List<o> entries;
    public final String label;
    public final List<Integer> colors = new ArrayList<Integer>();

    protected n(List<o> entries, String label) {
        this.entries = entries == null ? new ArrayList<o>() : entries;
        this.label = label;
    }

    /** setColors */
    public void a(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    /** The colour of entry i: the colours repeat when there are fewer colours than entries. */
    public int colorAt(int i) {
        return colors.isEmpty() ? 0xFF33B5E5 : colors.get(i % colors.size()).intValue();
    }
}
