/*
 * Shows one network device's control screen: its name, MAC and portrait, the apps it currently
 * uses, its access mode and a network-limit switch. onCreate reads the DeviceInfoEntity from the
 * launching intent, builds the UI, starts a repeating ControlNewModeStatusTask and asks
 * DeviceLimitManager for the limit state. A portrait change goes from the photo picker to the
 * system crop action and then to an upload. Every request built here is a JsonRequest queued on
 * RequestManager with this activity as callback, so its result comes back to onResponse keyed by
 * RequestType, while BlackWhiteRequest and DeviceLimitManager report through onJsonResult. The
 * shared device object is updated from these responses and is what broadcastModeChanged sends out.
 */
package com.galsaza.dpi.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsaza.common.LoopTimer;
import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.adapter.CurrentAppAdapter;
import com.galsaza.dpi.adapter.ModeAdapter;
import com.galsaza.dpi.callback.JsonResultListener;
import com.galsaza.dpi.entity.AppSpeedEntity;
import com.galsaza.dpi.entity.DeviceInfoEntity;
import com.galsaza.dpi.manager.BlackWhiteRequest;
import com.galsaza.dpi.manager.DeviceLimitManager;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.AppLimitPopup;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.dpi.widget.MessageDialog;
import com.galsaza.dpi.widget.MyGridView;
import com.galsaza.dpi.widget.MyListView;
import com.galsaza.dpi.widget.PortraitMenuPopup;
import com.galsaza.util.DecimalFormatUtil;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetErrorHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, JSON-result and response callback, so the outcome of every request it
 * starts lands back in this instance.
 */
public class ControlNewModeActivity extends BaseActivity implements View.OnClickListener, JsonResultListener, ResponseCallback {

	private TextView titleView;
	private ImageView portraitView;
	private MyGridView appGridView;
	private LinearLayout currentApplyLayout;
	private TextView currentHintView;
	private MyListView modeListView;
	private TextView macView;
	private ToggleButton limitSwitch;
	private TextView limitNetView;

	private boolean appListExpanded = false;

	private DeviceInfoEntity device;

	private CurrentAppAdapter appAdapter;
	/**
	 * Apps parsed from the last current-apps response; null until the first response, then
	 * refilled in place by parseCurrentApps.
	 */
	List currentApps;

	/**
	 * Repeating task started in onCreate; paused and resumed with the activity, stopped and
	 * cleared in onDestroy, and also stopped when the app-limit popup opens.
	 */
	LoopTimer refreshTimer;
	MessageDialog modifyNameDialog;
	PortraitMenuPopup photoMenu;
	AppLimitPopup limitPopup;

	private ModeAdapter modeAdapter;

	/**
	 * Mode shown and sent to the server; requestSetMode changes it before the reply arrives.
	 */
	int mode = 1;
	/**
	 * Last mode the server confirmed; onResponse copies it back into mode when a set-mode request
	 * fails and updates it from mode on success.
	 */
	private int savedMode;
	/**
	 * Name typed into the rename dialog; requestSetDeviceName sends it, and it is reset to empty
	 * after the server accepts it.
	 */
	String newDeviceName = "";

	BlackWhiteRequest blackWhiteRequest;
	DeviceLimitManager limitManager;
	/**
	 * Mirrors the limit switch: true when the reported state is "forbid"; onJsonResult flips it
	 * back when a limit request fails.
	 */
	boolean limitEnabled = false;

	/**
	 * The crop activity returns the image under the "data" extra because startCrop asks for
	 * return-data; with no image there, nothing is uploaded.
	 */
	private void handleCroppedData(Intent data) {
		Bundle bundle = data.getExtras();
		if (bundle != null && bundle.getParcelable("data") != null) {
			Bitmap cropedBitmap = bundle.getParcelable("data");
			uploadHeadPhoto(cropedBitmap);
		}
	}

