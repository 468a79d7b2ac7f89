/*
 * Starts or finishes an activity and swaps its window transition for the platform fade-in and
 * fade-out animations.
 */
package com.galsaza.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开和关闭Activity，带切换动画
 */
public final class ActivityStarter {

    private ActivityStarter() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // overridePendingTransition only applies to the transition just requested, so it must come
        // right after startActivity or finish.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void closeActivity(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
