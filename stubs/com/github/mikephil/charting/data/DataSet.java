/*
 * Stand-in for MPAndroidChart 2.x's DataSet as the app calls it: a labelled list of entries with
 * the colours to draw them in.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet {

    public final List<Entry> entries;
    public final String label;
    public final List<Integer> colors = new ArrayList<Integer>();

    protected DataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    /** The colour of entry i: the colours repeat when there are fewer colours than entries. */
    public int colorAt(int i) {
        return colors.isEmpty() ? ColorTemplate.getHoloBlue() : colors.get(i % colors.size()).intValue();
    }
}