	/**
	 * Shows a loading hud, then sends the image as an encoded string with a png extension, keyed
	 * by the device's name field sent as mac; the hud is dismissed in onResponse when
	 * REQUEST_UPLOAD_HEAD_PHOTO returns.
	 */
	private void uploadHeadPhoto(Bitmap bitmap) {
		HudManager.getInstance().showLoading(this, getResources().getString(R.string.str_upload_head_photo), true);
		try {
			// 1. Set the network request
			JsonRequest jsonRequest = new JsonRequest(this);
			jsonRequest.url = BaseApplication.getInstance().buildCommandUrl("5324");
			jsonRequest.type = RequestType.REQUEST_UPLOAD_HEAD_PHOTO;

			// 2. Set the request body
			JSONObject object = new JSONObject();
			object.put("cmdid", "5324");
			object.put("sessionid", getBaseApplication().getSessionId());
			object.put("sourceid", StringUtils.getSourceId(this));
			object.put("deviceid", getBaseApplication().getRouterDeviceId());

			object.put("mac", device.getDeviceName());
			object.put("icon", DecimalFormatUtil.bitmapToString(bitmap));
			object.put("ext", "png");

			// 3. Dispatch the request
			jsonRequest.params = object;
			RequestManager.getInstance().enqueue(jsonRequest);
			// The bitmap is recycled only after bitmapToString has turned it into the payload
			// string, so the queued request no longer needs its pixels.
			bitmap.recycle();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK results are handled; a cancelled pick or crop falls to default and does
		// nothing.
		switch (resultCode) {
		case RESULT_OK: {
			switch (requestCode) {
			case 100:
				if (data != null) {
					// Only the first selected path is used, and the crop starts only if that file
					// exists on disk.
					ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
					String path = photos.get(0);
					File file = new File(path);
					if (file.exists()) {
						// Crop output is a 320 by 320 square, because startCrop sets both aspect
						// values to 1 and both output sizes to iconSize.
						startCrop(Uri.fromFile(file), 320);
					}
				}
				break;
			// 101 is the request code startCrop uses, so this branch receives the cropped bitmap.
			case 101:
				if (data != null) {
					handleCroppedData(data);
				}
				break;
			}
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Launches the crop action on the picked image; the result returns to onActivityResult with
	 * request code 101.
	 */
	private void startCrop(Uri data, int iconSize) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", iconSize);
		intent.putExtra("outputY", iconSize);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 101);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			closeCurrentActivity();
			break;

		case R.id.image_portrait_mode:
			showPhotoMenu();
			break;

		// Toggles the expanded flag and then redraws the app grid and its hint text.
		case R.id.image_unfold:
			appListExpanded = !appListExpanded;
			refreshAppList();
			break;

		default:
			break;
		}
	}

	/**
	 * Handles item clicks in the portrait menu popup.
	 */
	private View.OnClickListener popupClickListener = new ControlNewModeEditClickListener(this);

	@Override
	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);

		portraitView = (ImageView) findViewById(R.id.image_portrait_mode);
		appGridView = (MyGridView) findViewById(R.id.app_gridview);
		currentApplyLayout = (LinearLayout) findViewById(R.id.ll_current_apply);
		currentHintView = (TextView) findViewById(R.id.tv_current_hint);
		limitSwitch = (ToggleButton) findViewById(R.id.tb_limit_switch);
		modeListView = (MyListView) findViewById(R.id.elv_mode);

		macView = (TextView) findViewById(R.id.tv_mac);
		limitNetView = (TextView) findViewById(R.id.tv_limit_net);

