/*
 * Maps chart data values to screen pixels and back through three Android matrices: the value matrix
 * mMatrixValueToPx, the touch matrix held by the viewport handler, and the content-offset matrix
 * mMatrixOffset. getValueToPixelMatrix() multiplies them in that order into mMBuffer1. The list
 * methods fill interleaved x,y arrays from entries, multiply one axis by a caller factor, and map
 * the whole array in one pass. getPixelToValueMatrix() and pixelsToValue(float[]) undo the chain,
 * and getValuesByTouchPoint wraps the inverted point. The matrices start as identity, so
 * prepareMatrixValuePx and prepareMatrixOffset must run before the mappings give meaningful pixels.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

//负责数据值与屏幕像素坐标之间的相互变换
//数据值依次经过偏移矩阵、触摸矩阵和内容偏移矩阵变换后即为屏幕上的像素位置，
//也可以把屏幕像素坐标反向变换回数据值
public class Transformer {
    //数据值到像素的合成矩阵
    private Matrix mMBuffer1;
    //内容区域在图表中的偏移矩阵
    protected Matrix mMatrixOffset;

    protected ViewPortHandler mViewPortHandler;

    //反转矩阵
    private Matrix mMBuffer2;
    //数据值的偏移、缩放矩阵
    protected Matrix mMatrixValueToPx;



    /**
     * x is xIndex*space + (entry.getXIndex() + (setCount-1)*xIndex + dataSet) + space/2, where
     * xIndex is entry.getXIndex(), setCount is barData.getDataSetCount() and space is
     * barData.getGroupSpace(); y is entry.getVal() times phaseY.
     * Example: xIndex=2, setCount=3, dataSet=1, space=0.5 gives 1 + (2+4+1) + 0.25 = 8.25.
     */
    public float[] generateTransformedValuesBarChart(List entries, int dataSet, BarData barData, float phaseY) {
        int setCount = barData.getDataSetCount();
        float space = barData.getGroupSpace();
        float valuePoints[] = new float[entries.size() * 2];

        for (int j = 0; j < valuePoints.length; j += 2) {
            Entry entry = (Entry) entries.get(j / 2);
            int xIndex = entry.getXIndex();
            float x = (float) xIndex * space + (float) (entry.getXIndex() + (setCount - 1) * xIndex + dataSet) + space / 2.0F;
            float y = entry.getVal();
            valuePoints[j] = x;
            valuePoints[j + 1] = y * phaseY;
        }

        getValueToPixelMatrix().mapPoints(valuePoints);
        return valuePoints;
    }

    /**
     * Because xIndex equals entry.getXIndex(), the position comes out the same as in
     * generateTransformedValuesBarChart; only the axes are swapped, so the scaled value goes to x.
     */
    public float[] generateTransformedValuesHorizontalBarChart(List entries, int dataSet, BarData barData, float phaseY) {
        int setCount = barData.getDataSetCount();
        float space = barData.getGroupSpace();
        float valuePoints[] = new float[entries.size() * 2];

        for (int j = 0; j < valuePoints.length; j += 2) {
            Entry entry = (Entry) entries.get(j / 2);
            int xIndex = entry.getXIndex();
            float y = (float) xIndex * space + (float) ((setCount - 1) * xIndex + xIndex + dataSet) + space / 2.0F;
            float value = entry.getVal();
            valuePoints[j] = value * phaseY;
            //横向柱状图：数值在横轴，位置在纵轴
            valuePoints[j + 1] = y;
        }

        getValueToPixelMatrix().mapPoints(valuePoints);
        return valuePoints;
    }

    /**
     * Takes entries from index from up to to-1 as to-from pairs, and x is
     * (entry.getXIndex()-from)*phaseX + from.
     * Example: from=2, phaseX=0.5, entry.getXIndex()=6 gives x=4. A null entry leaves its slot at
     * 0,0, which is then mapped like any other point.
     */
    public float[] generateTransformedValuesBubble(List entries, float phaseX, float phaseY, int from, int to) {
        int count = (int) Math.ceil(to - from);
        float valuePoints[] = new float[count * 2];

        for (int j = 0; j < valuePoints.length; j += 2) {
            // The index runs up to to-1, so the list must hold at least to entries or get() throws.
            Entry entry = (Entry) entries.get(j / 2 + from);
            if (entry != null) {
                valuePoints[j] = (float) (entry.getXIndex() - from) * phaseX + (float) from;
                valuePoints[j + 1] = entry.getVal() * phaseY;
            }
        }

        getValueToPixelMatrix().mapPoints(valuePoints);
        return valuePoints;
    }


    /**
     * All matrices start as identity, so until the setup methods run, getValueToPixelMatrix()
     * applies only the touch matrix.
     */
    public Transformer(ViewPortHandler viewportHandler) {
        //偏移矩阵
        mMatrixValueToPx = new Matrix();

        //内容偏移矩阵
        mMatrixOffset = new Matrix();
        mMBuffer1 = new Matrix();
        mMBuffer2 = new Matrix();

        //视图端口处理器
        mViewPortHandler = viewportHandler;
    }

    //获取像素到值的矩阵
    public Matrix getPixelToValueMatrix() {
        // Recomputes the inverse into the shared mMBuffer2 on every call, so the returned matrix is
        // overwritten by the next call. If the chain can't be inverted, Android leaves mMBuffer2
        // holding its previous value.
        getValueToPixelMatrix().invert(mMBuffer2);
        return mMBuffer2;
    }

    /**
     * The count is ceil((to-from)*phaseX), so phaseX limits how many entries from from are used.
     * Example: from=0, to=9, phaseX=0.5 gives ceil(4.5)=5 pairs. x is entry.getXIndex() and y is
     * entry.getHigh() times phaseY.
     */
    public float[] generateTransformedValuesCandle(List entries, float phaseX, float phaseY, int from, int to) {
        int count = (int) Math.ceil((float) (to - from) * phaseX);
        float valuePoints[] = new float[count * 2];

        for (int j = 0; j < valuePoints.length; j += 2) {
            CandleEntry entry = (CandleEntry) entries.get(j / 2 + from);
            if (entry != null) {
                valuePoints[j] = entry.getXIndex();
                valuePoints[j + 1] = entry.getHigh() * phaseY;
            }
        }

        getValueToPixelMatrix().mapPoints(valuePoints);
        return valuePoints;
    }

    /**
     * Maps every entry in the list, with x taken unchanged and y multiplied by phaseY; a null entry
     * stays at 0,0 before mapping.
     */
    public float[] generateTransformedValuesScatter(List entries, float phaseY) {
        float valuePoints[] = new float[entries.size() * 2];

        for (int j = 0; j < valuePoints.length; j += 2) {
            Entry entry = (Entry) entries.get(j / 2);
            if (entry != null) {
                valuePoints[j] = entry.getXIndex();
                valuePoints[j + 1] = entry.getVal() * phaseY;
            }
        }

        getValueToPixelMatrix().mapPoints(valuePoints);
        return valuePoints;
    }

    /**
     * Uses the same count rule as generateTransformedValuesCandle, but reads Entry entries and their
     * getVal() value for y.
     */
    public float[] generateTransformedValuesLine(List entries, float phaseX, float phaseY, int from, int to) {
        int count = (int) Math.ceil((float) (to - from) * phaseX);
        float valuePoints[] = new float[count * 2];

        for (int j = 0; j < valuePoints.length; j += 2) {
            Entry entry = (Entry) entries.get(j / 2 + from);
            if (entry != null) {
                valuePoints[j] = entry.getXIndex();
                valuePoints[j + 1] = entry.getVal() * phaseY;
            }
        }

        getValueToPixelMatrix().mapPoints(valuePoints);
        return valuePoints;
    }

    //获取值到像素的矩阵
    public Matrix getValueToPixelMatrix() {
        //偏移矩阵、触摸矩阵和内容偏移矩阵依次合成
        mMBuffer1.set(mMatrixValueToPx);
        // postConcat applies each matrix after the previous one, and matrix products don't
        // commute, so reordering changes every result. mMBuffer1 is reused, so callers that keep the
        // returned matrix see it change on the next call.
        mMBuffer1.postConcat(mViewPortHandler.mMatrixTouch);
        mMBuffer1.postConcat(mMatrixOffset);
        return mMBuffer1;
    }


    //将触摸点的像素坐标转换为数据值
    public PointD getValuesByTouchPoint(float x, float y) {
        // The point is mapped in place by pixelsToValue(float[]), then wrapped in a PointD built
        // from doubles.
        float pts[] = new float[2];
        pts[0] = x;
        pts[1] = y;
        pixelsToValue(pts);

        double xTouchVal = pts[0];
        double yTouchVal = pts[1];

        PointD pointd = new PointD(xTouchVal, yTouchVal);
        return pointd;
    }

    //准备偏移矩阵的值
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        // scaleX is content width / deltaX and scaleY is content height / deltaY. The translate
        // moves (xChartMin, yChartMin) to the origin, and the negative y scale makes larger values
        // go up. Example: width 400 and deltaX=8 give 50 px per unit, so x = xChartMin+2 lands at 100.
        float scaleX = mViewPortHandler.contentWidth() / deltaX;
        float scaleY = mViewPortHandler.contentHeight() / deltaY;
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(scaleX, -scaleY);
    }

    //将路径从数据值变换为像素位置
    public void pathValueToPixel(Path path) {
        // Applies the same three matrices one by one in the order getValueToPixelMatrix() uses;
        // mViewPortHandler.getMatrixTouch() returns the same touch matrix as its mMatrixTouch.
        path.transform(mMatrixValueToPx);
        //获取图表当前的状态
        path.transform(mViewPortHandler.getMatrixTouch());
        path.transform(mMatrixOffset);
    }

    public void rectValueToPixelHorizontal(RectF rectf, float phaseY) {
        // Scales only the horizontal edges by phaseY before mapping, where rectValueToPixel scales
        // the vertical ones.
        rectf.left *= phaseY;
        rectf.right *= phaseY;
        mMatrixValueToPx.mapRect(rectf);
        //获取图表当前的状态
        mViewPortHandler.getMatrixTouch().mapRect(rectf);
        mMatrixOffset.mapRect(rectf);
    }

    //纵向缩放后变换矩形
    public void rectValueToPixel(RectF rectf, float phaseY) {
        rectf.top *= phaseY;
        rectf.bottom *= phaseY;
        mMatrixValueToPx.mapRect(rectf);
        //获取图表当前的状态
        mViewPortHandler.getMatrixTouch().mapRect(rectf);
        mMatrixOffset.mapRect(rectf);
    }

    //准备设置内容偏移矩阵
    public void prepareMatrixOffset(boolean inverted) {
        // When not inverted, the content shifts right by the left offset and down to its bottom edge
        // (chart height minus bottom offset). When inverted, y becomes top - y, which together with
        // mMatrixValueToPx's negative y scale makes values grow downward from the content top.
        mMatrixOffset.reset();
        if (!inverted) {
            mMatrixOffset
                    .postTranslate(mViewPortHandler.offsetLeft(), mViewPortHandler.getChartHeight() - mViewPortHandler.offsetBottom());
        } else {
            mMatrixOffset.setTranslate(mViewPortHandler.offsetLeft(), -mViewPortHandler.offsetTop());
            mMatrixOffset.postScale(1.0F, -1F);
        }
    }

    public void pixelsToValue(float pixels[]) {
        // Uses a fresh matrix so the shared mMBuffer1 and mMBuffer2 stay untouched, and inverts the
        // chain in reverse order (mMatrixOffset, touch, mMatrixValueToPx).
        Matrix matrix = new Matrix();

        mMatrixOffset.invert(matrix);
        matrix.mapPoints(pixels);
        //获取当前图表的状态
        mViewPortHandler.getMatrixTouch().invert(matrix);
        matrix.mapPoints(pixels);
        mMatrixValueToPx.invert(matrix);
        matrix.mapPoints(pixels);
    }

    public void pointValuesToPixel(float pts[]) {
        // Forward counterpart of pixelsToValue(float[]): the same chain as getValueToPixelMatrix(),
        // applied without building the composed matrix.
        mMatrixValueToPx.mapPoints(pts);
        //获取当前图表的状态
        mViewPortHandler.getMatrixTouch().mapPoints(pts);
        mMatrixOffset.mapPoints(pts);
    }


}
