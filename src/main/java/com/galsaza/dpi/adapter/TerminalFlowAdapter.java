/*
 * List adapter that shows per-terminal traffic rows from TrafficEntity objects: name, traffic
 * amount with its unit, time text and icon. Rows are recycled through a TerminalFlowHolder kept in
 * the view tag; setItems replaces the list and redraws.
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
import com.galsaza.util.DecimalFormatUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 终端上网流量适配器
 */
public class TerminalFlowAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Raw list: elements are cast to TrafficEntity, and getTraffic must not return null or binding
     * throws.
     */
    private List items;

    public TerminalFlowAdapter(Context context, List items) {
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
        TerminalFlowHolder holder = null;
        if (convertView == null) {
            holder = new TerminalFlowHolder(this);
            convertView = inflater.inflate(R.layout.listitem_ter_flow, null);
            holder.iconView = (CircleImageView) convertView.findViewById(R.id.iv_app_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_app_name);
            holder.flowView = (TextView) convertView.findViewById(R.id.tv_app_flow);
            holder.unitView = (TextView) convertView.findViewById(R.id.tv_app_flow_unit);
            holder.extraView = (TextView) convertView.findViewById(R.id.tv_extra);
            convertView.setTag(holder);
        } else {
            holder = (TerminalFlowHolder) convertView.getTag();
        }

        holder.nameView.setText(((TrafficEntity) items.get(i)).getName());
        // The amount is formatted with the pattern #.## and shown apart from its unit. The ""
        // prefix makes each argument a string, so setText never treats it as a resource id.
        holder.flowView.setText("" + DecimalFormatUtil.format("#.##", ((TrafficEntity) items.get(i)).getTraffic().getValue()));
        holder.unitView.setText("" + ((TrafficEntity) items.get(i)).getTraffic().getUnit());
        holder.extraView.setText(((TrafficEntity) items.get(i)).getTimeText());
        // Selected state is set again on every bind, so marquee text on these views can scroll.
        holder.extraView.setSelected(true);
        holder.nameView.setSelected(true);
        // Same icon rule as the app list: a non-empty type goes to the ImageLoader with the default icon
        // options, otherwise the bundled default icon is set.
        if (!TextUtils.isEmpty(((TrafficEntity) items.get(i)).getType())){
            ImageLoader.getInstance().displayImage(((TrafficEntity) items.get(i)).getType(),holder.iconView, BaseApplication.getInstance().getDefaultAppIconOptions());
        } else {
            holder.iconView.setImageResource(R.mipmap.icon_defalt_app);
        }
        return convertView;
    }
}
