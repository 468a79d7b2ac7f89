/*
 * Feeds an expandable list in which each key of a Map is a group row and the List of
 * OnlineAppEntity stored under that key supplies its child rows. Group positions index into
 * groupKeys, an array snapshot of the key set, so group order is the map's iteration order and the
 * snapshot must be rebuilt whenever the map changes, which refreshData does before notifying.
 * Child rows show the app icon, the event time, an online or offline message and, when offline,
 * the online duration. A click on a child hands its entity to ChildClickListener.
 */
package com.galsaza.dpi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.common.TimeUtils;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.OnlineAppEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 在线应用Adapter
 */
public class ExpandableAppAdapter extends BaseExpandableListAdapter{

    /**
     * Every value must be a List<OnlineAppEntity>; getChild, getChildView and getChildrenCount
     * cast it unchecked, so any other type throws ClassCastException when that group is read.
     */
    @SuppressWarnings("rawtypes")
    private Map data;
    Context context;
    private Object[]groupKeys;
    private LayoutInflater inflater;
    @SuppressWarnings("rawtypes")
    public ExpandableAppAdapter(Context ctx, Map data){
        this.context = ctx;
        this.data = data;
        groupKeys = data.keySet().toArray();
        inflater = LayoutInflater.from(ctx);

    }
    @SuppressWarnings("rawtypes")
    public void refreshData(Map data){
        this.data = data;
        groupKeys = data.keySet().toArray();
        notifyDataSetChanged();
    }
    @SuppressWarnings("unchecked")
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return ((List<OnlineAppEntity>)(data.get(groupKeys[groupPosition]))).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Only new rows are inflated and have their views looked up; recycled rows take the cached
        // ChildViewHolder from the tag.
        if(convertView == null){
            holder = new ChildViewHolder(this);
            convertView = inflater.inflate(R.layout.expandable_child, null);
            holder.icon = (CircleImageView)convertView.findViewById(R.id.iv_icon);
            holder.appTime = (TextView)convertView.findViewById(R.id.tx_app_time);
            holder.childApp = (TextView)convertView.findViewById(R.id.tx_child_app);
            holder.childTime = (TextView)convertView.findViewById(R.id.tx_child_time);
            convertView.setTag(holder);
        }else{
            holder = (ChildViewHolder)convertView.getTag();
        }


        OnlineAppEntity info = ((List<OnlineAppEntity>)data.get(groupKeys[groupPosition].toString())).get(childPosition);
        // The icon is set on both branches, so a recycled row never keeps the previous entity's
        // icon.
        if(TextUtils.isEmpty(info.getIconUrl())){
            holder.icon.setImageResource(R.mipmap.icon_defalt_app);
        }else{
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(info.getIconUrl(), holder.icon, BaseApplication.getInstance().getDefaultAppIconOptions());
        }
        // getTimePoint() is in seconds and Date takes milliseconds; for example 1000 becomes
        // 1,000,000 ms, which formats as 00:16 in UTC and is shifted to the device's default time
        // zone.
        String time = new SimpleDateFormat("HH:mm").format(new Date(info.getTimePoint() * 1000L));

        holder.childTime.setText(time);
        String status = null;
        // Online rows hide the duration line and offline rows show it, so visibility is set on
        // both branches for recycled rows.
        if(info.isOnline()){
            status = context.getResources().getString(R.string.str_app_online, info.getAppName());
            holder.appTime.setVisibility(View.GONE);
        }else{
            status = context.getResources().getString(R.string.str_app_offline, info.getAppName());
            holder.appTime.setVisibility(View.VISIBLE);
            String duration = context.getResources().getString(R.string.str_app_online_time, TimeUtils.formatDuration(info.getOnlineTime()));
            holder.appTime.setText(duration);
        }
        holder.childApp.setText(status);
        // A new listener is attached on every bind so a recycled row opens the popup for the
        // entity it now shows.
        convertView.setOnClickListener(new ChildClickListener(this, info));
        return convertView;
    }



    @Override
    public int getChildrenCount(int groupPosition) {

        return ((List<OnlineAppEntity>)(data.get(groupKeys[groupPosition]))).size();
    }



    @Override
    public Object getGroup(int groupPosition) {

        return groupKeys[groupPosition];
    }

    @Override
    public int getGroupCount() {

        return data.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if(convertView == null){
            holder = new GroupViewHolder(this);
            convertView = inflater.inflate(R.layout.expandable_group, null);
            holder.time = (TextView)convertView.findViewById(R.id.tv_time);
            holder.hint = (TextView)convertView.findViewById(R.id.tx_hint);
            holder.tagIcon = (ImageView)convertView.findViewById(R.id.iv_tag_icon);
            convertView.setTag(holder);
        }else{
            holder = (GroupViewHolder)convertView.getTag();
        }
        // The label is the key's toString(); the hint text and icon follow the expanded state and
        // are reset on every bind.
        holder.time.setText(groupKeys[groupPosition].toString());
        if(isExpanded){
            holder.hint.setText(context.getResources().getString(R.string.str_expand_true));
            holder.tagIcon.setImageResource(R.mipmap.icon_show_less);
        }else{
            holder.hint.setText(context.getResources().getString(R.string.str_expand_false));
            holder.tagIcon.setImageResource(R.mipmap.icon_show_more);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when refreshData changes the map, so they are
        // reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Clicks reach ChildClickListener, set on each child view, rather than the list's own
        // child selection.
        return false;
    }

}
