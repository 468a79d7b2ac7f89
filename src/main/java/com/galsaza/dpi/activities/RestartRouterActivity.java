/*
 * Shows the reboot screen for the router passed in through the Intent and asks the server to
 * reboot it. A tap on the image, or on the hint text before any reboot has been asked for, calls
 * sendRebootRequest, which shows a loading HUD and queues a JSON command with this activity as the
 * ResponseCallback. onResponse then handles the reply. On success it switches the views to the
 * waiting state, starts a RebootTask built with this activity and registers a Wi-Fi network-state
 * receiver, so initViews must have run before any reply arrives. restart_count, tv_restart_time,
 * handler and showRebootSuccess are package-private, so helper classes in this package can reach
 * them.
 */
package com.galsaza.dpi.activities;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.ConfigEntity;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName RestartRouterActivity
 * @Description 路由器重启页面
 */
public class RestartRouterActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

	/** 返回按钮 */
	private ImageButton btn_back;
	/** 标题 */
	private TextView tv_title;
	/** 重启图标 */
	private ImageView iv_restart;
	/** 重启提示语 */
	private TextView tv_restart_hint;
	/** 路由器重启倒计时 */
	TextView tv_restart_time;

	/** 当前路由器 */
	ConfigEntity router;

	/** 重启任务 */
	RebootTask rebootTask;

	/** 重启倒计时时间 */
	int restart_count = 60;
	/** 当前重启状态标志位 */
	private boolean isRestart = false;

	/** 当前倒计时同步 */
	Handler handler = new RestartRouterTextHandler(this);
	/** WIFI状态接受*/
	private BroadcastReceiver wifiReceiver = new RestartRouterWifiReceiver(this);
	/** WIFI状态监听是否已注册 */
	boolean wifiRegistered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView has to come before any view lookup. The router extra is cast straight to
		// ConfigEntity, so a missing extra leaves router null.
		setContentView(R.layout.activity_restart_router);
		// 获取传递参数
		router = (ConfigEntity) getIntent().getSerializableExtra("router");
	}

	/**
	 * 发送路由器重启请求
	 * 
	 * @throws JSONException
	 */
	private void sendRebootRequest() throws JSONException {
		// The loading HUD stays up until onResponse calls dismissAll, whichever way the reply
		// turns out.
		HudManager.getInstance().showLoading(this, getResources().getString(R.string.str_is_rebooting_router), true);
		JsonRequest request = new JsonRequest(this);
		// The same command id goes into the URL built by the application and into the cmdid field
		// of the body.
		request.url = getBaseApplication().buildCommandUrl("3000");
		// onResponse switches on this type, and REQUEST_TYPE_REBOOT_ROUTER is the only case it
		// acts on.
		request.type = RequestType.REQUEST_TYPE_REBOOT_ROUTER;
		JSONObject obj = new JSONObject();
		obj.put("sessionid", BaseApplication.getInstance().getSessionId());
		obj.put("sourceid", StringUtils.getSourceId(this));
		obj.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
		obj.put("cmdid", "3000");
		request.params = obj;
		// enqueue returns at once, and the result comes later through onResponse.
		RequestManager.getInstance().enqueue(request);
	}

	/**
	 * 重启路由器界面表现
	 */
	private void showRestarting() {
		// Removing the listener stops further taps on the image from queuing another reboot while
		// the waiting state is shown.
		iv_restart.setOnClickListener(null);
		tv_restart_time.setVisibility(View.VISIBLE);
		// The countdown text starts from restart_count, which is 60 unless changed, formatted into
		// str_restart_time.
		tv_restart_time.setText(getResources().getString(R.string.str_restart_time, restart_count));
		tv_restart_hint.setText(R.string.str_restarting);
		iv_restart.setBackgroundResource(R.mipmap.background_restart_router_wait);
		iv_restart.setImageResource(R.mipmap.image_router_restarting);
	}

	/**
	 * 重启路由器成功界面表现
	 */
	final void showRebootSuccess() {
		// Hides the countdown and keeps the waiting images, changing only the hint text. It is
		// package-private, so other classes in this package can call it.
		tv_restart_time.setVisibility(View.GONE);
		tv_restart_hint.setText(R.string.str_reboot_router_success);
		iv_restart.setBackgroundResource(R.mipmap.background_restart_router_wait);
		iv_restart.setImageResource(R.mipmap.image_router_restarting);
	}

	/**
	 * 注册WIFI状态监听
	 */
	private void registerWifiReceiver() {
		IntentFilter filter = new IntentFilter();
		// Only NETWORK_STATE_CHANGED_ACTION is filtered, so the receiver hears Wi-Fi network state
		// changes and nothing else.
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(wifiReceiver, filter);
		wifiRegistered = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wifiRegistered) {
			unregisterReceiver(wifiReceiver);
			wifiRegistered = false;
		}
	}

	@Override
	public void onResponse(BaseResponse result) {
		StringResponse response = (StringResponse) result;
		// The HUD from sendRebootRequest is dismissed before either branch, so it never outlives
		// the reply.
		HudManager.getInstance().dismissAll();
		// Any status other than 200 counts as a failure and shows the time-out warning without
		// entering the reboot state.
		if (response.resultCode != 200) {
			Logger.error(this, "网络请求错误，错误信息：" + response.errorMessage);
			HudManager.getInstance().showWarning(this, this.getResources().getString(R.string.str_time_out));
		} else {
			try {
				switch (response.type) {
				case REQUEST_TYPE_REBOOT_ROUTER: {
					try {
						JSONObject body = new JSONObject(response.body);
						// errcode is compared as the string "0". A missing errcode throws
						// JSONException, which is only logged.
						if (body.getString("errcode").equals("0")) {
							// The views switch to the waiting state before the task starts and
							// before the receiver is registered.
							showRestarting();
							rebootTask = new RebootTask(this);
							rebootTask.execute(null, null, null);
							registerWifiReceiver();
						} else {
							// Any other errcode goes to NetErrorHandler together with errmsg, or
							// with an empty string when the body has none.
							NetErrorHandler.handleError(body.getString("errcode"),
									body.has("errmsg") ? body.getString("errmsg") : "", true, this);
						}
					} catch (JSONException e) {
						Logger.error(this, "解析重启服务器参数失败");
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
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		iv_restart = (ImageView) findViewById(R.id.iv_restart);
		tv_restart_hint = (TextView) findViewById(R.id.tv_restart_hint);
		tv_restart_time = (TextView) findViewById(R.id.tv_restart_time);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.str_restart_title);
	}

	@Override
	protected void initData() {
		iv_restart.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		tv_restart_hint.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: {
			closeCurrentActivity();
			break;
		}
		// While isRestart is false this case has no break, so it falls through into the iv_restart
		// case and tapping the hint also sends the request. Once the flag is set, hint taps stop
		// here.
		case R.id.tv_restart_hint: {
			if (isRestart) {
				break;
			}
		}
		case R.id.iv_restart:
			try {
				// The flag is set before the request is built, regardless of how the request later
				// ends.
				isRestart = true;
				sendRebootRequest();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

}
