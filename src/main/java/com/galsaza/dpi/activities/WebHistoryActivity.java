/*
 * Lists a device's visited addresses for today, yesterday or the day before, in pages of ten.
 * Three TodayHistoryFragment instances, tagged by a dayType argument of "0", "1" and "2", share
 * one container and are shown or hidden by the radio tabs. Every request stores its day and
 * starting url_id in fields. The response handler reads those fields to decide which fragment gets
 * the parsed HostEntity list. requestUrlHistory is public, so other code can ask for further pages
 * with a non-zero url_id.
 */
package com.galsaza.dpi.activities;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.DeviceInfoEntity;
import com.galsaza.dpi.entity.HostEntity;
import com.galsaza.dpi.fragments.TodayHistoryFragment;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetErrorHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网址历史
 */
public class WebHistoryActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, ResponseCallback {

	private RadioGroup tabGroup;
	private FragmentManager fragmentManager;
	private TextView titleView;
	private TextView emptyView;
	/**
	 * Taken from the intent extra "device"; its name is sent as the mac parameter, so it must be
	 * set before any request.
	 */
	private DeviceInfoEntity device;

	private TodayHistoryFragment beforeYesterdayFragment;
	private TodayHistoryFragment yesterdayFragment;
	private TodayHistoryFragment todayFragment;

	/**
	 * Paging state of the reply being shown; each request carries its own in its tag, and the
	 * reply sets these from it before showUrls routes it.
	 */
	private int urlId;
	private String dayType;

