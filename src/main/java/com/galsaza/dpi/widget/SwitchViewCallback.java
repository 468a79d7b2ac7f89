/*
 * Forwards onOpen to switchView.updateSwitch(STATE_SWITCH_ON) and onClose to
 * updateSwitch(STATE_SWITCH_OFF).
 */
package com.galsaza.dpi.widget;

class SwitchViewCallback implements SwitchCallback {
	final SwitchView switchView;
	
	SwitchViewCallback(SwitchView switchView){
		this.switchView = switchView;
	}
	
	@Override
	public void onOpen() {
		switchView.updateSwitch(SwitchView.STATE_SWITCH_ON);
	}

	@Override
	public void onClose() {
		switchView.updateSwitch(SwitchView.STATE_SWITCH_OFF);
	}
}
