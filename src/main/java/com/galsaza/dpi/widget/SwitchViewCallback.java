/*
 * Forwards onOpen to switchView.updateSwitch(4) and onClose to updateSwitch(1).
 */
package com.galsaza.dpi.widget;

class SwitchViewCallback implements SwitchCallback {
	final SwitchView switchView;
	
	SwitchViewCallback(SwitchView switchView){
		this.switchView = switchView;
	}
	
	@Override
	public void onOpen() {
		switchView.updateSwitch(4);
	}

	@Override
	public void onClose() {
		switchView.updateSwitch(1);
	}
}
