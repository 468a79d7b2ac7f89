/*
 * Water-wave fill: two sine waves, a behind one and a front one a quarter wave apart, fill the
 * shape (WaveShape) up to the water level, with an optional border. WaveAnimator moves the waves
 * sideways through waveShiftRatio and raises the water through waterLevelRatio.
 */
package com.galsaza.dpi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
	public static final int DEFAULT_BEHIND_WAVE_COLOR = 0x28FFFFFF;
	public static final int DEFAULT_FRONT_WAVE_COLOR = 0x3CFFFFFF;
	private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;
	private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5f;

	/**
	 * Horizontal offset of the waves, in wave lengths (0..1); one wave length is the view's width.
	 */
	private float waveShiftRatio = 0f;
	/**
	 * Height of the water, as a part of the view's height (0..1).
	 */
	private float waterLevelRatio = DEFAULT_WATER_LEVEL_RATIO;
	private WaveShape shapeType = WaveShape.CIRCLE;
	private int behindWaveColor = DEFAULT_BEHIND_WAVE_COLOR;
	private int frontWaveColor = DEFAULT_FRONT_WAVE_COLOR;
	private Paint wavePaint;
	private Paint borderPaint;
	private Path path = new Path();

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(0);
	}

	public void setBorder(int width, int color) {
		borderPaint.setStrokeWidth(width);
		borderPaint.setColor(color);
		invalidate();
	}

	public void setShapeType(WaveShape shapeType) {
		this.shapeType = shapeType;
		invalidate();
	}

	public void setWaveColor(int behindWaveColor, int frontWaveColor) {
		this.behindWaveColor = behindWaveColor;
		this.frontWaveColor = frontWaveColor;
		invalidate();
	}

	public float getWaveShiftRatio() {
		return waveShiftRatio;
	}

	/**
	 * Animated by WaveAnimator.
	 */
	public void setWaveShiftRatio(float waveShiftRatio) {
		this.waveShiftRatio = waveShiftRatio;
		invalidate();
	}

	public float getWaterLevelRatio() {
		return waterLevelRatio;
	}

	/**
	 * Animated by WaveAnimator.
	 */
	public void setWaterLevelRatio(float waterLevelRatio) {
		this.waterLevelRatio = waterLevelRatio;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0) {
			return;
		}
		float border = borderPaint.getStrokeWidth();
		canvas.save();
		if (shapeType == WaveShape.CIRCLE) {
			path.reset();
			path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f - border,
					Path.Direction.CW);
			canvas.clipPath(path);
		}
		drawWave(canvas, behindWaveColor, waveShiftRatio + 0.25f);
		drawWave(canvas, frontWaveColor, waveShiftRatio);
		canvas.restore();

		if (border > 0) {
			if (shapeType == WaveShape.CIRCLE) {
				canvas.drawCircle(width / 2f, height / 2f, (Math.min(width, height) - border) / 2f,
						borderPaint);
			} else {
				canvas.drawRect(border / 2f, border / 2f, width - border / 2f,
						height - border / 2f, borderPaint);
			}
		}
	}

	private void drawWave(Canvas canvas, int color, float shift) {
		int width = getWidth();
		int height = getHeight();
		float level = height * (1 - waterLevelRatio);
		float amplitude = height * DEFAULT_AMPLITUDE_RATIO;
		path.reset();
		path.moveTo(0, height);
		for (int x = 0; x <= width; x += 4) {
			double angle = 2 * Math.PI * ((double) x / width + shift);
			path.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
		}
		path.lineTo(width, (float) (level + amplitude * Math.sin(2 * Math.PI * (1 + shift))));
		path.lineTo(width, height);
		path.close();
		wavePaint.setColor(color);
		canvas.drawPath(path, wavePaint);
	}
}
