/*
 * Draws a white ruler: lines along the top and at 80% of the height, and 13 evenly spaced vertical
 * ticks between 20 px side margins. Each tick has a two-digit label below it and a small dot where
 * it meets the lower line.
 */
package com.galsaza.dpi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.view.View;

public class GridRulerView extends View{
	private Paint paint;
	
	public GridRulerView(Context context) {
		super(context);
		paint = new Paint();
	}
	
	@Override
	public void onDraw(Canvas canvas){
		float height = canvas.getHeight();
		float width = canvas.getWidth();
		// Twelve gaps join the 13 ticks; for example, width 520 gives (520 - 40) / 12 = 40 px per
		// gap.
		float interval = (width - 2 * 20) / 12f;
		float h = 0.8f * height;
		
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL);
		paint.setTextSize(30);
		paint.setAntiAlias(true);
		
		// draw horizontal lines
		canvas.drawLine(0, 0, width, 0, paint);
		canvas.drawLine(0, h, width, h, paint);
		
		// draw vertical lines
		for(int i = 0; i <= 12; i++){
			canvas.drawLine(20 + i * interval, 0, 20 + i * interval, h, paint);
		}
		
		// Labels take a third of the strip below h and sit at its vertical middle, shifted left by
		// half the text size.
		float textSize = (height - h) / 3f;
		paint.setTextSize(textSize);
		
		// draw labels
		for(int i = 0; i <= 12; i++){
			// Labels run 00 to 24 in steps of 2; i below 5 gets a leading zero, so i = 3 gives
			// "06" and i = 5 gives "10".
			canvas.drawText(i < 5 ? ("0" + (i * 2)) : String.valueOf(i * 2), i * interval + 20 - textSize / 2f, (height + h) / 2f, paint);
		}
		
		// draw intersects
		for(int i = 0; i <= 12; i++){
			float center = i * interval + 20;
			canvas.drawOval(new RectF(center - 5, h - 5, center + 5, h + 5), paint);
		}
	}
}
