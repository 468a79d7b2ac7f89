/*
 * Per-thread source of SimpleDateFormat for "yyyy-MM-dd HH:mm:ss" on a 24-hour clock. Each
 * thread's first get() builds its own instance through initialValue.
 */
package com.galsaza.common;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

final class DateTimeFormatHolder extends ThreadLocal {


    @SuppressLint("SimpleDateFormat")
    protected SimpleDateFormat createFormatter() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected Object initialValue() {
        return createFormatter();
    }


}
