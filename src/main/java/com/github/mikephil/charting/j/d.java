/*
 * Mutable holder that bundles one float, one int index and one n object; all three are public and
 * set only by the constructor.
 */
package com.github.mikephil.charting.j;

import com.github.mikephil.charting.d.n;

//这个类主要用来保存数据，给其他类使用
//记录了一个数值、索引和对应的数据对象
public class d {
    public float a;
    public int b;
    public n c;


    public d(float a, int b, n c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }


}
