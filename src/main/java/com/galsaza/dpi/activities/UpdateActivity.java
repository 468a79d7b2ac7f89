/*
 * Shows a pending router firmware update and asks the server to apply it. The RouterUpdateEntity
 * arrives in the intent under "update". It fills the title, version and detail views and supplies
 * the serial sent as deviceid in command 5114. On a 200 reply with errcode "0", the same entity is
 * passed on to RouterUpdateActivity and this screen closes; other replies show a warning or go to
 * NetErrorHandler.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.RouterUpdateEntity;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.netstate.NetErrorHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由器更新
 */
public class UpdateActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

	private TextView titleView;
	private TextView versionTextView;
	private TextView detailTextView;
	private Button updateButton;
	/**
	 * Read once in onCreate and required to be non-null: fillViews and the request both
	 * dereference it.
	 */
	private RouterUpdateEntity routerUpdate;

	private void fillViews() {
		titleView.setText(routerUpdate.getMac());
		versionTextView.setText(routerUpdate.getVersion());
		detailTextView.setText(routerUpdate.getFirmware());
	}

	/**
	 * The loading HUD shown here is dismissed at the start of onResponse, whatever the outcome.
	 */
	private void requestRouterUpdate() throws JSONException {
		HudManager.getInstance().showLoading(UpdateActivity.this, getResources().getString(R.string.str_request_router_update), true);
		JsonRequest request = new JsonRequest(this);
		request.type = RequestType.REQUEST_TYPE_UPDATE_ROUTER;
		request.url = getBaseApplication().buildCommandUrl("5114");
		JSONObject params = new JSONObject();
		params.put("cmdid", "5114");
		params.put("sessionid", getBaseApplication().getSessionId());
		params.put("sourceid", StringUtils.getSourceId(this));
		JSONObject device = new JSONObject();
		device.put("deviceid", routerUpdate.getSerial());
		// The server takes a list of devices; this always sends a one-element array holding the
		// router's serial.
		JSONArray devices = new JSONArray();
		devices.put(device);
		params.put("devices", devices);
		request.params = params;
		RequestManager.getInstance().enqueue(request);
	}

	@Override
	public void onResponse(BaseResponse response) {
		HudManager.getInstance().dismissAll();
		StringResponse stringResponse = (StringResponse) response;
		// Any non-200 status is reported as a timeout, whatever the actual cause.
		if (stringResponse.resultCode != 200) {
			HudManager.getInstance().showWarning(UpdateActivity.this, getResources().getString(R.string.str_time_out));
			return;
		}
		switch (stringResponse.type) {
			case REQUEST_TYPE_UPDATE_ROUTER:
				try {
					JSONObject object = new JSONObject(stringResponse.body);
					// errcode is compared as a string, and only "0" counts as success; errmsg is
					// optional and defaults to an empty string.
					if (!object.getString("errcode").equals("0")) {
						NetErrorHandler.handleError(object.getString("errcode"), 
								object.has("errmsg") ? object.getString("errmsg") : "", true, this);
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("update", routerUpdate);
					navigateTo(UpdateActivity.this, RouterUpdateActivity.class, bundle);
					// Closing after navigating removes this screen from the back stack.
					closeCurrentActivity();
				} catch (JSONException e) {
					e.printStackTrace();
					// Also covers a body without errcode, since getString throws JSONException
					// when the key is missing.
					HudManager.getInstance().showError(UpdateActivity.this, 
					        getResources().getString(R.string.str_request_router_update_failed));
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
		versionTextView = (TextView) findViewById(R.id.tv_mess_about_version);
		detailTextView = (TextView) findViewById(R.id.tv_update_detail);
		updateButton = (Button) findViewById(R.id.btn_update);
	}

	@Override
	protected void initData() {
		backButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				closeCurrentActivity();
				break;
			case R.id.btn_update:
				try {
					requestRouterUpdate();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);
		routerUpdate = (RouterUpdateEntity) getIntent().getSerializableExtra("update");
		fillViews();
		titleView.setText(routerUpdate.getMac());
	}

}
