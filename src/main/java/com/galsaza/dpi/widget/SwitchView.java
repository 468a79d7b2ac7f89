/*
 * On/off switch drawn as a rounded track with a round knob: green with the knob right when open,
 * grey with the knob left when closed. SwitchViewCallback moves it with updateSwitch.
 */
package com.galsaza.dpi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View {
	static final int STATE_SWITCH_OFF = 1;
	static final int STATE_SWITCH_ON = 4;

	private int state = STATE_SWITCH_OFF;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF track = new RectF();

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * STATE_SWITCH_ON (4) or STATE_SWITCH_OFF (1).
	 */
	public void updateSwitch(int state) {
		this.state = state;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = getHeight();
		float radius = height / 2f;
		track.set(0, 0, getWidth(), height);
		paint.setColor(state == STATE_SWITCH_ON ? Color.rgb(76, 217, 100) : Color.rgb(204, 204, 204));
		canvas.drawRoundRect(track, radius, radius, paint);
		paint.setColor(Color.WHITE);
		float knobX = state == STATE_SWITCH_ON ? getWidth() - radius : radius;
		canvas.drawCircle(knobX, radius, radius - 2, paint);
	}
}
