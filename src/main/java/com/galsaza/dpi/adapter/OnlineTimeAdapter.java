/*
 * Lists time policies. Each row shows a TimePolicyEntity's start time, stop time and formatted
 * weekdays. Its delete and modify texts send that entity back to the hosting OnlineTimeAddActivity
 * through DeleteClickListener and ModifyClickListener. Rows are recycled by keeping an
 * AppFlowViewHolder in the row's tag, so views are looked up only when a row is first inflated.
 */
package com.galsaza.dpi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsaza.common.TimeUtils;
import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.TimePolicyEntity;

import java.util.List;

public class OnlineTimeAdapter extends BaseAdapter {
    /**
     * Package-visible so the click listeners can reach it. They cast it to OnlineTimeAddActivity,
     * so this adapter must be built with that activity.
     */
    Context context;
    private List items;
    private LayoutInflater inflater;

    public OnlineTimeAdapter(Context context, List items) {
        this.context = context;

        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole list and redraws. The list must not be null, because getCount calls size
     * on it.
     */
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
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when setItems changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppFlowViewHolder holder = null;
        TimePolicyEntity item = (TimePolicyEntity) items.get(position);

        if (convertView == null) {
            holder = new AppFlowViewHolder(this);
            convertView = inflater.inflate(R.layout.online_time_item, null);

            holder.appNameView = ((TextView) convertView.findViewById(R.id.begin_time1));
            holder.flowView = ((TextView) convertView.findViewById(R.id.end_time1));
            holder.unitView = ((TextView) convertView.findViewById(R.id.tv_online_day1));
            holder.extraView = (TextView) convertView.findViewById(R.id.tv_delete1);
            holder.indexView = (TextView) convertView.findViewById(R.id.tv_modify1);

            // Storing the holder lets the else branch reuse the looked-up views when the list
            // hands back a recycled row.
            convertView.setTag(holder);
        } else {
            holder = (AppFlowViewHolder) convertView.getTag();
        }

        holder.appNameView.setText(item.getTimeStart());
        holder.flowView.setText(item.getTimeStop());
        holder.unitView.setText(TimeUtils.formatWeekdays(item.getWeekdays()));
        // New listeners are attached on every bind because a recycled row may now show a different
        // entity. A reused listener would act on the previous item.
        holder.extraView.setOnClickListener(new DeleteClickListener(this, item));
        holder.indexView.setOnClickListener(new ModifyClickListener(this, item));

        return convertView;
    }
}
