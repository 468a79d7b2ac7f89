/*
 * Stand-in for SwipeMenuListView's SwipeMenuItem as the app calls it under its obfuscated name
 * com.baoyz.swipemenulistview.e: one button of a row's swipe menu.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;

public class e {

    final Context context;
    int backgroundRes;
    int width;
    String title;
    int titleSize;
    int titleColor;

    public e(Context context) {
        this.context = context;
    }

    /** setBackground(colour or drawable resource) */
    public void c(int resId) {
        backgroundRes = resId;
    }

    /** setWidth (px) */
    public void d(int width) {
        this.width = width;
    }

    /** setTitle */
    public void a(String title) {
        this.title = title;
    }

    /** setTitleSize (sp) */
    public void a(int size) {
        titleSize = size;
    }

    /** setTitleColor */
    public void b(int color) {
        titleColor = color;
    }
}
