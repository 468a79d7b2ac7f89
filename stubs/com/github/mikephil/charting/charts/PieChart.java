/*
 * Stand-in for MPAndroidChart 2.x's PieChart (the chart library is not served in the version the
 * app was written against; its other types the app calls stand in the sibling packages). A plain view that keeps the data, colours, legend and look settings it is given and
 * draws the data set as a ring of coloured slices, with the percentages and a legend at the right
 * when one is positioned. A tap on a slice selects it and reports it to the selection listener.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {

    private PieData data;
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener selectionListener;
    private Highlight[] highlighted;

    private String description = "Description";
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    /**
     * These centre-text settings are only stored and never read when drawing in this stub, unlike
     * MPAndroidChart, which uses them for the text drawn in the hole.
     */
    private boolean drawCenterText = true;
    private Typeface centerTextTypeface;
    private float centerTextSize = 12f;
    private boolean usePercentValues;
    private final float[] extraOffsets = new float[4];
    private float phase = 1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pieRect = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        this.highlighted = null;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean draw) {
        drawCenterText = draw;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextTypeface = typeface;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setUsePercentValues(boolean percent) {
        usePercentValues = percent;
    }

    /** In dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /** null clears the selection. */
    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    /** The slices grow from nothing over the longer of the two durations. */
    public void animateXY(int durationX, int durationY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationX, durationY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = ((Float) animation.getAnimatedValue()).floatValue();
                invalidate();
            }
        });
        animator.start();
    }

    private boolean hasValues() {
        return data != null && data.dataSet != null && !data.dataSet.entries.isEmpty() && data.total() > 0f;
    }

    private void layoutPie() {
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + extraOffsets[0] * density;
        float top = getPaddingTop() + extraOffsets[1] * density;
        float right = getWidth() - getPaddingRight() - extraOffsets[2] * density;
        float bottom = getHeight() - getPaddingBottom() - extraOffsets[3] * density;
        float size = Math.max(0f, Math.min(right - left, bottom - top));
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        pieRect.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
    }

    private boolean isHighlighted(int xIndex) {
        if (highlighted == null) {
            return false;
        }
        for (Highlight h : highlighted) {
            if (h != null && h.xIndex == xIndex) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data set, this stub draws nothing, unlike MPAndroidChart, which writes its
        // no-data text on the chart.
        if (!hasValues()) {
            return;
        }
        layoutPie();
        PieDataSet set = data.dataSet;
        float total = data.total();
        float radius = pieRect.width() / 2f;
        float density = getResources().getDisplayMetrics().density;
        float angle = 270f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.entries.size(); i++) {
            Entry entry = set.entries.get(i);
            float sweep = entry.getVal() / total * 360f * phase;
            RectF rect = pieRect;
            if (isHighlighted(entry.getXIndex())) {
                float shift = set.selectionShift * density;
                rect = new RectF(pieRect.left - shift, pieRect.top - shift, pieRect.right + shift, pieRect.bottom + shift);
            }
            paint.setColor(set.colorAt(i));
            float space = sweep > set.sliceSpace ? set.sliceSpace : 0f;
            canvas.drawArc(rect, angle + space / 2f, sweep - space, true, paint);
            angle += sweep;
        }
        // transparent circle, then the hole
        paint.setColor(holeColor);
        paint.setAlpha(100);
        canvas.drawCircle(pieRect.centerX(), pieRect.centerY(), radius * transparentCircleRadius / 100f, paint);
        paint.setAlpha(255);
        canvas.drawCircle(pieRect.centerX(), pieRect.centerY(), radius * holeRadius / 100f, paint);

        // value labels in the middle of each ring slice
        paint.setColor(data.valueTextColor);
        paint.setTextSize(data.valueTextSize * density);
        paint.setTypeface(data.valueTypeface);
        paint.setTextAlign(Paint.Align.CENTER);
        float labelRadius = radius * (1f + holeRadius / 100f) / 2f;
        angle = 270f;
        for (int i = 0; i < set.entries.size(); i++) {
            Entry entry = set.entries.get(i);
            float sweep = entry.getVal() / total * 360f * phase;
            float value = usePercentValues ? entry.getVal() / total * 100f : entry.getVal();
            String text = data.valueFormatter != null ? data.valueFormatter.getFormattedValue(value) : String.valueOf(value);
            double mid = Math.toRadians(angle + sweep / 2f);
            canvas.drawText(text, pieRect.centerX() + (float) Math.cos(mid) * labelRadius,
                    pieRect.centerY() + (float) Math.sin(mid) * labelRadius, paint);
            angle += sweep;
        }

        // The legend is drawn only once a position has been set, unlike MPAndroidChart, whose
        // legend is enabled by default.
        if (legend.position != null && data.xVals != null) {
            // one colour square and label per slice, stacked inside the chart's right edge
            float textSize = 11f * density;
            paint.setTextSize(textSize);
            paint.setTypeface(null);
            paint.setTextAlign(Paint.Align.RIGHT);
            float x = getWidth() - getPaddingRight();
            float y = getPaddingTop() + textSize;
            for (int i = 0; i < data.xVals.size(); i++) {
                paint.setColor(set.colorAt(i));
                canvas.drawRect(x - textSize, y - textSize * 0.8f, x, y, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(String.valueOf(data.xVals.get(i)), x - textSize - legend.xEntrySpace * density - 4f * density, y, paint);
                y += textSize * 1.4f + legend.yEntrySpace * density;
            }
        }

        if (description != null && description.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(9f * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), paint);
        }
    }

    /**
     * Only an ACTION_UP acts, and it counts as a tap even at the end of a drag. Dragging does not
     * rotate the pie in this stub, unlike MPAndroidChart, where rotation by touch is on by default
     * and a slice is selected only on a single tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
        }
        int index = sliceAt(event.getX(), event.getY());
        if (index < 0) {
            highlightValues(null);
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            Entry entry = data.dataSet.entries.get(index);
            Highlight highlight = new Highlight(entry.getXIndex(), 0);
            highlightValues(new Highlight[]{highlight});
            if (selectionListener != null) {
                selectionListener.onValueSelected(entry, 0, highlight);
            }
        }
        return true;
    }

    /** The index of the slice under (x, y) in the ring, or -1. */
    private int sliceAt(float x, float y) {
        if (!hasValues()) {
            return -1;
        }
        layoutPie();
        float dx = x - pieRect.centerX();
        float dy = y - pieRect.centerY();
        float radius = pieRect.width() / 2f;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance > radius || distance < radius * holeRadius / 100f) {
            return -1;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        // angles run clockwise from the top, where the first slice starts
        float fromTop = (touchAngle - 270f + 720f) % 360f;
        float total = data.total();
        float start = 0f;
        for (int i = 0; i < data.dataSet.entries.size(); i++) {
            float sweep = data.dataSet.entries.get(i).getVal() / total * 360f;
            if (fromTop >= start && fromTop < start + sweep) {
                return i;
            }
            start += sweep;
        }
        return -1;
    }
}
