/*
 * Lets the user view and delete a device's custom push keywords, and in search mode browse
 * recommended keywords and add them. KeywordManager sends every request, and each reply comes back
 * through onResponse, which switches on RequestType to rebuild the lists. customKeywords and
 * keywordMap hold the device's current keywords, with the map keyed by keyword text.
 * recommendKeywords holds search results, whose selected flag and key id are copied from
 * keywordMap. One shared KeywordsAdapter shows whichever list is current, and showSearch records
 * which one that is; the search entry point starts a second instance of this class with
 * isShowSearch set.
 */
package com.galsaza.dpi.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.adapter.KeywordsAdapter;
import com.galsaza.dpi.callback.JsonResponseListener;
import com.galsaza.dpi.entity.DeviceInfoEntity;
import com.galsaza.dpi.entity.KeywordEntity;
import com.galsaza.dpi.manager.KeywordManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.widget.HudManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteKeywordsActivity extends BaseActivity implements View.OnClickListener,
		JsonResponseListener {
	private TextView titleView, batchAddView, searchTextView;
	private ListView keywordListView;
	/**
	 * Both lists hold KeywordEntity and are created lazily by the load methods, so they stay null
	 * until the first matching reply arrives.
	 */
	private List recommendKeywords, customKeywords;
	/**
	 * Maps keyword text to its entry in customKeywords. It is the only place a recommended entry,
	 * which starts with an empty key id, can recover its server id.
	 */
	private Map keywordMap = new HashMap();
	private InputMethodManager inputMethodManager;
	private boolean showSearch = false;
	private EditText searchEdit;
	private ImageButton searchButton;
	private LinearLayout emptyLayout;
	private KeywordsAdapter keywordAdapter;
	private DeviceInfoEntity device;
	/**
	 * selectedKeyword is the keyword a delete applies to: submitKeyword sets it when sending and
	 * removeKeyword sets it again from the id the reply carries. pendingKeyword is the keyword
	 * being added, set by setKeyword and read by markKeywordSet.
	 */
	private String selectedKeyword, pendingKeyword;
	KeywordManager keywordManager;
	ImageView clearIcon;

	/**
	 * Appends the keywords returned by an add request to customKeywords and keywordMap. It then
	 * copies each one's key id and selected flag onto every recommended entry with the same text,
	 * so a later delete can find the id. Example: a returned entity for "news" with id 7 turns a
	 * recommended "news" entry with an empty id into a selected entry with id 7. Finally it
	 * redraws whichever list is on screen.
	 */
	@SuppressWarnings("rawtypes")
	private void mergeKeywordsInfo(JSONArray array) throws JSONException {
		if (array == null || array.length() == 0) {
			return;
		}
		// An add can be answered before either list has arrived.
		if (customKeywords == null) {
			customKeywords = new ArrayList();
		}
		if (recommendKeywords == null) {
			recommendKeywords = new ArrayList();
		}
		for (int i = 0; i < array.length(); i++) {
			KeywordEntity temp = KeywordEntity.fromJson(array.getJSONObject(i));
			temp.setSelected(true);
			if (temp != null) {
				customKeywords.add(temp);
				keywordMap.put(temp.getKeyWord(), temp);
			}
			Iterator iterator = recommendKeywords.iterator();
			while (iterator.hasNext()) {
				KeywordEntity item = (KeywordEntity) iterator.next();
				if (item.getKeyWord().equals(temp.getKeyWord())) {
					item.setKeyId(temp.getKeyId());
					item.setSelected(true);
				}
			}
		}
		if (!showSearch) {
			showCustomKeywords();
		} else {
			showSearchResults();
		}
	}

	/**
	 * Rebuilds recommendKeywords from a JSON array of plain strings. Each entry starts unselected
	 * with an empty id, unless keywordMap already holds the same text; then it is selected and
	 * takes that custom entry's id. Custom keywords must therefore be loaded first, which is why,
	 * in search mode, the search is sent from the custom-keyword reply.
	 */
	private void loadRecommendKeywords(JSONArray data) throws JSONException {
		if (recommendKeywords == null) {
			recommendKeywords = new ArrayList();
		} else {
			recommendKeywords.clear();
		}
		if (data != null && data.length() > 0) {
			for (int i = 0; i < data.length(); i++) {
				KeywordEntity entity = new KeywordEntity();
				entity.setKeyId("");
				entity.setKeyWord(data.getString(i));
				if (keywordMap.containsKey(data.getString(i))) {
					entity.setSelected(true);
					entity.setKeyId(((KeywordEntity) keywordMap.get(data.getString(i))).getKeyId());
				} else {
					entity.setSelected(false);
				}
				recommendKeywords.add(entity);
			}
		}
	}

	/**
	 * Replaces customKeywords and keywordMap with the server's list. Clearing the map here keeps
	 * it in step with the list, so keywords deleted elsewhere stop marking recommended entries.
	 */
	@SuppressWarnings("rawtypes")
	private void loadCustomKeywords(JSONArray data) throws JSONException {
		if (customKeywords == null) {
			customKeywords = new ArrayList();
		} else {
			customKeywords.clear();
		}
		keywordMap.clear();
		if (data != null && data.length() > 0) {
			for (int i = 0; i < data.length(); i++) {
				KeywordEntity temp = KeywordEntity.fromJson(data.getJSONObject(i));
				temp.setSelected(true);
				if (temp != null) {
					customKeywords.add(temp);
					keywordMap.put(temp.getKeyWord(), temp);
				}
			}
		}
	}

	/**
	 * Applies a delete reply to the custom keyword with the reply's id. With selectedKeyword set,
	 * it unmarks the first matching recommended entry and removes the keyword from keywordMap and
	 * customKeywords. The custom loop stops right after remove, so the iterator is never advanced
	 * over the changed list. Without selectedKeyword it empties keywordMap and customKeywords.
	 */
	@SuppressWarnings("rawtypes")
	private void removeKeyword(String keyId) {
		for (Object item : customKeywords) {
			if (((KeywordEntity) item).getKeyId().equals(keyId)) {
				selectedKeyword = ((KeywordEntity) item).getKeyWord();
			}
		}
		if (!TextUtils.isEmpty(selectedKeyword)) {
			if (recommendKeywords != null) {
				Iterator iterator = recommendKeywords.iterator();
				while (iterator.hasNext()) {
					KeywordEntity item = (KeywordEntity) iterator.next();
					if (item.getKeyWord().equals(selectedKeyword)) {
						item.setSelected(false);
						break;
					}
				}
			}
			if (keywordMap != null) {
				keywordMap.remove(selectedKeyword);
			}
			Iterator iterator = customKeywords.iterator();
			while (iterator.hasNext()) {
				KeywordEntity temp = (KeywordEntity) iterator.next();
				if (temp.getKeyWord().equals(selectedKeyword)) {
					customKeywords.remove(temp);
					break;
				}
			}
		} else {
			Iterator iterator = recommendKeywords.iterator();
			while (iterator.hasNext()) {
				((KeywordEntity) iterator.next()).setSelected(false);
				break;
			}
			keywordMap.clear();
			customKeywords.clear();
		}
		// Cleared so that a later delete reply cannot act on the same keyword again.
		selectedKeyword = null;
		if (!showSearch) {
			showCustomKeywords();
		} else {
			showSearchResults();
		}
	}

	/**
	 * Runs after an add reply: it selects the first recommended entry equal to pendingKeyword,
	 * clears pendingKeyword and always switches the view to search results.
	 */
	@SuppressWarnings("rawtypes")
	private void markKeywordSet() {
		Iterator iterator = recommendKeywords.iterator();
		while (iterator.hasNext()) {
			KeywordEntity item = (KeywordEntity) iterator.next();
			if (item.getKeyWord().equals(pendingKeyword)) {
				item.setSelected(true);
				break;
			}
		}
		pendingKeyword = null;
		showSearchResults();
	}

	/**
	 * Unlike showCustomKeywords, the list stays visible even when it is empty. The shared adapter
	 * is created on first use and afterwards only has its items swapped.
	 */
	private void showSearchResults() {
		keywordListView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		if (keywordAdapter == null && recommendKeywords != null) {
			keywordAdapter = new KeywordsAdapter(this, recommendKeywords);
			keywordListView.setAdapter(keywordAdapter);
		} else {
			keywordAdapter.setItems(recommendKeywords);
		}
		showSearch = true;
	}

	/**
	 * Shows the empty-state layout in place of the list when there are no custom keywords, then
	 * points the shared adapter at customKeywords.
	 */
	private void showCustomKeywords() {
		if (customKeywords != null && customKeywords.size() > 0) {
			keywordListView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			keywordListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		if (keywordAdapter == null && customKeywords != null) {
			keywordAdapter = new KeywordsAdapter(this, customKeywords);
			keywordListView.setAdapter(keywordAdapter);
		} else {
			keywordAdapter.setItems(customKeywords);
		}
		showSearch = false;
	}

	/**
	 * Sends a delete for one keyword. The server id comes from the entity itself or, when that id
	 * is empty as on a fresh recommended entry, from keywordMap; if neither has it, nothing is
	 * sent. selectedKeyword is stored before the request so that removeKeyword can apply the
	 * reply.
	 */
	public void submitKeyword(KeywordEntity entity) {
		JSONArray data = new JSONArray();
		selectedKeyword = entity.getKeyWord();
		try {
			if (TextUtils.isEmpty(entity.getKeyId())) {
				if (!keywordMap.containsKey(entity.getKeyWord())) {
					return;
				}
				data.put(0, ((KeywordEntity) keywordMap.get(entity.getKeyWord())).getKeyId());
			} else {
				data.put(0, entity.getKeyId());
			}
			keywordManager.deleteKeywords(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores pendingKeyword before sending, so that the add reply can mark the matching
	 * recommended entry.
	 */
	public void setKeyword(String keyword) {
		HudManager.getInstance().showLoading(this, getResources().getString(R.string.str_set_keyword), true);
		pendingKeyword = keyword;
		keywordManager.addKeywords(keyword);
	}

	@Override
	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		batchAddView = (TextView) findViewById(R.id.tv_btn);
		keywordListView = (ListView) findViewById(R.id.list_keywords);
		searchEdit = (EditText) findViewById(R.id.et_search);
		searchButton = (ImageButton) findViewById(R.id.image_search);
		emptyLayout = (LinearLayout) findViewById(R.id.no_keyword_layout);
		clearIcon = (ImageView) findViewById(R.id.iv_clear);
		searchTextView = (TextView) findViewById(R.id.tv_search);
	}

	@Override
	protected void initData() {
		backButton.setOnClickListener(this);
		batchAddView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		clearIcon.setOnClickListener(this);
		searchTextView.setOnClickListener(this);
		searchEdit.setOnClickListener(this);
		searchEdit.addTextChangedListener(new KeywordSearchWatcher(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		if (showSearch) {
			showSearch = false;
			this.finish();
		} else {
			super.onBackPressed();
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				if (showSearch) {
					showSearch = false;
					closeCurrentActivity();
				} else
					closeCurrentActivity();
				break;
			// Starts another instance of this activity in search mode for the same device, rather
			// than switching views in place.
			case R.id.tv_search:
				Bundle data = new Bundle();
				data.putSerializable("device", device);
				data.putBoolean("isShowSearch", true);
				navigateTo(this, DeleteKeywordsActivity.class, data);
				break;
			case R.id.et_search:
				keywordManager.searchKeywords(searchEdit.getText().toString()
						.trim());
				break;
			case R.id.iv_clear:
				searchEdit.setText("");
				break;
			// Unlike setKeyword, this shows no loading HUD and leaves pendingKeyword unset.
			case R.id.image_search:
				String keyword = searchEdit.getText().toString().trim();
				keywordManager.addKeywords(keyword);
				break;
			case R.id.tv_btn:
				Bundle bundle = new Bundle();
				bundle.putSerializable("device", device);
				navigateTo(this, AddKeywordsActivity.class, bundle);
				break;
			default:
				break;
		}
	}

	/**
	 * Receives every KeywordManager reply. A JSONException is only printed and leaves the lists as
	 * they were.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onResponse(String command, JSONObject data, RequestType type) {
		try {
			switch (type) {
				case REQUEST_CUSTOM_KEYWORD:
					loadCustomKeywords(data.getJSONArray("key_words"));
					// In search mode the custom list has just been loaded, so the search is sent
					// now and its results can be marked from keywordMap.
					if (!showSearch) {
						showCustomKeywords();
					} else {
						keywordManager.searchKeywords(searchEdit.getText()
								.toString().trim());
					}
					break;
				case REQUEST_SET_KEYWORD:
					HudManager.getInstance().showSuccess(this, command);
					JSONArray newKeywordsInfo = data
							.getJSONArray("key_words_info");
					// The merge must come first: it fills in ids and the custom list before
					// markKeywordSet selects the entry and forces the search view.
					mergeKeywordsInfo(newKeywordsInfo);
					markKeywordSet();
					break;
				case REQUEST_TYPE_SEARCH_KEYWORD:
					loadRecommendKeywords(data.getJSONArray("reco_key_words"));
					showSearchResults();
					// The soft keyboard is forced open only in search mode, once results arrive.
					if (showSearch) {
						searchEdit.requestFocus();
						inputMethodManager.showSoftInput(searchEdit,
								InputMethodManager.SHOW_FORCED);
					}
					break;
				case REQUEST_DELETE_KEYWORD:
					removeKeyword(data.getJSONArray("key_ids").getString(0));
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_keywords_delete);
		device = (DeviceInfoEntity) getIntent().getSerializableExtra("device");
		// The mode is fixed for the whole life of this instance.
		showSearch = getIntent().getBooleanExtra("isShowSearch", false);
		titleView.setText(getResources().getString(R.string.str_push_keywords));
		batchAddView.setVisibility(View.VISIBLE);
		batchAddView.setText(getResources().getString(R.string.str_batch_add));
		searchEdit.setHint(R.string.str_keyword_set_hint);
		keywordManager = new KeywordManager(this, this, device);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Search mode loads custom keywords once, at creation. The list mode loads them in
		// onResume instead, so the list refreshes each time the screen returns to the front, for
		// example after AddKeywordsActivity.
		if (showSearch) {
			keywordManager.requestCustomKeywords();
			searchTextView.setVisibility(View.GONE);
			searchEdit.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.VISIBLE);
		} else {
			searchButton.setVisibility(View.GONE);
			searchEdit.setVisibility(View.GONE);
			searchTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (showSearch) {
			searchEdit.setHint(R.string.str_keyword_set_hint);
		} else {
			keywordManager.requestCustomKeywords();
		}
	}
}
