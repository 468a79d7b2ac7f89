/*
 * Shows one router's status and lets the user switch server push on or off, unbind the router,
 * restart it or check for a firmware update. Every action builds a JSON command through
 * BaseApplication and queues it with RequestManager. The result comes back in onResponse, which
 * switches on the request type and updates the views, the pushOn string or the passed-in router.
 * The router ConfigEntity also serves as a store: the info reply writes the version, IPv4 address
 * and formatted uptime into its email, device model and device name fields, and showRouterInfo and
 * the update check read them back. onResume refreshes the info and starts the wave animation only
 * when router.isAutoLogin() is true, and onPause always stops it.
 */
package com.galsaza.dpi.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galsaza.common.StringUtils;
import com.galsaza.common.TimeUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.ConfigEntity;
import com.galsaza.dpi.entity.RouterUpdateEntity;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.dpi.widget.MessageDialog;
import com.galsaza.dpi.widget.WaveAnimator;
import com.galsaza.dpi.widget.WaveShape;
import com.galsaza.dpi.widget.WaveView;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetErrorHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName RouterStateActivity
 * @Description 路由器状态页面
 */
public class RouterStateActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	/** 返回按钮 */
	private ImageButton ib_back;
	/** 路由器标题 */
	private TextView tv_title;
	/** 路由器编号 */
	private TextView router_name;
	/** 正常运行时常 */
	private TextView working_time;
	/** IP */
	private TextView IP;
	/** MAC */
	private TextView MAC;
	/** 释放绑定 */
	private TextView release_bound;
	/** 重启路由器 */
	private TextView restart_router;
	/** 路由器升级 */
	private TextView update_router;
	/** 路由器版本 */
	private TextView tv_router_version;
	/** 路由器图标 */
	private ImageView iv_router;
	/** 推送开关 */
	private ToggleButton tb_switch;
	/** 振动效果 */
	private WaveView wave;

	/** 振动效果帮助类 */
	private WaveAnimator waveHelper;

	/** 推送开关状态 */
	private String pushOn = "0";

	/** 当前路由器 */
	private ConfigEntity router;

	/** 释放路由器确认框 */
	MessageDialog releaseDialog;

	/** 延时消息处理 */
	private Handler handler = new RouterStateCloseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_router_state);
		// 获取传递参数
		router = (ConfigEntity) getIntent().getSerializableExtra("router");

		// The title, name and MAC line are filled only when a router came with the Intent. The
		// title and the name both show router.getPassword(), and the MAC line shows
		// router.getToken().
		if (null != router) {
			tv_title.setText(router.getPassword());
			router_name.setText(router.getPassword());
			MAC.setText("MAC:" + router.getToken());
		}

		// 发送请求推送状态
		requestPushSwitchStatus();
	}

	/**
	 * 请求推送开关状态
	 */
	private void requestPushSwitchStatus() {

		// A JSON error while building is only printed, so no request goes out and pushOn keeps its
		// starting value of "0".
		try {
			JsonRequest request = new JsonRequest(this);
			request.url = BaseApplication.getInstance().buildCommandUrl("5308");
			request.type = RequestType.REQUEST_PUSH_SWITCH_STATUS;
			JSONObject obj = new JSONObject();
			obj.put("cmdid", "5308");
			obj.put("sessionid", getBaseApplication().getSessionId());
			obj.put("sourceid", StringUtils.getSourceId(this));
			request.params = obj;
			RequestManager.getInstance().enqueue(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新推送开关
	 */
	private void refreshPushSwitch() {
		// 推送开关
		if (pushOn.equals("1")) {
			// Only the exact string "1" checks the toggle. "0", an empty string or any other
			// server value leaves it unchecked.
			tb_switch.setChecked(true);
		} else {
			tb_switch.setChecked(false);
		}
	}

	/**
	 * 请求路由器状态
	 * 
	 * @throws JSONException
	 */
	private void requestRouterInfo() throws JSONException {
		// Called from onResume only when router.isAutoLogin() is true. It shows no loading HUD,
		// and its reply case does not dismiss one.
		JsonRequest request = new JsonRequest(this);
		request.url = BaseApplication.getInstance().buildCommandUrl("1100");
		request.type = RequestType.REQUEST_TYPE_ROUTER_INFO;
		JSONObject obj = new JSONObject();
		obj.put("sessionid", BaseApplication.getInstance().getSessionId());
		obj.put("sourceid", StringUtils.getSourceId(this));
		obj.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
		obj.put("cmdid", "1100");
		request.params = obj;
		RequestManager.getInstance().enqueue(request);
	}

	/**
	 * 释放路由器
	 */
	final void releaseRouter() {

		HudManager.getInstance().showLoading(this, getResources().getString(R.string.str_router_releaseing), true);

		try {

			JsonRequest request = new JsonRequest(this);
			request.url = BaseApplication.getInstance().buildCommandUrl("5233");
			request.type = RequestType.REQUEST_TYPE_UNBOUND_ROUTER;
			JSONObject obj = new JSONObject();
			obj.put("cmdid", "5233");
			obj.put("sessionid", getBaseApplication().getSessionId());
			obj.put("sourceid", StringUtils.getSourceId(this));
			obj.put("deviceid", getBaseApplication().getRouterDeviceId());
			// placecode and clearusrinfo are sent as fixed strings, and authid carries the user id
			// from BaseApplication.
			obj.put("placecode", "00");
			obj.put("authid", BaseApplication.getInstance().getAuthUserId());
			obj.put("clearusrinfo", "0");
			request.params = obj;
			RequestManager.getInstance().enqueue(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置推送状态
	 */
	private void setPushStatus() {
		// Sends the pushOn value that onClick has just set. If the call fails or the server
		// refuses it, onResponse asks for the stored status again so the toggle can be reset to
		// match.
		HudManager.getInstance().showLoading(this, getResources().getString(R.string.str_set_push), true);
		try {
			JsonRequest request = new JsonRequest(this);
			request.url = BaseApplication.getInstance().buildCommandUrl("5307");
			request.type = RequestType.REQUEST_SET_PUSH_STATUS;
			JSONObject obj = new JSONObject();
			obj.put("cmdid", "5307");
			obj.put("sessionid", getBaseApplication().getSessionId());
			obj.put("sourceid", StringUtils.getSourceId(this));
			obj.put("pushon", pushOn);
			request.params = obj;
			RequestManager.getInstance().enqueue(request);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 检查路由器版本
	 */
	private void checkRouterVersion() {
		// This HUD is dismissed at the top of the REQUEST_TYPE_CHECK_ROUTER_UPDATE case. If
		// building the JSON fails, only a log line is written.
		HudManager.getInstance().showLoading(this, getResources().getString(R.string.str_check_app_version), true);
		try {
			sendUpdateCheckRequest();
		} catch (JSONException e) {
			Logger.error(this, "组装请求路由器版本更新Json参数出错");
		}
	}

	/**
	 * 查询路由器版本
	 * 
	 * @throws JSONException
	 */
	private void sendUpdateCheckRequest() throws JSONException {

		JsonRequest request = new JsonRequest(this);
		request.url = this.getBaseApplication().buildCommandUrl("5112");
		request.type = RequestType.REQUEST_TYPE_CHECK_ROUTER_UPDATE;
		JSONObject obj = new JSONObject();
		obj.put("sessionid", BaseApplication.getInstance().getSessionId());
		obj.put("sourceid", StringUtils.getSourceId(this));
		obj.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
		obj.put("cmdid", "5112");
		request.params = obj;
		RequestManager.getInstance().enqueue(request);
	}

	/**
	 * 初始化对话框
	 */
	private void showReleaseDialog() {

		// The dialog is built once and reused on later taps. Its positive button gets a
		// RouterStateReleaseClickListener and its negative button a RouterStateCloseClickListener,
		// both holding this activity.
		if (releaseDialog == null) {
			releaseDialog = new MessageDialog(this).builder().setCancelable(true)
					.setMessage(getResources().getString(R.string.str_release_router))
					.setPositiveButton(getResources().getString(R.string.str_sure_no_space), new RouterStateReleaseClickListener(this))
					.setNegativeButton(getResources().getString(R.string.str_cancel), new RouterStateCloseClickListener(this));
		}
		releaseDialog.show();
	}

	@Override
	public void onResponse(BaseResponse result) {

		StringResponse response = (StringResponse) result;
		// Any non-200 status shows the time-out warning. For a failed push setting, it also asks
		// the server for the current status so the toggle can be reset.
		if (response.resultCode != 200) {
			Logger.error(this, "网络请求错误，错误信息：" + response.errorMessage);
			HudManager.getInstance().showWarning(this, this.getResources().getString(R.string.str_time_out));
			if (response.type == RequestType.REQUEST_SET_PUSH_STATUS) {
				// 重新请求设置状态失败
				requestPushSwitchStatus();
			}
		} else {
			try {
				switch (response.type) {
				case REQUEST_TYPE_ROUTER_INFO: {
					try {
						JSONObject body = new JSONObject(response.body);
						if (body.getString("errcode").equals("0")) {
							JSONObject info = body.getJSONObject("info");
							// The version goes into setEmail and the ipv4 value into
							// setDeviceModel, and showRouterInfo reads the same getters back.
							router.setEmail(info.getString("version"));
							router.setDeviceModel(info.getString("ipv4"));
							// uptime arrives as a string, is parsed to a float and is formatted by
							// TimeUtils.formatDuration in whole seconds, so "3600" passes 3600. A non-numeric
							// value throws NumberFormatException, which the inner catch does not
							// take. The outer catch prints it, and the views stay as they were.
							router.setDeviceName(TimeUtils.formatDuration((long) Float.valueOf(info.getString("uptime")).floatValue()));
							showRouterInfo();
						} else {
							NetErrorHandler.handleError(body.getString("errcode"),
									body.has("errmsg") ? body.getString("errmsg") : "", false, this);
						}
					} catch (JSONException e) {
						Logger.error(this, "解析路由器状态服务器参数出错");
					}
					break;
				}
				case REQUEST_TYPE_CHECK_ROUTER_UPDATE: {
					// dismissAll runs first, so the HUD from checkRouterVersion goes away on every
					// path of this case.
					HudManager.getInstance().dismissAll();
					try {
						JSONObject body = new JSONObject(response.body);
						if (body.getString("errcode").equals("0")) {
							JSONArray devices = body.getJSONArray("devices");
							// An empty devices array means the firmware is current. This break
							// leaves the whole switch, not just the if.
							if (devices.length() == 0) {
								HudManager.getInstance().showSuccess(this,
										getResources().getString(R.string.str_already_newest));
								break;
							} else {
								// Only the first device is read. This local router hides the
								// field, which is why the current version below is read through
								// this.router.
								JSONObject router = devices.getJSONObject(0);
								String online = router.getString("online");
								// An online value of "0" stops here with an error. Any other value
								// continues and is stored in osVersion.
								if (online.equals("0")) {
									HudManager.getInstance().showError(this,
											getResources().getString(R.string.str_router_offline));
									break;
								}
								String status = router.getString("status");
								RouterUpdateEntity update = new RouterUpdateEntity();
								// Fields are copied as follows: status into model, info into
								// firmware, name into mac, newversion into sn and deviceid into
								// serial.
								update.setModel(router.getString("status"));
								update.setFirmware(router.getString("info"));
								update.setMac(router.getString("name"));
								update.setSn(router.getString("newversion"));
								update.setOsVersion(online);
								update.setSerial(router.getString("deviceid"));
								// this.router.getEmail() holds the version from the last router
								// info reply, or the value the entity carried in if that reply has
								// not arrived yet.
								update.setVersion(this.router.getEmail());
								Bundle bundle = new Bundle();
								bundle.putSerializable("update", update);
								// A status of "2" or "4" opens RouterUpdateActivity, and any other
								// status opens UpdateActivity. Both get the same bundle under the
								// "update" key.
								if (status.equals("2") || status.equals("4")) {
									HudManager.getInstance().dismissAll();
									navigateTo(this, RouterUpdateActivity.class, bundle);
								} else {
									HudManager.getInstance().dismissAll();
									navigateTo(this, UpdateActivity.class, bundle);
								}
							}
						} else {
							NetErrorHandler.handleError(body.getString("errcode"),
									body.has("errmsg") ? body.getString("errmsg") : "", true, this);
						}
					} catch (JSONException e) {
						Logger.error(this, "解析服务器返回路由器版本json出错");
					}
					break;
				}
				case REQUEST_TYPE_UNBOUND_ROUTER: {
					HudManager.getInstance().dismissAll();
					// JSON errors here are not caught locally. The outer catch only prints them,
					// after the HUD has already been dismissed.
					JSONObject body = new JSONObject(response.body);
					if (body.getString("errcode").equals("0")) {
						// The application's MAC and device id are cleared before the broadcast
						// goes out.
						getBaseApplication().setMac("");
						getBaseApplication().setDeviceId("");
						// 释放成功弹出页面
						HudManager.getInstance().showSuccess(this,
								getResources().getString(R.string.str_unbound_success));
						// 发送广播
						Intent intent = new Intent();
						intent.setAction("release.router.action");
						sendBroadcast(intent);
						// The what-0 message reaches RouterStateCloseHandler after 2000 ms,
						// which leaves the success HUD visible for that time.
						handler.sendEmptyMessageDelayed(0, 2000);

					} else {
						NetErrorHandler.handleError(body.getString("errcode"),
								body.has("errmsg") ? body.getString("errmsg") : "", true, this);
					}
					break;
				}
				case REQUEST_SET_PUSH_STATUS: {
					HudManager.getInstance().dismissAll();
					JSONObject body = new JSONObject(response.body);
					if (body.getString("errcode").equals("0")) {
						// The success text follows the toggle's checked state, which onClick has
						// already copied into pushOn.
						HudManager.getInstance().showSuccess(this,
								getResources().getString(tb_switch.isChecked() ? R.string.str_set_push_success_on
										: R.string.str_set_push_success_off));
					} else {
						// The failure text puts str_set_push_failed in front of the server's
						// errmsg.
						NetErrorHandler.handleError(body.getString("errcode"),
								getResources().getString(R.string.str_set_push_failed)
										+ (body.has("errmsg") ? body.getString("errmsg") : ""), true, this);
						// 重新获取推送服务器推送状态
						requestPushSwitchStatus();
					}
					break;
				}
				case REQUEST_PUSH_SWITCH_STATUS: {
					JSONObject body = new JSONObject(response.body);
					if (body.getString("errcode").equals("0")) {
						// The server's pushon value replaces the local one and drives the toggle
						// through refreshPushSwitch.
						pushOn = body.getString("pushon");
						refreshPushSwitch();
					} else {
						NetErrorHandler.handleError(body.getString("errcode"),
								body.has("errmsg") ? body.getString("errmsg") : "", true, this);
					}
					break;
				}
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void initViews() {
		ib_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		router_name = (TextView) findViewById(R.id.router_name);
		working_time = (TextView) findViewById(R.id.working_time);
		IP = (TextView) findViewById(R.id.IP);
		MAC = (TextView) findViewById(R.id.MAC);
		release_bound = (TextView) findViewById(R.id.release_bound);
		restart_router = (TextView) findViewById(R.id.restart_router);
		update_router = (TextView) findViewById(R.id.update_router);
		tb_switch = (ToggleButton) findViewById(R.id.tb_switch);
		wave = (WaveView) findViewById(R.id.wave);
		tv_router_version = (TextView) findViewById(R.id.tv_router_version);
		iv_router = (ImageView) findViewById(R.id.iv_router);
		// The animator wraps the wave view and is started and cancelled from onResume and onPause.
		waveHelper = new WaveAnimator(wave);

		try {
			// Errors while styling the wave are printed and ignored, so view setup still
			// completes.
			wave.setBorder(0, Color.parseColor("#44FFFFFF"));
			wave.setShapeType(WaveShape.SQUARE);
			wave.setWaveColor(WaveView.DEFAULT_BEHIND_WAVE_COLOR, WaveView.DEFAULT_FRONT_WAVE_COLOR);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void initData() {
		ib_back.setOnClickListener(this);
		// router_name gets this listener, but onClick has no case for its id, so taps on it do
		// nothing.
		router_name.setOnClickListener(this);
		release_bound.setOnClickListener(this);
		restart_router.setOnClickListener(this);
		update_router.setOnClickListener(this);
		tb_switch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: {
			closeCurrentActivity();
			break;
		}
		case R.id.tb_switch: {
			// A ToggleButton flips its checked state before the click is delivered, so isChecked
			// already gives the new value the user chose.
			if (tb_switch.isChecked()) {
				pushOn = "1";
			} else {
				pushOn = "0";
			}
			setPushStatus();
			break;
		}
		case R.id.release_bound: {
			// 释放路由器
			showReleaseDialog();
			break;
		}
		case R.id.restart_router: {
			// 重启路由器
			if (router.isAutoLogin()) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("router", router);
				navigateTo(this, RestartRouterActivity.class, bundle);
			} else {
				HudManager.getInstance().showWarning(this, getResources().getString(R.string.str_offline_status));
			}
			break;
		}
		case R.id.update_router: {
			// 路由器升级
			if (router.isAutoLogin()) {
				checkRouterVersion();
			} else {
				HudManager.getInstance().showWarning(this, getResources().getString(R.string.str_offline_status));
			}
			break;
		}
		}
	}

	/**
	 * Reads back what the info reply stored: the device name holds the formatted uptime, the
	 * device model holds the IPv4 address and the email holds the version.
	 */
	private void showRouterInfo() {
		working_time.setText("正常运行时长：" + router.getDeviceName());
		IP.setText("IP:" + router.getDeviceModel());
		tv_router_version.setText("当前版本：" + router.getEmail());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the start in onResume, so the animation does not run while the screen is
		// paused.
		waveHelper.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This check sets the page state on every resume. True refreshes the info and animates.
		// False clears the IP and version and shows the offline text and icon.
		if (router.isAutoLogin()) {
			try {
				requestRouterInfo();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			iv_router.setImageResource(R.mipmap.top_icon);
			waveHelper.start();
		} else {
			working_time.setText(R.string.str_offline);
			tv_router_version.setText("");
			IP.setText("");
			iv_router.setImageResource(R.mipmap.icon_offline);
			waveHelper.cancel();

		}
	}
}
