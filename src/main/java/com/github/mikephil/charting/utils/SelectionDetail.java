/*
 * Mutable holder that bundles one float, one int index and one DataSet; all three are public and
 * set only by the constructor.
 */
package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.data.DataSet;

//这个类主要用来保存数据，给其他类使用
//记录了一个数值、索引和对应的数据对象
public class SelectionDetail {
    public float val;
    public int dataSetIndex;
    public DataSet dataSet;


    public SelectionDetail(float val, int dataSetIndex, DataSet dataSet) {
        this.val = val;
        this.dataSetIndex = dataSetIndex;
        this.dataSet = dataSet;
    }


}
