/*
 * List adapter that shows NameCountEntity rows, each with a name and an image, recycling row views
 * through a RelieveApplyHolder kept in the view tag.
 */
package com.galsaza.dpi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.NameCountEntity;

import java.util.ArrayList;

public class RelieveApplyAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Raw list whose elements are cast to NameCountEntity during binding.
     */
    private ArrayList items;

    public RelieveApplyAdapter(Context context, ArrayList items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself, not the element, so callers of getItem get an Integer.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        RelieveApplyHolder holder = null;
        if (convertView == null) {
            holder = new RelieveApplyHolder(this);
            convertView = inflater.inflate(R.layout.item_relieve_apply, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_apply_name);
            holder.iconView = (ImageView)convertView.findViewById(R.id.image_apply);
            convertView.setTag(holder);
        } else {
            holder = (RelieveApplyHolder) convertView.getTag();
        }

        holder.nameView.setText(((NameCountEntity) items.get(i)).getName());

        // The entity's count is passed straight to setImageResource, so it must hold a drawable
        // resource id.
        holder.iconView.setImageResource(((NameCountEntity) items.get(i)).getCount());

        return convertView;
    }

}
