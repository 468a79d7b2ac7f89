/*
 * List adapter that shows ranked per-app entries from a list of TrafficEntity objects, one row per
 * entry with name, rank, time text and icon. Rows are recycled through an AppFlowHolder stored in
 * the view tag, so views are looked up only when a row is first inflated. setItems swaps the list
 * and makes the list view redraw.
 */
package com.galsaza.dpi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.TrafficEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 应用上网流量适配器
 */
public class AppFlowAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Raw list: every element is cast to TrafficEntity in getView, so other element types throw
     * ClassCastException, and a null list makes getCount throw.
     */
    private List items;

    public AppFlowAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        AppFlowHolder holder = null;
        if (convertView == null) {
            holder = new AppFlowHolder(this);
            convertView = inflater.inflate(R.layout.listitem_app_flow, null);
            holder.iconView = (CircleImageView) convertView.findViewById(R.id.iv_app_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_app_name);
            holder.indexView = (TextView) convertView.findViewById(R.id.tv_app_index);
            holder.extraView = (TextView) convertView.findViewById(R.id.tv_extra);
            convertView.setTag(holder);
        } else {
            holder = (AppFlowHolder) convertView.getTag();
        }

        // Selected state lets these TextViews scroll as a marquee when their layout sets one; it
        // is set again on every bind.
        holder.extraView.setSelected(true);
        holder.nameView.setSelected(true);

        holder.nameView.setText(((TrafficEntity) items.get(i)).getName());
        // The rank gets a fixed Chinese label in front, e.g. rank 3 shows as 排名：3.
        holder.indexView.setText("排名：" + String.valueOf(((TrafficEntity) items.get(i)).getRank()));
        holder.extraView.setText(((TrafficEntity) items.get(i)).getTimeText());
        // A non-empty type string goes to the ImageLoader with the application's default icon options. An
        // empty or null type sets the bundled default icon, which also replaces any icon left on a
        // recycled row.
        if (!TextUtils.isEmpty(((TrafficEntity) items.get(i)).getType())){
            ImageLoader.getInstance().displayImage(((TrafficEntity) items.get(i)).getType(),holder.iconView, BaseApplication.getInstance().getDefaultAppIconOptions());
        } else {
            holder.iconView.setImageResource(R.mipmap.icon_defalt_app);
        }

        return convertView;
    }
}
