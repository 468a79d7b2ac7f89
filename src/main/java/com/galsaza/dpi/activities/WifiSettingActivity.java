/*
 * Reads and switches the router's Wi-Fi radio and links to the password screen. On create it
 * queries command 1106 and checks the toggle when wifi_status is "1"; a tap on the toggle sends
 * command 2202 with the new state. Both requests share one response handler keyed on request type.
 * A failed switch flips the toggle back, so it keeps showing the router's last known state.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

// Wifi设置页面
public class WifiSettingActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

	private TextView titleView;
	private ToggleButton wifiToggle;
	private LinearLayout passwordLayout;
	
	/**
	 * Adds sessionid, sourceid and deviceid to the given object and returns that same object. A
	 * failure while adding is printed, and the object is returned with whatever keys were added
	 * before it.
	 */
	private JSONObject addCommonParams(JSONObject obj){
		try {
		    // Add common params
			obj.put("sessionid", BaseApplication.getInstance().getSessionId());
			obj.put("sourceid", StringUtils.getSourceId(this));
			obj.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * on is the toggle's checked state after the click and is sent as "1" or "0".
	 */
	private void requestWifiSwitch(boolean on) throws JSONException {
		HudManager.getInstance().showLoading(WifiSettingActivity.this, getResources().getString(R.string.str_operating), true);
		JsonRequest request = new JsonRequest(this);
		request.url = getBaseApplication().buildCommandUrl("2202");
		request.type = RequestType.REQUEST_TYPE_WIFI_SWITCH;
		JSONObject params = new JSONObject();
		params.put("cmdid", "2202");
		params.put("enable", on ? "1" : "0");
		request.params = addCommonParams(params);
		RequestManager.getInstance().enqueue(request);
	}

	/**
	 * True only when the body parses and errcode equals "0"; a parse error or a missing errcode is
	 * shown via Logger and counts as failure.
	 */
	private boolean isSuccessResponse(String result) {
		boolean status = false;

		try {
			JSONObject object = new JSONObject(result);
			if (object.getString("errcode").equals("0")) {
				status = true;
			}
		} catch (JSONException e) {
			Logger.showMessage(WifiSettingActivity.this, e.getMessage());
		}

		return status;
	}
	
	/**
	 * Sets the same common parameters as addCommonParams, inline. The request carries the
	 * REQUEST_TYPE_QUERY_TIMING type, which is the case onResponse matches to handle the status
	 * reply.
	 */
	private void queryWifiStatus() throws JSONException {
		HudManager.getInstance().showLoading(WifiSettingActivity.this, getResources().getString(R.string.str_loading1), true);
		JsonRequest request = new JsonRequest(this);
		request.url = getBaseApplication().buildCommandUrl("1106");
		request.type = RequestType.REQUEST_TYPE_QUERY_TIMING;
		JSONObject params = new JSONObject();
		params.put("cmdid", "1106");
		params.put("sessionid", BaseApplication.getInstance().getSessionId());
		params.put("sourceid", StringUtils.getSourceId(this));
		params.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
		request.params = params;
		RequestManager.getInstance().enqueue(request);
	}

	@Override
	public void onResponse(BaseResponse response) {
		StringResponse stringResponse = (StringResponse) response;
		String result = stringResponse.body;
		// Dismissed before branching, so every reply, success or failure, clears the loading HUD.
		HudManager.getInstance().dismissAll();
		switch (stringResponse.type) {
			case REQUEST_TYPE_QUERY_TIMING:
				if (stringResponse.resultCode != 200) {
					HudManager.getInstance().showInfo(WifiSettingActivity.this, getResources().getString(R.string.str_network_error));
					return;
				}
				try {
					JSONObject object = new JSONObject(result);
					if (!object.getString("errcode").equals("0")) {
						// getString throws when errmsg is absent; that lands in the catch below
						// and shows the same failure info.
						Logger.showMessage(WifiSettingActivity.this, object.getString("errmsg"));
						HudManager.getInstance().showInfo(WifiSettingActivity.this, getResources().getString(R.string.str_query_wifi_failed));
						return;
					}
					HudManager.getInstance().dismissAll();
					// Only "1" checks the toggle; any other value leaves it in its layout state,
					// and it is never unchecked here.
					if (object.getString("wifi_status").equals("1")) {
						wifiToggle.setChecked(true);
					}
				} catch (JSONException e) {
					Logger.showMessage(WifiSettingActivity.this, e.getMessage());
					HudManager.getInstance().showInfo(WifiSettingActivity.this, getResources().getString(R.string.str_query_wifi_failed));
				}
				break;
			case REQUEST_TYPE_WIFI_SWITCH:
				if (stringResponse.resultCode != 200) {
					HudManager.getInstance().showError(this, getResources().getString(R.string.str_operate_failed));
					// The ToggleButton has already flipped on tap, so toggle() restores the state
					// it had before the failed request.
					wifiToggle.toggle();
					return;
				}
				// A 200 reply can still carry a non-zero errcode; that is treated the same as a
				// network failure.
				if (!isSuccessResponse(result)) {
					HudManager.getInstance().showError(this, getResources().getString(R.string.str_operate_failed));
					wifiToggle.toggle();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		wifiToggle = (ToggleButton) findViewById(R.id.toggle_wifi);
		passwordLayout = (LinearLayout) findViewById(R.id.ll_wifi_pass);
	}

	@Override
	protected void initData() {
		backButton.setOnClickListener(this);
		wifiToggle.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.toggle_wifi:
				try {
					// ToggleButton changes its checked state before the click listener runs, so
					// isChecked is the newly requested state.
					requestWifiSwitch(wifiToggle.isChecked());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.ll_wifi_pass:
				navigateTo(WifiSettingActivity.this, SetWifiActivity.class);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_setting);
		// titleView is assigned in initViews, so this line relies on initViews having run by now.
		titleView.setText(getResources().getString(R.string.str_wifi_setting));
		try {
			queryWifiStatus();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
