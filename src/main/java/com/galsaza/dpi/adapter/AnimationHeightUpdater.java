/*
 * Copies each Integer read from the animation's getAnimatedValue() into targetView's layout height; targetView
 * must be set before the first callback.
 */
package com.galsaza.dpi.adapter;

import android.view.View;
import android.view.ViewGroup;

class AnimationHeightUpdater implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	 View targetView;

	    @Override
	    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
	        int h = (Integer) animation.getAnimatedValue();
	        ViewGroup.LayoutParams lp = targetView.getLayoutParams();
	        lp.height = h;
	        targetView.setLayoutParams(lp);
	    }
}
