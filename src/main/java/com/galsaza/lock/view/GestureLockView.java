/*
 * 3x3 pattern pad. The nine dots are numbered 0..8 row by row; a touch picks the dot whose cell is
 * under the finger, each dot at most once, and lines join the picked dots in order. When the finger
 * lifts, the key is the string of the picked indices ("0".."8") and the listener gets it with the
 * result: with a key set (setKey, check mode) the drawing must equal it; with none (set mode) it
 * must pick at least limitNum dots. The pad is then cleared for the next try. Lifting without
 * touching any dot reports nothing.
 */
package com.galsaza.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GestureLockView extends View {
	private static final int NORMAL_COLOR = 0x99FFFFFF;
	private static final int SELECTED_COLOR = 0xFF3AA0F0;

	private OnGestureFinishListener listener;
	/**
	 * The key to check against; null or empty means set mode.
	 */
	private String key;
	private int limitNum = 4;

	/**
	 * Side of one of the nine square cells and the top-left corner of the pad, from the view's
	 * size; the pad is the largest centred square.
	 */
	private float cellSize;
	private float padLeft;
	private float padTop;
	private float dotRadius;

	private StringBuilder drawnKey = new StringBuilder();
	private boolean[] picked = new boolean[9];
	private boolean touching;
	private float touchX;
	private float touchY;

	private Paint dotPaint;
	private Paint linePaint;

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setStrokeWidth(2 * density);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStrokeWidth(4 * density);
		linePaint.setColor(SELECTED_COLOR);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnGestureFinishListener(OnGestureFinishListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the key a drawing is checked against (check mode); null or "" returns to set mode.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Fewest dots a drawing needs in set mode.
	 */
	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Square unless the layout fixes the height.
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float side = Math.min(w, h);
		cellSize = side / 3;
		padLeft = (w - side) / 2;
		padTop = (h - side) / 2;
		dotRadius = cellSize * 0.3f;
	}

	private float centerX(int index) {
		return padLeft + cellSize * (index % 3) + cellSize / 2;
	}

	private float centerY(int index) {
		return padTop + cellSize * (index / 3) + cellSize / 2;
	}

	/**
	 * Index of the dot whose cell holds the point, or -1 outside the pad.
	 */
	private int findDot(float x, float y) {
		if (cellSize <= 0 || x < padLeft || y < padTop) {
			return -1;
		}
		int column = (int) ((x - padLeft) / cellSize);
		int row = (int) ((y - padTop) / cellSize);
		if (column > 2 || row > 2) {
			return -1;
		}
		return row * 3 + column;
	}

	private void pick(float x, float y) {
		int index = findDot(x, y);
		if (index >= 0 && !picked[index]) {
			picked[index] = true;
			drawnKey.append((char) ('0' + index));
		}
	}

	private void clear() {
		drawnKey.setLength(0);
		for (int i = 0; i < picked.length; i++) {
			picked[i] = false;
		}
		touching = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clear();
			touching = true;
			pick(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Points batched since the last event count too, so a fast stroke misses no dot.
			for (int i = 0; i < event.getHistorySize(); i++) {
				pick(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			pick(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			pick(event.getX(), event.getY());
			String drawn = drawnKey.toString();
			clear();
			invalidate();
			if (drawn.length() > 0 && listener != null) {
				boolean ok;
				if (key != null && key.length() > 0) {
					ok = drawn.equals(key);
				} else {
					ok = drawn.length() >= limitNum;
				}
				listener.onGestureFinish(ok, drawn);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			clear();
			break;
		default:
			break;
		}
		touchX = event.getX();
		touchY = event.getY();
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Lines from dot to dot in drawing order, then on to the finger.
		for (int i = 1; i < drawnKey.length(); i++) {
			int from = drawnKey.charAt(i - 1) - '0';
			int to = drawnKey.charAt(i) - '0';
			canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
		}
		if (touching && drawnKey.length() > 0) {
			int last = drawnKey.charAt(drawnKey.length() - 1) - '0';
			canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
		}
		for (int i = 0; i < 9; i++) {
			dotPaint.setStyle(Paint.Style.STROKE);
			dotPaint.setColor(picked[i] ? SELECTED_COLOR : NORMAL_COLOR);
			canvas.drawCircle(centerX(i), centerY(i), dotRadius, dotPaint);
			if (picked[i]) {
				dotPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(centerX(i), centerY(i), dotRadius / 3, dotPaint);
			}
		}
	}
}
