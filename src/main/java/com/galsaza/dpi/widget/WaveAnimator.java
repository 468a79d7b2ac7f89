/*
 * Runs a WaveView: the waves move sideways one wave length a second, forever, while the water
 * rises from empty to half height in the first three seconds. start begins again from empty;
 * cancel stops both.
 */
package com.galsaza.dpi.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class WaveAnimator {
	private AnimatorSet animatorSet;

	public WaveAnimator(WaveView waveView) {
		ObjectAnimator shiftAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
		shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
		shiftAnimator.setDuration(1000);
		shiftAnimator.setInterpolator(new LinearInterpolator());

		ObjectAnimator levelAnimator = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f, 0.5f);
		levelAnimator.setDuration(3000);
		levelAnimator.setInterpolator(new DecelerateInterpolator());

		animatorSet = new AnimatorSet();
		animatorSet.playTogether(new Animator[] { shiftAnimator, levelAnimator });
	}

	public void start() {
		animatorSet.start();
	}

	public void cancel() {
		animatorSet.cancel();
	}
}
