/*
 * Two-level list adapter for browsing history. Each group is a HostEntity showing its host, and
 * its children are the UrlRecordEntity items from getUrls, each showing a URL, date and time.
 * Every child row gets a copy-button listener and a row click listener that carry that row's URL,
 * and both use this adapter's clipboard and activity fields. Group and child views are recycled
 * through holder objects kept in the view tag.
 */
package com.galsaza.dpi.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.HostEntity;
import com.galsaza.dpi.entity.UrlRecordEntity;

import java.util.List;

/**
 * 上网历史record适配器
 */
public class WebHistoryAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List groups;
    /**
     * Fetched once from the activity in the constructor; CopyClickListener writes into it.
     */
    ClipboardManager clipboard;
    /**
     * Used by the click listeners to start the view intent and to show the copy notice.
     */
    Activity activity;

    public WebHistoryAdapter(Activity activity, List groups) {
        this.activity = activity;
        clipboard = (ClipboardManager)this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        this.groups = groups;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((HostEntity) groups.get(groupPosition)).getUrls().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions within the group, and hasStableIds returns false, so ids do
        // not follow the data across updates.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        final UrlRecordEntity recordEntity = (UrlRecordEntity) ((HostEntity) groups.get(groupPosition)).getUrls().get(childPosition);
        WebHistoryChildHolder childHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_web_history, null);
            childHolder = new WebHistoryChildHolder(this);
            childHolder.urlView = (TextView) convertView.findViewById(R.id.tv_url);
            childHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            childHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            childHolder.copyButton = (TextView) convertView.findViewById(R.id.btn_copy);
            convertView.setTag(childHolder);
        } else {
            childHolder = (WebHistoryChildHolder) convertView.getTag();
        }

        childHolder.urlView.setText(recordEntity.getUrl());
        childHolder.dateView.setText(recordEntity.getDate());
        childHolder.timeView.setText(recordEntity.getTime());

        // Both listeners are rebuilt on every bind, so a recycled row always copies or opens the
        // URL it now shows. The whole row opens the URL, while the copy button only copies.
        childHolder.copyButton.setOnClickListener(new CopyClickListener(this, recordEntity.getUrl()));

        convertView.setOnClickListener(new OpenUrlClickListener(this, recordEntity.getUrl()));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((HostEntity) groups.get(groupPosition)).getUrls().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        WebHistoryGroupHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new WebHistoryGroupHolder(this);
            convertView = inflater.inflate(R.layout.expand_web_his_group, null);
            groupHolder.hostView = (TextView) convertView.findViewById(R.id.tx_hosturl);
            groupHolder.arrowView = (ImageView) convertView.findViewById(R.id.iv_group);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (WebHistoryGroupHolder) convertView.getTag();
        }

        groupHolder.hostView.setText(((HostEntity) groups.get(groupPosition)).getHost());

        // isExpanded comes from the list view: expanded groups show the minus image and collapsed
        // ones show the plus image.
        if (isExpanded) {
            groupHolder.arrowView.setImageResource(R.mipmap.iamge_minus);
        } else {
            groupHolder.arrowView.setImageResource(R.mipmap.iamge_add);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so child clicks are handled only by the listeners set in
        // getChildView.
        return false;
    }

}
