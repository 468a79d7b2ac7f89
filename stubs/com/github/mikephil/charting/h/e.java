/*
 * Stand-in for MPAndroidChart 2.x's OnChartValueSelectedListener as the app implements it under
 * its obfuscated name com.github.mikephil.charting.h.e.
 */
package com.github.mikephil.charting.h;

import com.github.mikephil.charting.d.o;
import com.github.mikephil.charting.f.d;

public interface e {

    /** onNothingSelected */
    void a();

    /** onValueSelected */
    void a(o entry, int dataSetIndex, d highlight);
}
