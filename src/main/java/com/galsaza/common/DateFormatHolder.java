/*
 * Per-thread source of SimpleDateFormat for "yyyy-MM-dd". Each thread's first get() creates its
 * own instance, because SimpleDateFormat keeps mutable state.
 */
package com.galsaza.common;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

final class DateFormatHolder extends ThreadLocal {


    @SuppressLint("SimpleDateFormat")
    protected SimpleDateFormat createFormatter() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected Object initialValue() {
        return createFormatter();
    }
}
