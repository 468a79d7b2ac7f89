/*
 * Stand-in for MPAndroidChart 2.x's PointD as the in-tree utils/Transformer.java calls it: a point
 * in double precision.
 */
package com.github.mikephil.charting.utils;

public class PointD {

    public double x;
    public double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
