/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (the library is not served): a
 * ListView whose rows each carry a menu of buttons built through the menu creator. A swipe to the
 * left on a row whose adapter allows it (getSwipEnableByPosition) shows that row's menu at its right end; a
 * swipe to the right or a touch on another row hides it. A tap on a menu button is reported to
 * the menu item click listener with the row's position, the menu and the button's index; when the
 * listener returns false (or there is none) the menu closes.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * The row's position, its menu and the index of the button in it. Returning false closes
         * the menu.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private ListAdapter innerAdapter;
    private int openPosition = INVALID_POSITION;

    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private boolean swiping;
    private final int touchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
        refreshRows();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        innerAdapter = adapter;
        openPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Shows the menu of the row at this adapter position, if the adapter lets it swipe. */
    public void smoothOpenMenu(int position) {
        // The library opens a menu only for a row that is on screen. This stub accepts any adapter
        // position and records it, so a row scrolled into view later still comes up open.
        if (innerAdapter == null || position < 0 || position >= innerAdapter.getCount()) {
            return;
        }
        if (innerAdapter instanceof BaseSwipListAdapter && !((BaseSwipListAdapter) innerAdapter).getSwipEnableByPosition(position)) {
            return;
        }
        openPosition = position;
        refreshRows();
    }

    public void smoothCloseMenu() {
        openPosition = INVALID_POSITION;
        refreshRows();
    }

    /** Brings the visible rows in line with the creator and the open position. */
    private void refreshRows() {
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (child instanceof MenuRow) {
                ((MenuRow) child).update();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                downPosition = pointToPosition((int) downX, (int) downY) - getHeaderViewsCount();
                if (openPosition != INVALID_POSITION && downPosition != openPosition) {
                    smoothCloseMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                }
                if (swiping) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    swiping = false;
                    // Here any leftward swipe past the touch slop opens the menu at once on
                    // release, and a rightward one closes it. In the library the row slides with
                    // the finger during the move, and on release it opens only past half the
                    // menu's width or on a fling, otherwise it springs shut.
                    if (ev.getX() < downX) {
                        smoothOpenMenu(downPosition);
                    } else if (downPosition == openPosition) {
                        smoothCloseMenu();
                    }
                    // the gesture was a swipe, not a tap on the row
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A row: the adapter's own view, then the menu buttons (hidden until the menu opens). */
    private class MenuRow extends LinearLayout {

        View content;
        final LinearLayout menuView;
        SwipeMenu menu;
        int position;

        MenuRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            menuView = new LinearLayout(context);
            menuView.setOrientation(HORIZONTAL);
            menuView.setVisibility(GONE);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void setContent(View view) {
            if (content == view) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            // The content takes the width left over beside the menu, so an opened menu narrows the
            // row's own view. The library's row instead slides that view off to the left.
            addView(view, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }

        void update() {
            if (menu == null && menuCreator != null) {
                buildMenu();
            }
            // Opening and closing only switch visibility, so smoothOpenMenu and smoothCloseMenu
            // show no animation. The library scrolls the menu in and out.
            menuView.setVisibility(menu != null && !menu.items.isEmpty() && position == openPosition ? VISIBLE : GONE);
        }

        private void buildMenu() {
            menu = new SwipeMenu(getContext());
            menuCreator.create(menu);
            for (int index = 0; index < menu.items.size(); index++) {
                SwipeMenuItem item = menu.items.get(index);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                if (item.backgroundRes != 0) {
                    button.setBackgroundResource(item.backgroundRes);
                }
                button.setText(item.title);
                if (item.titleSize > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                }
                button.setTextColor(item.titleColor);
                button.setOnClickListener(new MenuButtonClick(this, index));
                menuView.addView(button, new LayoutParams(item.width > 0 ? item.width : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    private class MenuButtonClick implements OnClickListener {
        final MenuRow row;
        final int index;

        MenuButtonClick(MenuRow row, int index) {
            this.row = row;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            boolean keepOpen = false;
            if (menuItemClickListener != null) {
                keepOpen = menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
            }
            if (!keepOpen) {
                smoothCloseMenu();
            }
        }
    }

    /** Hands every call to the app's adapter and wraps each row view in a MenuRow. */
    private class MenuAdapter implements WrapperListAdapter {
        final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                row = new MenuRow(parent.getContext());
            }
            row.setContent(content);
            row.position = position;
            row.update();
            return row;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
