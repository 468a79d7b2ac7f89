/*
 * Holds a keyword row's text and action button views for reuse.
 */
package com.galsaza.dpi.adapter;

import android.widget.TextView;

class KeywordViewHolder {
	TextView keywordText;
	TextView actionButton;
	final KeywordsAdapter adapter;
	KeywordViewHolder(KeywordsAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
