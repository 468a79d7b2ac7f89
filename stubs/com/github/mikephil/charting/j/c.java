/*
 * Stand-in for MPAndroidChart 2.x's PointD as the in-tree j/e.java calls it under its obfuscated
 * name com.github.mikephil.charting.j.c: a point in double precision.
 */
package com.github.mikephil.charting.j;

public class c {

    public double x;
    public double y;

    public c(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
