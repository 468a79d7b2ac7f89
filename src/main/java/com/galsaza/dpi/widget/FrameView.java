/*
 * Draws a thin, mostly opaque white outline over the middle half of the view's width, from 20 px
 * below the top down to the bottom edge.
 */
package com.galsaza.dpi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

public class FrameView extends View{
	private Paint paint;
	
	public FrameView(Context context) {
		super(context);
		paint = new Paint();
	}
	
	@Override
	public void onDraw(Canvas canvas){
		paint.setStrokeWidth(1f);
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setAlpha(200);
		paint.setAntiAlias(true);
		float height = canvas.getHeight();
		float width = canvas.getWidth();
		// These bounds equal LevelBarView's bar at level 1, so a full bar exactly fills this
		// frame.
		canvas.drawRect(width*0.25f, 20f, width*0.75f, height, paint);
	}
}
