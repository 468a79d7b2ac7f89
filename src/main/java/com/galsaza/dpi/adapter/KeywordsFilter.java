/*
 * Filters the keyword list for KeywordsAdapter: performFiltering, run by Filter on a worker
 * thread, builds a result from a snapshot of the adapter's items, and publishResults, run on the
 * UI thread, installs it as the adapter's items.
 */
package com.galsaza.dpi.adapter;

import android.widget.Filter;

import com.galsaza.dpi.entity.KeywordEntity;

import java.util.ArrayList;
import java.util.List;

class KeywordsFilter extends Filter {
	final KeywordsAdapter adapter;

	KeywordsFilter(KeywordsAdapter keywordsAdapter) {
		super();
		this.adapter = keywordsAdapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();

		// The first run copies the current items into originalItems, and every later run reads
		// that same copy.
		if (this.adapter.originalItems == null) {
			this.adapter.originalItems = new ArrayList(this.adapter.items);
		}

		// A null or empty constraint returns the snapshot list itself, not a copy.
		if (constraint == null || constraint.length() == 0) {
			ArrayList list = this.adapter.originalItems;
			results.values = list;
			results.count = list.size();
		} else {
			constraint = constraint.toString().toLowerCase();
			ArrayList list = adapter.originalItems;
			final int count = list.size();
			final ArrayList newValues = new ArrayList(count);
			for (int i = 0; i < count; i++) {
				KeywordEntity item = (KeywordEntity)list.get(i);
				if (item != null && item.getKeyWord().toLowerCase().contains(constraint)) {
					newValues.add(item);
				}
			}

			results.values = newValues;
			results.count = newValues.size();
		}

		return results;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		this.adapter.items = (List)results.values;
		// A non-empty result refreshes the list; an empty one invalidates it.
		if (results.count > 0) {
			this.adapter.notifyDataSetChanged();
		} else {
			this.adapter.notifyDataSetInvalidated();
		}
	}
}
