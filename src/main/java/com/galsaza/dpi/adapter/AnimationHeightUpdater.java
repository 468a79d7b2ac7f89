/*
 * Copies each Integer read from the animation's h() into targetView's layout height; targetView
 * must be set before the first callback.
 */
package com.galsaza.dpi.adapter;

import android.view.View;
import android.view.ViewGroup;

class AnimationHeightUpdater implements com.d.a.am {
	 View targetView;

	    @Override
	    public void a(com.d.a.af animation) {
	        int h = (Integer) animation.h();
	        ViewGroup.LayoutParams lp = targetView.getLayoutParams();
	        lp.height = h;
	        targetView.setLayoutParams(lp);
	    }
}
