/*
 * Runnable that, for mode 0 or 1 only, sets the view's needsRelayout flag and then requests a
 * layout; any other mode does nothing.
 */
package com.galsaza.dpi.widget;

class LayoutRefreshTask implements Runnable {
	final Image3DSwitchView view;
	final int mode;
	
	LayoutRefreshTask(Image3DSwitchView view, int mode){
		this.view = view;
		this.mode = mode;
	}
	
	@Override
	public void run() {
		if(mode == 0 || mode == 1){
			view.needsRelayout = true;
			view.requestLayout();
		}
	}
}
