/*
 * Draws one translucent white filled bar across the middle half of the view's width. The bar rises
 * from the bottom edge to a height set by the level fixed at construction, with its top pushed 20
 * px further down.
 */
package com.galsaza.dpi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

public class LevelBarView extends View{
	private float level;
	private Paint paint;

	public LevelBarView(Context context, float level) {
		super(context);
		this.level = level;
		paint = new Paint();
	}
	
	@Override
	public void onDraw(Canvas canvas){
		float height = canvas.getHeight();
		float width = canvas.getWidth();
		
		paint.setColor(Color.WHITE);
		paint.setAlpha(75);
		paint.setStrokeWidth(2f);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		// With height 200 and level 0.5 the top is 20 + 200 * 0.5 = 120, so the bar covers 120 to
		// 200; at level 1 the top is 20, matching FrameView's outline.
		canvas.drawRect(width*0.25f, 20f + height*(1.0f - level), width*0.75f, height, paint);
	}
}
