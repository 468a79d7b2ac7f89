/*
 * Builds an explicit Intent from the given Activity to the target class and hands it to
 * ActivityStarter.startActivity; the second variant first copies a Bundle's entries into the
 * Intent.
 */
package com.galsaza.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galsaza.util.ActivityStarter;

/**
 * @Type ActivityNavigator
 * @desc Activity跳转
 */
public class ActivityNavigator {

    /**
     * @desc: 跳转到指定Activity
     * @param activity
     * @param clazz
     */
    public static void startActivity(Activity activity, Class clazz) {
        Intent intent = new Intent(activity, clazz);
        ActivityStarter.startActivity(activity, intent);
    }
    
    /**
     * @desc: 跳转到指定Activity, 额外参数以数据包形式传送
     * @param activity
     * @param clazz
     * @param bundle
     */
    public static void startActivityWithExtras(Activity activity, Class clazz, Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        // putExtras copies every entry of the bundle into the Intent's own extras, so later
        // changes to the bundle don't reach the Intent.
        intent.putExtras(bundle);
        ActivityStarter.startActivity(activity, intent);
    }
}
