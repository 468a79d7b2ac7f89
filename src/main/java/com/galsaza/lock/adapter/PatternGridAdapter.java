package com.galsaza.lock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galsaza.dpi.R;

/**
 * Supplies the nine cells of the pattern preview grid. Each cell is drawn highlighted when its
 * position appears as a digit in the last pattern set, and default otherwise.
 */
public class PatternGridAdapter extends BaseAdapter {

    public Context context;
    private char[] pattern;

    public PatternGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null pattern is ignored, so the previous highlight stays.
     */
    public void setPattern(String pattern) {
        if (pattern != null) {
            this.pattern = pattern.toCharArray();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return 9;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is made on every call; convertView is never reused.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.image_small_default);
        if (pattern != null) {
            for (int i = 0; i < pattern.length; i++) {
                // The digit is compared to the cell index: pattern "0148" lights cells 0, 1, 4 and
                // 8, while a character outside '0' to '8' matches no cell.
                if (pattern[i] - '0' == position) {
                    imageView.setImageResource(R.mipmap.image_small_touch);
                }
            }
        }
        return imageView;
    }
}
