/*
 * Lists KeywordEntity rows, each with its keyword text and one action button whose label, color
 * and background show whether the keyword is selected. Button clicks go to KeywordDeleteListener,
 * which reaches the owning activity. Filtering goes through a single KeywordsFilter that swaps the
 * items list this adapter reads; setItems also replaces items, while the filter always starts from
 * originalItems, a copy taken once on its first run.
 */
package com.galsaza.dpi.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.KeywordEntity;

import java.util.ArrayList;
import java.util.List;

public class KeywordsAdapter extends BaseAdapter implements Filterable {
	private LayoutInflater inflater;
	private Filter filter;
	List items;
	Activity activity;
	ArrayList originalItems;
	public KeywordsAdapter(Activity activity, List items){
		this.items = items;
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
	}
	public void setItems(List items){
		this.items = items;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public Filter getFilter() {
		// Created on first request and reused for every later call.
		if(null == filter)
			filter = new KeywordsFilter(this);
		return filter;
	}
	@Override
	public Object getItem(int position) {
		
		// Returns the boxed position, not the entity; code that needs the keyword must read items
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeywordViewHolder holder;
		if(convertView == null){
			holder = new KeywordViewHolder(this);
			convertView = inflater.inflate(R.layout.item_keywords, null);
			holder.keywordText = (TextView)convertView.findViewById(R.id.tv_keywords);
			holder.actionButton = (TextView)convertView.findViewById(R.id.btn_delete);
			convertView.setTag(holder);
		}else{
			holder = (KeywordViewHolder)convertView.getTag();
		}
		KeywordEntity keyword = (KeywordEntity)items.get(position);
		holder.keywordText.setText(keyword.getKeyWord());
		// Selected keywords get the delete label and styling, others the add label and styling;
		// both branches set all three so recycled rows are fully reset.
		if (keyword.isSelected()) {
			holder.actionButton.setText(R.string.str_delete);
			holder.actionButton.setTextColor(
					activity.getResources().getColor(
							R.color.color_delete_apply));
			holder.actionButton.setBackgroundResource(R.drawable.bg_delete_apply);
		} else {
			holder.actionButton.setText(R.string.str_add);
			holder.actionButton.setTextColor(activity.getResources().getColor(
					R.color.color_default_light_blue));
			holder.actionButton.setBackgroundResource(R.drawable.bg_cur_net);
		}
		// A new listener per bind ties the button to the keyword this row now shows.
		holder.actionButton.setOnClickListener(new KeywordDeleteListener(this, keyword));
		return convertView;
	}

}
