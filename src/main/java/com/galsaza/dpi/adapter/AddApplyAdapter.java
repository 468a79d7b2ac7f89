/*
 * List adapter for a selectable app list. Each AppPercentEntity row shows a name, an icon, an
 * optional limit percentage and a button whose text and style show whether the entry is selected.
 * The button gets an AddApplyClickListener holding that row's entity, and the listener reads this
 * adapter's context to reach SelectAddApplyActivity. setItems replaces both the list and the
 * percent flag, then redraws.
 */
package com.galsaza.dpi.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.AppPercentEntity;

import java.util.ArrayList;

public class AddApplyAdapter extends BaseAdapter {

    /**
     * Package-visible so AddApplyClickListener can check whether it is a SelectAddApplyActivity;
     * also used to read resources.
     */
    Context context;


    private LayoutInflater inflater;
    private ArrayList items;

    /**
     * When false, the percent text is hidden with GONE, so it takes no space in the row.
     */
    private boolean showPercent = false;

    public AddApplyAdapter(Context context, ArrayList items, boolean showPercent) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.showPercent = showPercent;
    }

    public void setItems(ArrayList items, boolean showPercent) {
        this.items = items;
        this.showPercent = showPercent;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the entity.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        AddApplyHolder holder = null;
        if (convertView == null) {
            holder = new AddApplyHolder(this);
            convertView = inflater.inflate(R.layout.item_add_apply, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_apply_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.image_apply);
            holder.addButton = (TextView) convertView.findViewById(R.id.btn_add);
            holder.percentView = (TextView) convertView.findViewById(R.id.tv_percent);
            convertView.setTag(holder);
        } else {
            holder = (AddApplyHolder) convertView.getTag();
        }

        AppPercentEntity entity = (AppPercentEntity) items.get(i);
        holder.nameView.setText(entity.getAppName());
        // The default icon is set first on every bind, so a recycled row with an empty icon URL
        // does not keep the previous entry's icon.
        holder.iconView.setImageResource(R.mipmap.icon_defalt_app);
        if (!TextUtils.isEmpty(entity.getIconUrl())) {
            ImageLoader.getInstance().displayImage(entity.getIconUrl(), holder.iconView, BaseApplication.getInstance().getDefaultAppIconOptions());
        }

        if (showPercent) {
            holder.percentView.setVisibility(View.VISIBLE);
            // The percent is wrapped in a blue font tag and followed by the limit string, e.g.
            // percent 25 gives a blue "25%" and then that string.
            holder.percentView.setText(Html.fromHtml("<font color='#15BAF6'>" + entity.getPercent() + "%</font>"
                    + context.getResources().getString(R.string.str_limit_percent)));
        } else {
            holder.percentView.setVisibility(View.GONE);
        }

        // Selected entries show the relieve-control text with the delete colours; other entries
        // show the add text with the light blue style.
        if (entity.isSelected()) {
            holder.addButton.setText(R.string.str_relieve_control);
            holder.addButton.setTextColor(context.getResources().getColor(R.color.color_delete_apply));
            holder.addButton.setBackgroundResource(R.drawable.bg_delete_apply);
        } else {
            holder.addButton.setText(R.string.str_add);
            holder.addButton.setTextColor(context.getResources().getColor(R.color.color_default_light_blue));
            holder.addButton.setBackgroundResource(R.drawable.bg_cur_net);
        }

        // A new listener is made on every bind, so a recycled button always acts on the entity now
        // shown.
        holder.addButton.setOnClickListener(new AddApplyClickListener(this, entity));
        return convertView;
    }

}
