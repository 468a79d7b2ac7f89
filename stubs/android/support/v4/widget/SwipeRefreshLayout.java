/*
 * Stand-in for the support library's android.support.v4.widget.SwipeRefreshLayout (support-v4
 * is not on the build; android-all has no support classes): a layout around one scrolling child.
 * Pulling down while the child is at its top past a threshold starts a refresh: the layout shows
 * a bar in the scheme colours and calls the OnRefreshListener; setRefreshing(false) ends it.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SwipeRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private int[] schemeColors = {Color.BLACK};
    private float downY;
    private boolean pulling;
    private final Paint paint = new Paint();

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing;
            invalidate();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = getResources().getColor(colorResIds[i]);
        }
        setColorSchemeColors(colors);
    }

    public void setColorSchemeColors(int... colors) {
        schemeColors = colors;
        invalidate();
    }

    /** What a pull down does: shows the refresh and tells the listener, unless one is running. */
    public void pullToRefresh() {
        // The support library's class has no public method of this name. There a refresh starts
        // only from the user's drag, and code that starts one calls setRefreshing(true), which
        // never calls the listener.
        if (!refreshing) {
            setRefreshing(true);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    /** The one child that is not a helper view, the list being refreshed. */
    protected View getTarget() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public boolean canChildScrollUp() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The support library intercepts nothing while the layout is disabled. This stub
                // and its onTouchEvent never check isEnabled, so setEnabled(false) does not stop a
                // pull from starting a refresh.
                if (!refreshing && !canChildScrollUp() && ev.getY() - downY > getPullThreshold() / 4) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (ev.getY() - downY > getPullThreshold()) {
                    pullToRefresh();
                }
                pulling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                return true;
            default:
                return true;
        }
    }

    private float getPullThreshold() {
        return 64 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (refreshing && schemeColors.length > 0) {
            // a bar across the top, one segment per scheme colour
            float height = 4 * getResources().getDisplayMetrics().density;
            float segment = (float) getWidth() / schemeColors.length;
            for (int i = 0; i < schemeColors.length; i++) {
                paint.setColor(schemeColors[i]);
                canvas.drawRect(i * segment, 0, (i + 1) * segment, height, paint);
            }
        }
    }
}
