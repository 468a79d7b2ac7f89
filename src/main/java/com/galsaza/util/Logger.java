package com.galsaza.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galsaza.dpi.BaseApplication;

/**
 * 日志工具类
 * <p>
 * The first argument names the source of a message: a String is used as the tag as it is, any
 * other object gives its class name. error writes at error level, log at debug level; showMessage
 * writes at info level and also puts the text on screen as a Toast.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "DPI";

    private Logger() {
    }

    private static String tagOf(Object source) {
        if (source == null) {
            return DEFAULT_TAG;
        }
        if (source instanceof String) {
            return (String) source;
        }
        String name = source.getClass().getSimpleName();
        return name.length() == 0 ? source.getClass().getName() : name;
    }

    /**
     * 输出错误日志
     */
    public static void error(Object source, String msg) {
        Log.e(tagOf(source), String.valueOf(msg));
    }

    /**
     * 输出调试日志
     */
    public static void log(Object source, String msg) {
        Log.d(tagOf(source), String.valueOf(msg));
    }

    /**
     * 输出日志并以Toast显示在屏幕上
     */
    public static void showMessage(Object source, String msg) {
        Log.i(tagOf(source), String.valueOf(msg));
        Context context = source instanceof Context ? (Context) source : BaseApplication.getInstance();
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
