/*
 * Starts an endless, evenly paced 0-to-360-degree rotation on any object, one turn per 1500 ms; no
 * animator is kept, so this class offers no way to stop it.
 */
package com.galsaza.common;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * @Type SpinAnimation
 * @desc 旋转动画
 */
public class SpinAnimation {

    /**
     * @desc: 开始旋转, 每圈1500毫秒, 无限循环
     * @param view
     */
    public static void startSpin(final Object view) {
        // ObjectAnimator finds the "rotation" setter by name at runtime, so the target must expose
        // setRotation(float).
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation",
                 0f, 360f).setDuration(1500);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
    }
}
