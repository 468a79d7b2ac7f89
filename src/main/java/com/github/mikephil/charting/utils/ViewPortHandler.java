/*
 * Holds the chart's size, the content rectangle inside it, and the touch matrix mMatrixTouch that
 * Transformer concatenates into its value-to-pixel chain. setChartDimens changes the size but keeps
 * the four edge offsets, rebuilding the rectangle through restrainViewPort. limitTransAndScale
 * clamps the scale to the min/max limits and the translation to how far the zoomed content may
 * move, caching the results in mScaleX, mScaleY, mTransX and mTransY. refresh installs a matrix
 * through that clamp and writes the clamped values back. The right and bottom checks truncate
 * coordinates to two decimals before comparing.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

//记录了视图端口的偏移量、缩放幅度和边界
public class ViewPortHandler {
    //图表的高度
    protected float mChartHeight;
    //图表内容所在的区域
    protected RectF mContentRect;
    //图表的宽度
    protected float mChartWidth;
    //用来描述图表触摸状态（缩放、平移）的矩阵
    protected final Matrix mMatrixTouch = new Matrix();

    //横坐标、纵坐标的最大缩放
    private float mMaxScaleX;
    private float mMaxScaleY;

    //横坐标、纵坐标的最小缩放
    private float mMinScaleX;
    private float mMinScaleY;

    //拖动时横向、纵向允许超出内容区域的偏移量
    private float mTransOffsetX;
    private float mTransOffsetY;
    //当前的缩放幅度
    private float mScaleX;
    private float mScaleY;
    //横坐标被平移的距离、纵坐标被平移的距离
    private float mTransX;
    private float mTransY;

    /**
     * Defaults mean no zoom, a minimum scale of 1, an unbounded maximum scale and no overshoot
     * allowance.
     */
    public ViewPortHandler(){
        mContentRect = new RectF();
        //图表的宽和高
        mChartWidth = 0.0F;
        mChartHeight = 0.0F;

        mMinScaleX = 1.0F;
        mMinScaleY = 1.0F;
        mMaxScaleX = Float.MAX_VALUE;//代表一个浮点数的最大值
        mMaxScaleY = Float.MAX_VALUE;

        mScaleX = 1.0F;
        mScaleY = 1.0F;

        mTransX = 0.0F;
        mTransY = 0.0F;

        mTransOffsetX = 0.0F;
        mTransOffsetY = 0.0F;

    }

    //返回横坐标是否在内容区域内
    public boolean isInBoundsX(float x){
        return isInBoundsLeft(x)&&isInBoundsRight(x);
    }
    //返回纵坐标是否在内容区域内
    public boolean isInBoundsY(float y){
        return isInBoundsTop(y)&&isInBoundsBottom(y);
    }
    //返回横坐标是否没有超出内容区域左边界
    public boolean isInBoundsLeft(float x){
        return mContentRect.left<=x;
    }
    public float contentLeft(){
        return mContentRect.left;
    }
    //返回横坐标（保留两位小数）是否没有超出内容区域右边界
    public boolean isInBoundsRight(float x){
        // Truncates toward zero rather than rounding. Example: 300.009 becomes 300.0, so with a
        // right edge of 300 it still counts as inside.
        int hundredths = (int) (x*100.0F);
        float truncatedX = (float) hundredths/100.0F;
        return mContentRect.right>= truncatedX;
    }
    public float offsetRight(){
        // The right offset is the chart width minus the right edge, which lets setChartDimens
        // rebuild the rectangle.
        return mChartWidth-mContentRect.right;
    }

    public boolean isInBoundsTop(float y){
        return mContentRect.top<=y;
    }
    public float contentTop(){
        return mContentRect.top;
    }

    public boolean isInBoundsBottom(float y){
        int hundredths = (int)(y*100.0f);
        float truncatedY = (float) hundredths/100.0F;
        return mContentRect.bottom>=truncatedY;
    }
    public float contentBottom(){
        return mContentRect.bottom;
    }

    public float contentRight(){
        return mContentRect.right;
    }

    public boolean isInBounds(float x, float y){
        return isInBoundsX(x) && isInBoundsY(y);
    }

    public RectF getContentRect(){
        return mContentRect;
    }

    public PointF getContentCenter(){
        return new PointF(mContentRect.centerX(),mContentRect.centerY());
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom){
        // Example: a 500x300 chart with offsets 10,20,30,40 gives the rectangle (10,20,470,260).
        mContentRect.set(offsetLeft,offsetTop,mChartWidth-offsetRight,mChartHeight-offsetBottom);
    }

    public float contentHeight(){
        return mContentRect.height();
    }
    public float contentWidth(){
        return mContentRect.width();
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float getChartHeight() {
        return mChartHeight;
    }

    public boolean isFullyZoomedOut(){
        return isFullyZoomedOutX()&&isFullyZoomedOutY();
    }

    public boolean canZoomOutMoreX(){
        return mScaleX > mMinScaleX;
    }

    public boolean canZoomInMoreX(){
        return mScaleX < mMaxScaleX;
    }

    public boolean isFullyZoomedOutY(){
        return !(mScaleY>mMinScaleY)&&!(mMinScaleY>1.0F);
    }
    public float offsetBottom(){
        // The bottom offset is the chart height minus the bottom edge.
        return mChartHeight-mContentRect.bottom;
    }
    public float offsetTop(){
        return mContentRect.top;
    }
    public float offsetLeft(){
        return mContentRect.left;
    }
    public void setDragOffsetX(float offset){
        mTransOffsetX = Utils.convertDpToPixel(offset);
    }
    public void setDragOffsetY(float offset){
        mTransOffsetY = Utils.convertDpToPixel(offset);
    }

    public void setChartDimens(float width, float height){
        // Offsets are read before the size changes, so they are kept. Example: width 500 with
        // right edge 470 (offset 30), resized to 600, gives right edge 570.
        float offsetLeft = offsetLeft();
        float offsetTop = offsetTop();
        float offsetRight = offsetRight();
        float offsetBottom = offsetBottom();
        mChartHeight = height;
        mChartWidth = width;

        restrainViewPort(offsetLeft,offsetTop,offsetRight,offsetBottom);
    }
    public Matrix zoom(float scaleX, float scaleY, float x, float y){
        Matrix matrix = new Matrix();
        matrix.set(mMatrixTouch);
        // Scales a copy of the touch matrix around the pivot (x,y), without changing mMatrixTouch
        // and without clamping.
        matrix.postScale(scaleX, scaleY, x, y);
        return matrix;
    }

    public Matrix getMatrixTouch(){
        return mMatrixTouch;
    }

    public boolean isFullyZoomedOutX(){
        // setMinimumScaleX keeps the minimum at 1 or more, so this is true only when the minimum is
        // exactly 1 and the x scale hasn't risen above it.
        return !(mScaleX>mMinScaleX)&&!(mMinScaleX>1.0F);
    }
    //设置横坐标最大缩放
    public void setMaximumScaleX(float xScale){
        mMaxScaleX = xScale;
        // Re-clamps the current touch matrix at once, so the new limit applies without waiting for
        // the next gesture.
        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    public boolean hasNoDragOffset(){
        // True only when both overshoot allowances are zero or negative.
        return mTransOffsetX<=0.0F&&mTransOffsetY<=0.0F;
    }

    //设置横坐标缩放的最小值，不小于1
    public void setMinimumScaleX(float xScale){
        float minScaleX = xScale;
        if(xScale<1.0F)
            minScaleX = 1.0F;
        mMinScaleX = minScaleX;

        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    //把矩阵的缩放和平移限制在允许的范围内
    public void limitTransAndScale(Matrix matrix, RectF content){
        float vals[] = new float[9];
        matrix.getValues(vals);
        float curTransX = vals[Matrix.MTRANS_X];
        float curScaleX = vals[Matrix.MSCALE_X];
        float curTransY = vals[Matrix.MTRANS_Y];
        float curScaleY = vals[Matrix.MSCALE_Y];
        // Example: with min 1 and max 4, a matrix x scale of 6 becomes 4.
        mScaleX = Math.min(Math.max(mMinScaleX,curScaleX),mMaxScaleX);
        mScaleY = Math.min(Math.max(mMinScaleY,curScaleY),mMaxScaleY);
        float width = 0.0F;
        float height = 0.0F;
        if(content != null){
            width = content.width();
            height = content.height();
        }
        // x translation may range from -(width*(scale-1)) - mTransOffsetX up to mTransOffsetX.
        // Example: width 400 at scale 2 lets content move left by up to 400+mTransOffsetX but right
        // only by mTransOffsetX. y is mirrored around mTransOffsetY. A null rectangle leaves only the
        // overshoot range.
        mTransX = Math.min(Math.max(curTransX,-width*(mScaleX-1.0F)-mTransOffsetX),mTransOffsetX);
        mTransY = Math.max(Math.min(curTransY,height*(mScaleY-1.0F)+mTransOffsetY),-mTransOffsetY);
        vals[Matrix.MTRANS_X] = mTransX;
        vals[Matrix.MSCALE_X] = mScaleX;
        vals[Matrix.MTRANS_Y] = mTransY;
        vals[Matrix.MSCALE_Y] = mScaleY;
        matrix.setValues(vals);
    }

    public Matrix refresh(Matrix matrix, View view, boolean invalidate){
        // The matrix is clamped in mMatrixTouch, the view is redrawn only when invalidate is set, and
        // the caller's matrix is overwritten with the clamped values.
        mMatrixTouch.set(matrix);

        limitTransAndScale(mMatrixTouch, mContentRect);

        if(invalidate)
            view.invalidate();
        matrix.set(mMatrixTouch);
        return matrix;
    }

    public float getScaleY(){
        return mScaleY;
    }

    public float getScaleX(){
        return mScaleX;
    }
}