		// refreshMode calls setSelectedPosition on modeAdapter, so this must run before
		// refreshMode is first called.
		setupModeList();

	}

	@Override
	protected void initData() {
		portraitView.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// Taps on an app tile go to ControlNewModeItemClickListener.
		appGridView.setOnItemClickListener(new ControlNewModeItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry a DeviceInfoEntity under "device"; the screen starts
		// from its mode, and savedMode records that as the confirmed value.
		device = (DeviceInfoEntity) getIntent().getSerializableExtra("device");
		mode = device.getMode();
		savedMode = mode;

		setContentView(R.layout.activity_new_control_mode);
		HudManager.getInstance().showLoading(this, "加载中……", true);

		HudManager.getInstance().dismissAll();

		// updateHeader writes to titleView, macView and portraitView, so the views must already be
		// bound.
		updateHeader();

		// 3. Start the timed task
		refreshTimer = new ControlNewModeStatusTask(this);
		// The status task repeats with an interval of 10000 until onPause, onDestroy or
		// showLimitPopup halts it.
		refreshTimer.setInterval(10000);
		refreshTimer.start();

		// Shows or hides the current-app section to match the starting mode.
		refreshMode();

		blackWhiteRequest = new BlackWhiteRequest(this, this, device);

		limitManager = new DeviceLimitManager(this, this, device);
		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wm.getConnectionInfo();
		// Limit info is requested only when this phone's own Wi-Fi MAC differs from the device's
		// name field, compared ignoring case; the answer arrives as REQUEST_LIMIT_DEVICE_INFO in
		// onJsonResult.
		if (!wifiInfo.getMacAddress().equalsIgnoreCase(device.getDeviceName())) {
			limitManager.requestDeviceLimitInfo();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != refreshTimer) {
			// Stopped and nulled so that later onPause or onResume calls skip it.
			refreshTimer.stop();
			refreshTimer = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The open limit popup has stopped the timer; closing it starts the timer again, so
		// the pause below has a running timer to pause.
		if (null != limitPopup && limitPopup.isShowing()) {
			limitPopup.dismiss();
		}
		if (null != refreshTimer) {
			refreshTimer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (null != refreshTimer) {
			refreshTimer.resume();
		}
	}

	/**
	 * Stops the refresh timer while the limit popup is open, and reuses one popup by rebinding it
	 * to the tapped app. When the popup is not already visible, it is shown and the window is
	 * dimmed to half opacity.
	 */
	void showLimitPopup(AppSpeedEntity app) {
		if (null != refreshTimer) {
			refreshTimer.stop();
		}
		if (limitPopup == null) {
			limitPopup = new AppLimitPopup(ControlNewModeActivity.this, new ControlNewModeItemOptionListener(this, app), app);
		} else {
			limitPopup.bind(app, new ControlNewModeItemOptionListener(this, app));
		}
		if (!limitPopup.isShowing()) {
			limitPopup.showAtLocation((View) findViewById(R.id.sv_apply), Gravity.BOTTOM, 0, 0);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.5f;
			getWindow().setAttributes(lp);
		}
		// The dismiss listener is reassigned on every call, whether or not the popup was already
		// showing.
		limitPopup.setOnDismissListener(new ControlNewModePopupRefreshListener(this));
	}

	private void updateHeader() {
		// The title shows the ip field when it is non-empty, otherwise the device name; the ip
		// field holds the terminal name set by updateDeviceInfo and by the rename flow.
		titleView.setText(TextUtils.isEmpty(device.getIp()) ? device.getDeviceName() : device.getIp());
		titleView.setSelected(true);
		macView.setText("MAC地址：" + device.getDeviceName());
		// The mac field holds the portrait image URL stored after an upload, so the image is
		// loaded only when that field is present.
		if (!TextUtils.isEmpty(device.getMac())) {
			ImageLoader.getInstance().displayImage(device.getMac(), portraitView,
					BaseApplication.getInstance().getDefaultAppIconOptions());
		}
	}

	private void setupModeList() {
		currentApplyLayout.setVisibility(View.VISIBLE);
		modeAdapter = new ModeAdapter(this, mode, device);
		modeListView.setAdapter(modeAdapter);
	}

	/**
	 * Decides whether the limit switch is shown. For a device with status 1, intState 1 hides the
	 * switch; any other value shows it, checked when state is "forbid". For other statuses the
	 * switch appears only when state is "forbid". Example: status 0 with state "allow" hides it
	 * and clears limitEnabled.
	 */
	private void updateLimitState(String state, int intState) {

		if (device.getStatus() == 1) {
			if (intState == 1) {
				limitNetView.setVisibility(View.GONE);
				limitSwitch.setVisibility(View.GONE);
			} else {
				limitNetView.setVisibility(View.VISIBLE);
				limitSwitch.setVisibility(View.VISIBLE);
				if (state.equals("forbid")) {
					limitEnabled = true;
				} else {
					limitEnabled = false;
				}
				// The checked state is set before the listener is attached, so restoring the
				// reported state does not reach ControlNewModeLimitListener.
				limitSwitch.setChecked(limitEnabled);
				limitSwitch.setOnCheckedChangeListener(new ControlNewModeLimitListener(this));
			}

		} else {
			if (state.equals("forbid")) {
				limitEnabled = true;

				limitNetView.setVisibility(View.VISIBLE);
				limitSwitch.setVisibility(View.VISIBLE);
				limitSwitch.setChecked(limitEnabled);

				limitSwitch.setOnCheckedChangeListener(new ControlNewModeLimitSwitchListener(this));

			} else {
				limitNetView.setVisibility(View.GONE);
				limitSwitch.setVisibility(View.GONE);
				limitEnabled = false;
			}

		}

	}

	/**
	 * Reuses the existing list and skips entries for which AppSpeedEntity.fromJson returns null; a
	 * null or empty array leaves the list empty.
	 */
	private void parseCurrentApps(JSONArray jsonArray) throws JSONException {
		if (null == currentApps) {
			currentApps = new ArrayList();
		} else {
			currentApps.clear();
		}
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				AppSpeedEntity speed = AppSpeedEntity.fromJson(jsonArray.getJSONObject(i));
				if (speed != null) {
					currentApps.add(speed);
				}
			}
		}
	}

	/**
	 * Fills the device from a terminal JSON object, and absent keys become an empty string or 0.
	 * firsttime and osid arrive as strings and are parsed to long and int. ter_name goes into ip,
	 * mac into deviceName (sent as the device's MAC), and the ip value goes into extra.
	 */
	private void updateDeviceInfo(JSONObject deviceObject) {
		try {
			// 1. 如果对象为空，需要创建一个
			if (null == device) {
				device = new DeviceInfoEntity();
			}

			// 2. 填入数据
			device.setIp(deviceObject.has("ter_name") ? deviceObject.getString("ter_name") : "");// 用ip去显示终端名称
			device.setExtra(deviceObject.has("ip") ? deviceObject.getString("ip") : "");
			device.setDeviceName(deviceObject.has("mac") ? deviceObject.getString("mac") : "");
			device.setLastSeen(
					deviceObject.has("firsttime") ? Long.valueOf(deviceObject.getString("firsttime")).longValue() : 0L);
			device.setDeviceType(deviceObject.has("osid") ? Integer.valueOf(deviceObject.getString("osid")).intValue()
					: 0);
			device.setRemark(deviceObject.has("hostname") ? deviceObject.getString("hostname") : "");
			device.setSummary(deviceObject.has("os_version") ? deviceObject.getString("os_version") : "");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles the portrait menu: a tap while it is showing dismisses it, and opening it dims the
	 * window to half opacity. ControlNewModePopupDismissListener is set again on every call.
	 */
	private void showPhotoMenu() {
		if (photoMenu == null) {
			photoMenu = new PortraitMenuPopup(ControlNewModeActivity.this, popupClickListener);
		}
		if (photoMenu.isShowing()) {
			photoMenu.dismiss();
		} else {
			photoMenu.showAtLocation((View) findViewById(R.id.sv_apply), Gravity.BOTTOM, 0, 0);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.5f;
			getWindow().setAttributes(lp);
		}
		photoMenu.setOnDismissListener(new ControlNewModePopupDismissListener(this));
	}

	/**
	 * request apps
	 * 
	 * @throws JSONException
	 */
	final void requestCurrentApps() throws JSONException {
		// 1. Set the network request
		JsonRequest jsonRequest = new JsonRequest(this);
		// The result returns to onResponse as REQUEST_TYPE_CURRENT_APPS, which refills currentApps
		// and redraws the grid.
		jsonRequest.url = BaseApplication.getInstance().buildCommandUrl("1151");
		jsonRequest.type = RequestType.REQUEST_TYPE_CURRENT_APPS;

		// 2. Set the request body
		JSONObject object = new JSONObject();
		// command
		object.put("cmdid", "1151");
		// session
		object.put("sessionid", getBaseApplication().getSessionId());
		object.put("sourceid", StringUtils.getSourceId(this));
		object.put("deviceid", getBaseApplication().getRouterDeviceId());

		// The device's name field is what the server receives as mac, here and in the other
		// requests.
		object.put("mac", device.getDeviceName());

		// 3. Dispatch the request
		jsonRequest.params = object;
		RequestManager.getInstance().enqueue(jsonRequest);
	}

	/**
	 * request set device name
	 * 
	 * @throws JSONException
	 */
	final void requestSetDeviceName() throws JSONException {
		// 1. Set the network request
		JsonRequest jsonRequest = new JsonRequest(this);
		// On success, onResponse stores newDeviceName in the ip field and shows it as the title.
		jsonRequest.url = BaseApplication.getInstance().buildCommandUrl("5315");
		jsonRequest.type = RequestType.REQUEST_TYPE_SET_DEVICE_NAME;

		// 2. Set the request body
		JSONObject object = new JSONObject();

		// command
		object.put("cmdid", "5315");
		// session
		object.put("sessionid", getBaseApplication().getSessionId());
		object.put("sourceid", StringUtils.getSourceId(this));
		object.put("deviceid", getBaseApplication().getRouterDeviceId());

		object.put("mac", device.getDeviceName());
		object.put("ter_name", newDeviceName);

		// 3. Dispatch the request
		jsonRequest.params = object;
		RequestManager.getInstance().enqueue(jsonRequest);
	}

	/**
	 * Rename the device
	 */
	final void showRenameDialog() {
		// The dialog is built once and reused; each time it is shown, it is pre-filled with the
		// current ip field.
		if (null == modifyNameDialog) {
			modifyNameDialog = new MessageDialog(this).builder().setCancelable(true).enableInput()
					.setTitle(getResources().getString(R.string.str_modify_device_name))
					.setPositiveButton(getResources().getString(R.string.str_modify), new ControlNewModeNameSaveListener(this))
					.setNegativeButton(getResources().getString(R.string.str_cancel), new ControlNewModeNameCancelListener(this));

		}
		modifyNameDialog.setInputText(device.getIp());
		modifyNameDialog.show();
	}

	/**
	 * Update mode
	 */
	public void refreshMode() {
		// mode also serves as the list position to highlight. Modes 1 and 2 show the current-app
		// section and 0 hides it; any other value leaves its visibility unchanged.
		modeAdapter.setSelectedPosition(mode);
		if (mode == 2) {
			showApplyLayout();
		} else if (mode == 1) {
			showApplyLayoutDefault();
		} else if (mode == 0) {
			hideApplyLayout();
		}
	}

	/**
	 * Broadcasts the device, whose mode onResponse has already updated, with action
	 * mode.changed.action.
	 */
	private void broadcastModeChanged() {
		Intent intent = new Intent();
		intent.setAction("mode.changed.action");
		intent.putExtra("device", device);
		sendBroadcast(intent);
	}

	public void showApplyLayout() {
		currentApplyLayout.setVisibility(View.VISIBLE);
	}

	public void showApplyLayoutDefault() {
		currentApplyLayout.setVisibility(View.VISIBLE);
	}

	public void hideApplyLayout() {
		currentApplyLayout.setVisibility(View.GONE);
	}

	private void refreshAppList() {

		// The adapter is created with currentApps on the first call; later calls only notify it,
		// which depends on parseCurrentApps refilling that same list object.
		if (appAdapter == null) {
			appAdapter = new CurrentAppAdapter(this, currentApps);
			appGridView.setAdapter(appAdapter);
		} else {
			appAdapter.notifyDataSetChanged();
		}

		if (currentApps != null && currentApps.size() != 0) {
			currentHintView.setText(R.string.str_current_apply);
		} else {
			currentHintView.setText(R.string.str_no_current_app);
		}

	}

	/**
	 * Sets mode before sending so that onResponse can restore savedMode if the request fails.
	 * Example: with savedMode 1, requestSetMode(2) followed by an errcode other than "0" leaves
	 * mode back at 1.
	 */
	public void requestSetMode(int mode) {
		try {
			this.mode = mode;
			// 1. Set the network request
			JsonRequest jsonRequest = new JsonRequest(this);
			jsonRequest.url = BaseApplication.getInstance().buildCommandUrl("2403");
			jsonRequest.type = RequestType.REQUEST_TYPE_SET_MODE;

			// 2. Set the request body
			JSONObject object = new JSONObject();
			// command
			object.put("cmdid", "2403");
			// session
			object.put("sessionid", getBaseApplication().getSessionId());
			object.put("deviceid", getBaseApplication().getRouterDeviceId());
			object.put("mac", device.getDeviceName());

			object.put("mode", this.mode);

			// 3. Dispatch the request
			jsonRequest.params = object;
			RequestManager.getInstance().enqueue(jsonRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(BaseResponse response) {
		// 6. Store response info to a variant
		StringResponse stringResponse = (StringResponse) response;

		// Any result code other than 200 is a transport failure: a failed set-mode rolls mode back
		// to savedMode and redraws, and every other type shows a timeout warning.
		if (stringResponse.resultCode != 200) {
			if (stringResponse.type == RequestType.REQUEST_TYPE_SET_MODE) {
				HudManager.getInstance().showError(this, getResources().getString(R.string.str_mode_set_failed));
				mode = savedMode;
				device.setMode(mode);
				refreshMode();
			} else {
				HudManager.getInstance().showWarning(this, getResources().getString(R.string.str_time_out));
			}
			Logger.error(this, "网络请求错误，错误信息：" + stringResponse.errorMessage);
		} else {
			try {
				switch (stringResponse.type) {
				case REQUEST_TYPE_CURRENT_APPS: {
					JSONObject jsonObject = new JSONObject(stringResponse.body);
					// Something wrong, got an error code
					if (!jsonObject.getString("errcode").equals("0")) {
						NetErrorHandler.handleError(jsonObject.getString("errcode"),
								jsonObject.has("errmsg") ? jsonObject.getString("errmsg") : "", true, this);
					} else {
						JSONArray jsonArray = jsonObject.getJSONArray("cur_apps");
						parseCurrentApps(jsonArray);
						refreshAppList();
					}
					break;
				}
				case REQUEST_TYPE_SET_MODE: {
					HudManager.getInstance().dismissAll();
					JSONObject jsonObject = new JSONObject(stringResponse.body);

					// Something wrong, got an error code
					if (!jsonObject.getString("errcode").equals("0")) {
						NetErrorHandler.handleError(jsonObject.getString("errcode"),
								jsonObject.has("errmsg") ? jsonObject.getString("errmsg") : "", true, this);
						mode = savedMode;
					} else {
						savedMode = mode;
					}

					// Runs on both success and failure, so device and the broadcast always carry
					// the mode the server last accepted.
					device.setMode(mode); // correspond to the new mode
					refreshMode();
					broadcastModeChanged();
					break;
				}
				// Device details only update the device object; the header is not redrawn here.
				case REQUEST_TYPE_DETAILS_DEVICE: {
					JSONObject jsonObject = new JSONObject(stringResponse.body);
					if (!jsonObject.getString("errcode").equals("0")) {
						NetErrorHandler.handleError(jsonObject.getString("errcode"),
								jsonObject.has("errmsg") ? jsonObject.getString("errmsg") : "", true, this);
					} else {

						updateDeviceInfo(jsonObject.getJSONObject("terminal"));
					}
					break;
				}
				case REQUEST_TYPE_SET_DEVICE_NAME: {
					HudManager.getInstance().dismissAll();
					JSONObject jsonObject = new JSONObject(stringResponse.body);

					// Something wrong, got an error code
					if (!jsonObject.getString("errcode").equals("0")) {
						NetErrorHandler.handleError(jsonObject.getString("errcode"),
								jsonObject.has("errmsg") ? jsonObject.getString("errmsg") : "", true, this);
					} else {

						HudManager.getInstance().showSuccess(this,
								getResources().getString(R.string.str_modify_success));
						device.setIp(newDeviceName);
						titleView.setText(device.getIp());
						newDeviceName = "";
					}
					break;
				}
				case REQUEST_UPLOAD_HEAD_PHOTO: {
					HudManager.getInstance().dismissAll();
					JSONObject jsonObject = new JSONObject(stringResponse.body);

					// Something wrong, got an error code
					if (!jsonObject.getString("errcode").equals("0")) {
						NetErrorHandler.handleError(jsonObject.getString("errcode"),
								jsonObject.has("errmsg") ? jsonObject.getString("errmsg") : "", true, this);
					} else {
						HudManager.getInstance().showSuccess(this,
								getResources().getString(R.string.str_upload_head_photo_success));
						// The returned icon URL is kept in the device's mac field, which
						// updateHeader loads as the portrait.
						device.setMac(jsonObject.getString("icon_url"));
						ImageLoader.getInstance().displayImage(jsonObject.getString("icon_url"),
								portraitView, BaseApplication.getInstance().getDefaultAppIconOptions());
					}
					break;
				}
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onJsonResult(JSONObject result, RequestType type) {
		try {
			switch (type) {
			case REQUEST_LIMIT_DEVICE_INFO: {
				// The state string and the type number from the limit info feed updateLimitState.
				updateLimitState(result.getString("state"), result.getInt("type"));
				break;
			}
			case REQUEST_TYPE_SET_BLACK_WHITE: {
				HudManager.getInstance().showSuccess(this, getString(R.string.str_add_success));
				break;
			}
			case REQUEST_SET_DEVIE_LIMIT: {
				if (!result.getString("errcode").equals("0")) {
					NetErrorHandler.handleError(result.getString("errcode"),
							result.has("errmsg") ? result.getString("errmsg") : "", true, this);
					// On failure, limitEnabled is flipped and pushed to the switch. Example:
					// limitEnabled true becomes false and the switch is unchecked. The listener is
					// detached meanwhile, so flipping back sends no second request.
					limitSwitch.setOnCheckedChangeListener(null);
					limitSwitch.setChecked(limitEnabled = !limitEnabled);
					limitSwitch.setOnCheckedChangeListener(new ControlNewModeLimitListener(this));
				} else {
					HudManager.getInstance().showSuccess(this, getString(R.string.str_set_limit_success));
				}// 设置成功
				break;
			}
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
