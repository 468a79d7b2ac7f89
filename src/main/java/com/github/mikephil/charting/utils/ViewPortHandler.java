/*
 * Holds the chart's size, the content rectangle inside it, and the touch matrix a that Transformer
 * concatenates into its value-to-pixel chain. a(float,float) changes the size but keeps the four
 * edge offsets, rebuilding the rectangle through the offset setter. a(Matrix,RectF) clamps the
 * scale to the min/max limits and the translation to how far the zoomed content may move, caching
 * the results in i, j, k and l. a(Matrix,View,boolean) installs a matrix through that clamp and
 * writes the clamped values back. The right and bottom checks truncate coordinates to two decimals
 * before comparing.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

//记录了视图端口的偏移量、缩放幅度和边界
public class ViewPortHandler {
    //图表的高度
    protected float d;
    //图表内容所在的区域
    protected RectF b;
    //图表的宽度
    protected float c;
    //用来描述图表触摸状态（缩放、平移）的矩阵
    protected final Matrix a = new Matrix();

    //横坐标、纵坐标的最大缩放
    private float h;
    private float f;

    //横坐标、纵坐标的最小缩放
    private float g_3;
    private float e;

    //拖动时横向、纵向允许超出内容区域的偏移量
    private float m;
    private float n;
    //当前的缩放幅度
    private float i;
    private float j;
    //横坐标被平移的距离、纵坐标被平移的距离
    private float k;
    private float l;

    /**
     * Defaults mean no zoom, a minimum scale of 1, an unbounded maximum scale and no overshoot
     * allowance.
     */
    public ViewPortHandler(){
        b = new RectF();
        //图表的宽和高
        c = 0.0F;
        d = 0.0F;

        g_3 = 1.0F;
        e = 1.0F;
        h = Float.MAX_VALUE;//代表一个浮点数的最大值
        f = Float.MAX_VALUE;

        i = 1.0F;
        j = 1.0F;

        k = 0.0F;
        l = 0.0F;

        m = 0.0F;
        n = 0.0F;

    }

    //返回横坐标是否在内容区域内
    public boolean c(float f){
        return e(f)&&f(f);
    }
    //返回纵坐标是否在内容区域内
    public boolean d(float f){
        return g(f)&&h(f);
    }
    //返回横坐标是否没有超出内容区域左边界
    public boolean e(float f){
        return b.left<=f;
    }
    public float f(){
        return b.left;
    }
    //返回横坐标（保留两位小数）是否没有超出内容区域右边界
    public boolean f(float f){
        // Truncates toward zero rather than rounding. Example: 300.009 becomes 300.0, so with a
        // right edge of 300 it still counts as inside.
        int i = (int) (f*100.0F);
        float f1 = (float) i/100.0F;
        return b.right>= f1;
    }
    public float b(){
        // The right offset is the chart width minus the right edge, which lets a(float,float)
        // rebuild the rectangle.
        return c-b.right;
    }

    public boolean g(float f){
        return b.top<=f;
    }
    public float e(){
        return b.top;
    }

    public boolean h(float f){
        int i = (int)(f*100.0f);
        float f1 = (float) i/100.0F;
        return b.bottom>=f1;
    }
    public float h(){
        return b.bottom;
    }

    public float g(){
        return b.right;
    }

    public boolean b(float f, float f1){
        return c(f) && d(f1);
    }

    public RectF k(){
        return b;
    }

    public PointF l(){
        return new PointF(b.centerX(),b.centerY());
    }

    public void a(float f, float f1, float f2, float f3){
        // Arguments are the left, top, right and bottom offsets. Example: a 500x300 chart with
        // offsets 10,20,30,40 gives the rectangle (10,20,470,260).
        b.set(f,f1,c-f2,d-f3);
    }

    public float j(){
        return b.height();
    }
    public float i(){
        return b.width();
    }

    public float n() {
        return c;
    }

    public float m() {
        return d;
    }

    public boolean r(){
        return t()&&s();
    }

    public boolean v(){
        return i > g_3;
    }

    public boolean w(){
        return i < h;
    }

    public boolean s(){
        return !(j>e)&&!(e>1.0F);
    }
    public float d(){
        // The bottom offset is the chart height minus the bottom edge.
        return d-b.bottom;
    }
    public float c(){
        return b.top;
    }
    public float a(){
        return b.left;
    }
    public void i(float minoffsetleft){
        m = Utils.convertDpToPixel(minoffsetleft);
    }
    public void j(float minoffsettop){
        n = Utils.convertDpToPixel(minoffsettop);
    }

    public void a(float f, float f1){
        // Offsets are read before the size changes, so they are kept. Example: width 500 with
        // right edge 470 (offset 30), resized to 600, gives right edge 570.
        float f2 = a();
        float f3 = c();
        float f4 = b();
        float f5 = d();
        d = f1;
        c = f;

        a(f2,f3,f4,f5);
    }
    public Matrix b(float f, float f1, float f2, float f3){
        Matrix matrix = new Matrix();
        matrix.set(a);
        // Scales a copy of the touch matrix around the pivot (f2,f3), without changing a and
        // without clamping.
        matrix.postScale(f, f1, f2, f3);
        return matrix;
    }

    public Matrix o(){
        return a;
    }

    public boolean t(){
        // a(float) keeps the minimum at 1 or more, so this is true only when the minimum is
        // exactly 1 and the x scale hasn't risen above it.
        return !(i>g_3)&&!(g_3>1.0F);
    }
    //设置横坐标最大缩放
    public void b(float f){
        h = f;
        // Re-clamps the current touch matrix at once, so the new limit applies without waiting for
        // the next gesture.
        a(a, b);
    }

    public boolean u(){
        // True only when both overshoot allowances are zero or negative.
        return m<=0.0F&&n<=0.0F;
    }

    //设置横坐标缩放的最小值，不小于1
    public void a(float f){
        float f1 = f;
        if(f<1.0F)
            f1 = 1.0F;
        g_3 = f1;

        a(a, b);
    }

    //把矩阵的缩放和平移限制在允许的范围内
    public void a(Matrix matrix, RectF rectf){
        float af[] = new float[9];
        matrix.getValues(af);
        float f = af[2];
        float f1 = af[0];
        float f2 = af[5];
        float f3 = af[4];
        // Example: with min 1 and max 4, a matrix x scale of 6 becomes 4.
        i = Math.min(Math.max(g_3,f1),h);
        j = Math.min(Math.max(e,f3),this.f);
        float f4 = 0.0F;
        float f5 = 0.0F;
        if(rectf != null){
            f4 = rectf.width();
            f5 = rectf.height();
        }
        // x translation may range from -(width*(scale-1)) - m up to m. Example: width 400 at scale
        // 2 lets content move left by up to 400+m but right only by m. y is mirrored around n. A
        // null rectangle leaves only the overshoot range.
        k = Math.min(Math.max(f,-f4*(i-1.0F)-m),m);
        l = Math.max(Math.min(f2,f5*(j-1.0F)+n),-n);
        af[2] = k;
        af[0] = i;
        af[5] = l;
        af[4] = j;
        matrix.setValues(af);
    }

    public Matrix a(Matrix matrix, View view, boolean flag){
        // The matrix is clamped in a, the view is redrawn only when flag is set, and the caller's
        // matrix is overwritten with the clamped values.
        a.set(matrix);

        a(a, b);

        if(flag)
            view.invalidate();
        matrix.set(a);
        return matrix;
    }

    public float q(){
        return j;
    }

    public float p(){
        return i;
    }
}
