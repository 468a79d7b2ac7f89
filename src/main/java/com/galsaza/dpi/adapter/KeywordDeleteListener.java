/*
 * Handles a keyword row's action button: a selected keyword goes to submitKeyword, otherwise its
 * text goes to setKeyword. Both calls happen only when the adapter's activity is a
 * DeleteKeywordsActivity; in any other activity the click does nothing.
 */
package com.galsaza.dpi.adapter;

import android.view.View;

import com.galsaza.dpi.activities.DeleteKeywordsActivity;
import com.galsaza.dpi.entity.KeywordEntity;

class KeywordDeleteListener implements View.OnClickListener {
	private KeywordEntity keyword;
	final KeywordsAdapter adapter;
	public KeywordDeleteListener(KeywordsAdapter adapter, KeywordEntity keyword){
		this.keyword = keyword;
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		if(keyword.isSelected()){
			if( adapter.activity instanceof DeleteKeywordsActivity){
				((DeleteKeywordsActivity)  adapter.activity).submitKeyword(keyword);
			}
		}else{
			if( adapter.activity instanceof DeleteKeywordsActivity){
				((DeleteKeywordsActivity) adapter.activity).setKeyword(keyword.getKeyWord());
			}
		}
		
	}

}
