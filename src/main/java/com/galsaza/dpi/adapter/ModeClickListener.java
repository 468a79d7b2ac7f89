/*
 * Asks the ControlNewModeActivity to switch to the mode at this row's position. It does nothing
 * when that position already equals owner.currentMode, and owner.context must be that activity.
 */
package com.galsaza.dpi.adapter;

import android.view.View;

import com.galsaza.dpi.activities.ControlNewModeActivity;

class ModeClickListener  implements View.OnClickListener {
	  final ModeAdapter owner;
	  final int position;
	  ModeClickListener(ModeAdapter modeadapter, int position){
		  owner=modeadapter;
		  this.position=position;
	  }
	@Override
	public void onClick(View view) {
		if(position != owner.currentMode){
			((ControlNewModeActivity) owner.context).requestSetMode(position);
		}		
	}

}