	private void showUrls(JSONArray urlArray) throws JSONException {
		List<HostEntity> urls = new ArrayList<HostEntity>();
		// Entries for which HostEntity.fromJson returns null are skipped, so a page can hold fewer
		// items than the array.
		if (urlArray != null && urlArray.length() > 0) { 
			for (int i = 0; i < urlArray.length(); i++) {
				HostEntity url = HostEntity.fromJson(urlArray.getJSONObject(i));
				if (url != null) {
					urls.add(url);
				}
			}
			emptyView.setVisibility(View.GONE);
		} else {
			// The empty notice only appears for an empty first page; an empty later page leaves it
			// as it was.
			if (urlId == 0) {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
		// Any dayType other than "0" or "1" goes to the day-before fragment. The chosen fragment
		// is called even with an empty list.
		if (dayType.equals("0")) {
			todayFragment.onItemsLoaded(urlId, urls);
		} else if (dayType.equals("1")) {
			yesterdayFragment.onItemsLoaded(urlId, urls);
		} else {
			beforeYesterdayFragment.onItemsLoaded(urlId, urls);
		}

	}

	private void initFragments() {
		beforeYesterdayFragment = new TodayHistoryFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("dayType", "2");
		beforeYesterdayFragment.setArguments(bundle2);
		
		yesterdayFragment = new TodayHistoryFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("dayType","1");
		yesterdayFragment.setArguments(bundle1);
		
		todayFragment = new TodayHistoryFragment();
		Bundle bundle = new Bundle();
		bundle.putString("dayType","0");
		todayFragment.setArguments(bundle);
		// Only today's fragment is added now; the other two are added the first time their tab is
		// chosen.
		fragmentManager.beginTransaction().add(R.id.history, todayFragment).commit();
		requestUrlHistory(0, "0");
	}

	/**
	 * Stores dayType and nextUrlId before sending, and in the request's tag for its reply. For
	 * example, requestUrlHistory(10, "1") sends which_day "1", url_id "10" and num "10".
	 */
	public void requestUrlHistory(int nextUrlId, String dayType) {
		this.dayType = dayType;
		this.urlId = nextUrlId;
		try {
			JsonRequest request = new JsonRequest(this);
			request.url = BaseApplication.getInstance().buildCommandUrl("5309");
			request.type = RequestType.REQUEST_URL_HISTORY;
			JSONObject params = new JSONObject();
			params.put("cmdid", "5309");
			params.put("sessionid", getBaseApplication().getSessionId());
			params.put("sourceid", StringUtils.getSourceId(this));
			params.put("deviceid", getBaseApplication().getRouterDeviceId());
			params.put("mac", device.getDeviceName());
			params.put("which_day", dayType); // 1：昨天，0：今天, 2:前天
			// Sent as a string, as are the other numeric fields in this request.
			params.put("url_id", "" + nextUrlId);
			params.put("num", "10");
			request.params = params;
			request.tag = dayType + "," + nextUrlId;
			RequestManager.getInstance().enqueue(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(BaseResponse response) {
		StringResponse stringResponse = (StringResponse) response;
		if (stringResponse.resultCode != 200) {
			// Non-200 replies are logged and shown as a timeout; no fragment is called, so their
			// lists stay as they were.
			Logger.showMessage(WebHistoryActivity.this, "网络请求错误，错误信息：" + stringResponse.errorMessage);
			HudManager.getInstance().showWarning(this, getResources().getString(R.string.str_time_out));
			return;
		}
		try {
			switch (stringResponse.type) {
				case REQUEST_URL_HISTORY:
					// The HUD is dismissed only for this request type.
					HudManager.getInstance().dismissAll();
					JSONObject object = new JSONObject(stringResponse.body);
					if (!object.getString("errcode").equals("0")) {
						NetErrorHandler.handleError(object.getString("errcode"), 
								object.has("errmsg") ? object.getString("errmsg") : "", true, this);
						return;
					}
					// A reply without a "urls" array throws JSONException here, which is only
					// printed.
					String[] page = stringResponse.tag.split(",");
					dayType = page[0];
					urlId = Integer.parseInt(page[1]);
					showUrls(object.getJSONArray("urls"));
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		tabGroup = (RadioGroup) findViewById(R.id.group_tabbar);
		emptyView = (TextView) findViewById(R.id.tv_no_data);
	}

	@Override
	protected void initData() {
		tabGroup.setOnCheckedChangeListener(this);
		backButton.setOnClickListener(new WebHistoryBackClickListener(this));
	}

	@Override
	public void onCheckedChanged(RadioGroup view, int id) {
		// Each tab hides the other visible fragments, shows or first adds its own, then reloads
		// from url_id 0, so a tab switch always restarts at the first page.
		switch (id) {
			case R.id.btn_before_yesterday:
				if (yesterdayFragment.isAdded() && !yesterdayFragment.isHidden()) {
					fragmentManager.beginTransaction().hide(yesterdayFragment).commit();
				}
				if (todayFragment.isAdded() && !todayFragment.isHidden()) {
					fragmentManager.beginTransaction().hide(todayFragment).commit();
				}
				// Each hide, show and add is its own commit, and all of them target the history
				// container.
				if (beforeYesterdayFragment.isAdded()) {
					fragmentManager.beginTransaction().show(beforeYesterdayFragment).commit();
				} else {
					fragmentManager.beginTransaction().add(R.id.history, beforeYesterdayFragment).commit();
				}
				requestUrlHistory(0, "2");
                break;
			case R.id.btn_yesterday:
	            if (beforeYesterdayFragment.isAdded() && !beforeYesterdayFragment.isHidden()) {
	                fragmentManager.beginTransaction().hide(beforeYesterdayFragment).commit();
	            }
	            if (todayFragment.isAdded() && !todayFragment.isHidden()) {
	                fragmentManager.beginTransaction().hide(todayFragment).commit();
	            }
	            if (yesterdayFragment.isAdded()) {
	                fragmentManager.beginTransaction().show(yesterdayFragment).commit();
	            } else {
	                fragmentManager.beginTransaction().add(R.id.history, yesterdayFragment).commit();
	            }
	            requestUrlHistory(0, "1");
	            break;
			case R.id.btn_today:
	            if (beforeYesterdayFragment.isAdded() && !beforeYesterdayFragment.isHidden()) {
	                fragmentManager.beginTransaction().hide(beforeYesterdayFragment).commit();
	            }
	            if (yesterdayFragment.isAdded() && !yesterdayFragment.isHidden()) {
	                fragmentManager.beginTransaction().hide(yesterdayFragment).commit();
	            }
	            if (todayFragment.isAdded()) {
	                fragmentManager.beginTransaction().show(todayFragment).commit();
	            } else {
	                fragmentManager.beginTransaction().add(R.id.history, todayFragment).commit();
	            }
	            requestUrlHistory(0, "0");
	            break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_history);
		device = (DeviceInfoEntity) getIntent().getSerializableExtra("device");
		fragmentManager = getFragmentManager();
		// fragmentManager and device are assigned first because initFragments adds a fragment and
		// at once sends a request that reads device.
		initFragments();
		titleView.setText(getResources().getString(R.string.str_web_history));
	}

}
