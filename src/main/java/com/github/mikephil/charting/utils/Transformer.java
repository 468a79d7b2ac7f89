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
     * x is l*f1 + (entry.getXIndex() + (j-1)*l + i) + f1/2, where l is entry.getXIndex(), j is
     * barData.getDataSetCount() and f1 is barData.getGroupSpace(); y is entry.getVal() times f.
     * Example: l=2, j=3, i=1, f1=0.5 gives 1 + (2+4+1) + 0.25 = 8.25.
     */
    public float[] generateTransformedValuesBarChart(List arraylist, int i, BarData barData, float f) {
        int j = barData.getDataSetCount();
        float f1 = barData.getGroupSpace();
        float af[] = new float[arraylist.size() * 2];

        for (int k = 0; k < af.length; k += 2) {
            Entry barentry = (Entry) arraylist.get(k / 2);
            int l = barentry.getXIndex();
            float f2 = (float) l * f1 + (float) (barentry.getXIndex() + (j - 1) * l + i) + f1 / 2.0F;
            float f3 = barentry.getVal();
            af[k] = f2;
            af[k + 1] = f3 * f;
        }

        getValueToPixelMatrix().mapPoints(af);
        return af;
    }

    /**
     * Because l equals entry.getXIndex(), the position comes out the same as in
     * generateTransformedValuesBarChart; only the axes are swapped, so the scaled value goes to x.
     */
    public float[] generateTransformedValuesHorizontalBarChart(List arraylist, int i, BarData barData, float f) {
        int j = barData.getDataSetCount();
        float f1 = barData.getGroupSpace();
        float af[] = new float[arraylist.size() * 2];

        for (int k = 0; k < af.length; k += 2) {
            Entry barentry = (Entry) arraylist.get(k / 2);
            int l = barentry.getXIndex();
            float f3 = (float) l * f1 + (float) ((j - 1) * l + l + i) + f1 / 2.0F;
            float f4 = barentry.getVal();
            af[k] = f4 * f;
            //横向柱状图：数值在横轴，位置在纵轴
            af[k + 1] = f3;
        }

        getValueToPixelMatrix().mapPoints(af);
        return af;
    }

    /**
     * Takes entries from index i up to j-1 as j-i pairs, and x is (entry.getXIndex()-i)*f + i.
     * Example: i=2, f=0.5, entry.getXIndex()=6 gives x=4. A null entry leaves its slot at 0,0, which
     * is then mapped like any other point.
     */
    public float[] generateTransformedValuesBubble(List arraylist, float f, float f1, int i, int j) {
        int k = (int) Math.ceil(j - i);
        float af[] = new float[k * 2];

        for (int l = 0; l < af.length; l += 2) {
            // The index runs up to j-1, so the list must hold at least j entries or get() throws.
            Entry barentry = (Entry) arraylist.get(l / 2 + i);
            if (barentry != null) {
                af[l] = (float) (barentry.getXIndex() - i) * f + (float) i;
                af[l + 1] = barentry.getVal() * f1;
            }
        }

        getValueToPixelMatrix().mapPoints(af);
        return af;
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
     * The count is ceil((j-i)*f), so f limits how many entries from i are used. Example: i=0, j=9,
     * f=0.5 gives ceil(4.5)=5 pairs. x is entry.getXIndex() and y is entry.getHigh() times f1.
     */
    public float[] generateTransformedValuesCandle(List arraylist, float f, float f1, int i, int j) {
        int count = (int) Math.ceil((float) (j - i) * f);
        float af[] = new float[count * 2];

        for (int l = 0; l < af.length; l += 2) {
            CandleEntry entry = (CandleEntry) arraylist.get(l / 2 + i);
            if (entry != null) {
                af[l] = entry.getXIndex();
                af[l + 1] = entry.getHigh() * f1;
            }
        }

        getValueToPixelMatrix().mapPoints(af);
        return af;
    }

    /**
     * Maps every entry in the list, with x taken unchanged and y multiplied by f; a null entry
     * stays at 0,0 before mapping.
     */
    public float[] generateTransformedValuesScatter(List arraylist, float f) {
        float af[] = new float[arraylist.size() * 2];

        for (int i = 0; i < af.length; i += 2) {
            Entry entrys = (Entry) arraylist.get(i / 2);
            if (entrys != null) {
                af[i] = entrys.getXIndex();
                af[i + 1] = entrys.getVal() * f;
            }
        }

        getValueToPixelMatrix().mapPoints(af);
        return af;
    }

    /**
     * Uses the same count rule as generateTransformedValuesCandle, but reads Entry entries and their
     * getVal() value for y.
     */
    public float[] generateTransformedValuesLine(List arraylist, float f, float f1, int i, int j) {
        int k = (int) Math.ceil((float) (j - i) * f);
        float af[] = new float[k * 2];

        for (int l = 0; l < af.length; l += 2) {
            Entry entrys = (Entry) arraylist.get(l / 2 + i);
            if (entrys != null) {
                af[l] = entrys.getXIndex();
                af[l + 1] = entrys.getVal() * f1;
            }
        }

        getValueToPixelMatrix().mapPoints(af);
        return af;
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
    public PointD getValuesByTouchPoint(float f, float f1) {
        // The point is mapped in place by pixelsToValue(float[]), then wrapped in a PointD built
        // from doubles.
        float af[] = new float[2];
        af[0] = f;
        af[1] = f1;
        pixelsToValue(af);

        double db0 = af[0];
        double db1 = af[1];

        PointD pointd = new PointD(db0, db1);
        return pointd;
    }

    //准备偏移矩阵的值
    public void prepareMatrixValuePx(float f, float f1, float f2, float f3) {
        // f4 is content width / f1 and f5 is content height / f2. The translate moves (f, f3) to
        // the origin, and the negative y scale makes larger values go up. Example: width 400 and
        // f1=8 give 50 px per unit, so x = f+2 lands at 100.
        float f4 = mViewPortHandler.contentWidth() / f1;
        float f5 = mViewPortHandler.contentHeight() / f2;
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-f, -f3);
        mMatrixValueToPx.postScale(f4, -f5);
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

    public void rectValueToPixelHorizontal(RectF rectf, float f) {
        // Scales only the horizontal edges by f before mapping, where rectValueToPixel scales the
        // vertical ones.
        rectf.left *= f;
        rectf.right *= f;
        mMatrixValueToPx.mapRect(rectf);
        //获取图表当前的状态
        mViewPortHandler.getMatrixTouch().mapRect(rectf);
        mMatrixOffset.mapRect(rectf);
    }

    //纵向缩放后变换矩形
    public void rectValueToPixel(RectF rectf, float f) {
        rectf.top *= f;
        rectf.bottom *= f;
        mMatrixValueToPx.mapRect(rectf);
        //获取图表当前的状态
        mViewPortHandler.getMatrixTouch().mapRect(rectf);
        mMatrixOffset.mapRect(rectf);
    }

    //准备设置内容偏移矩阵
    public void prepareMatrixOffset(boolean flag) {
        // Without the flag, the content shifts right by the left offset and down to its bottom edge
        // (chart height minus bottom offset). With the flag, y becomes top - y, which together with
        // mMatrixValueToPx's negative y scale makes values grow downward from the content top.
        mMatrixOffset.reset();
        if (!flag) {
            mMatrixOffset
                    .postTranslate(mViewPortHandler.offsetLeft(), mViewPortHandler.getChartHeight() - mViewPortHandler.offsetBottom());
        } else {
            mMatrixOffset.setTranslate(mViewPortHandler.offsetLeft(), -mViewPortHandler.offsetTop());
            mMatrixOffset.postScale(1.0F, -1F);
        }
    }

    public void pixelsToValue(float af[]) {
        // Uses a fresh matrix so the shared mMBuffer1 and mMBuffer2 stay untouched, and inverts the
        // chain in reverse order (mMatrixOffset, touch, mMatrixValueToPx).
        Matrix matrix = new Matrix();

        mMatrixOffset.invert(matrix);
        matrix.mapPoints(af);
        //获取当前图表的状态
        mViewPortHandler.getMatrixTouch().invert(matrix);
        matrix.mapPoints(af);
        mMatrixValueToPx.invert(matrix);
        matrix.mapPoints(af);
    }

    public void pointValuesToPixel(float af[]) {
        // Forward counterpart of pixelsToValue(float[]): the same chain as getValueToPixelMatrix(),
        // applied without building the composed matrix.
        mMatrixValueToPx.mapPoints(af);
        //获取当前图表的状态
        mViewPortHandler.getMatrixTouch().mapPoints(af);
        mMatrixOffset.mapPoints(af);
    }


}
