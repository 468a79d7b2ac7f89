/*
 * Draws translucent white bars on the same 12-column grid as GridRulerView. Each list value gets
 * one bar filling a full column and rising from the 80% line by that fraction of h.
 */
package com.galsaza.dpi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

import java.util.List;

public class BarGraphView extends View{
	private Paint paint;
	private List values;
	
	public BarGraphView(Context context, List values) {
		super(context);
		paint = new Paint();
		this.values = values;
	}
	
	@Override
	public void onDraw(Canvas canvas){
		float height = canvas.getHeight();
		float width = canvas.getWidth();
		float interval = (width - 2 * 20) / 12f;
		float h = 0.8f * height;
		
		paint.setColor(Color.WHITE);
		paint.setAlpha(75);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		
		// draw horizontal lines
		canvas.drawLine(0, 0, width, 0, paint);
		canvas.drawLine(0, h, width, h, paint);
		
		for(int i = 0; i < values.size(); i++){
			// Each element must be a Float, nominally 0 to 1. For example, 0.5 with height 100
			// gives h = 80 and a bar from 40 down to 80. Twelve values exactly span the space
			// between the margins.
			canvas.drawRect(20 + i * interval, h * (1.0f - (Float)values.get(i)), 20 + (i + 1) * interval, h, paint);
		}
	}
}
