/*
 * Lock screen that checks the stored gesture before letting the user back in, and shows the user's
 * portrait. onCreate sets the layout and then shows the cached portrait or requests it from the
 * server. initViews and initData wire the lock view to the stored key and attach the two
 * listeners. CheckoutGestureFinishListener reads and changes errorText, shakeAnimation, errorCount
 * and maxErrorCount directly. autoLogin hands stored credentials to LoginManager, which reports
 * back through the onLogin callbacks. The portrait reply arrives through onResponse.
 */
package com.galsaza.lock.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.activities.DesktopActivity;
import com.galsaza.dpi.callback.ActionListener;
import com.galsaza.dpi.manager.LoginManager;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.lock.prefs.GesturePrefs;
import com.galsaza.lock.view.GestureLockView;
import com.galsaza.util.DecimalFormatUtil;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetErrorHandler;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutGestureLockActivity extends BaseActivity implements ActionListener, ResponseCallback {
	TextView errorText;
	Animation shakeAnimation;
	/**
	 * Counts wrong gestures for this activity instance; it is only incremented, by the finish
	 * listener.
	 */
	int errorCount;
	/**
	 * Lockout threshold: reaching this many wrong gestures clears the gesture and forces a fresh
	 * login.
	 */
	int maxErrorCount = 3;
	private GestureLockView gestureLockView;
	private TextView forgetView;
	private ImageView portraitView;
	private Bitmap portrait;

	/**
	 * Reads userName and userPwd from default preferences, using an empty string when either is
	 * missing. It shows a loading HUD, which the login callbacks dismiss. A JSONException from the
	 * login is only logged.
	 */
	final void autoLogin() {
		HudManager.getInstance().showLoading(this, getResources().getString(R.string.str_login_ing), true);

		String userName = getDefaultPreferences().getString("userName", "");
		String userPwd = getDefaultPreferences().getString("userPwd", "");
		LoginManager loginManager = new LoginManager(this);
		try {
			loginManager.login(userName, userPwd);
		} catch (JSONException e) {
			Logger.log(this,"解析服务器参数错误");
		}
	}
	
	@Override
	protected void initViews() {
		gestureLockView = (GestureLockView) findViewById(R.id.gestureLockView);
		errorText = (TextView) findViewById(R.id.textview);
		// Shake effect: moves horizontally from -20 to 20 px in 50 ms, repeated twice in reverse,
		// so three passes take 150 ms.
		shakeAnimation = new TranslateAnimation(-20f, 20f,
				0f, 0f);
		shakeAnimation.setDuration(50L);
		shakeAnimation.setRepeatCount(2);
		shakeAnimation.setRepeatMode(Animation.REVERSE);

		forgetView = (TextView) findViewById(R.id.tv_forget_gesture);
		portraitView = (ImageView) findViewById(R.id.iv_gesture);

	}

	@Override
	protected void initData() {
		String key = GesturePrefs.readString(this, "gesture_key");
		// finish() does not return from this method, so the listeners below are still attached
		// when no key is stored.
		if (TextUtils.isEmpty(key)) {
			finish();
		} else {
			gestureLockView.setKey(key);
		}
		
		gestureLockView.setOnGestureFinishListener(new CheckoutGestureFinishListener(this));
		// 忘记手势密码点击事件
		forgetView.setOnClickListener(new ForgetGestureClickListener(this));

	}

	@Override
	public void onLoginSuccess() {
		// Dismisses the loading HUD from autoLogin before leaving for the desktop screen.
		HudManager.getInstance().dismissAll();
		navigateTo(this,DesktopActivity.class);
		closeCurrentActivity();
	}

	@Override
	public void onLoginRequestFailed() {
		HudManager.getInstance().dismissAll();
		HudManager.getInstance().showInfo(this, getResources().getString(R.string.str_http_request_error));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkout_gesturelock);
		portrait = getBaseApplication().getCachedHeadPortrait();
		if (portrait == null) {// 缓存为空，重新发送请求获取头像
			try {
				requestPortrait();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			portraitView.setImageBitmap(portrait);
		}

	}

	/**
	 * 获取用户头像和头像id
	 * 
	 * @throws JSONException
	 */
	private void requestPortrait() throws JSONException {
		// Builds a JSON request carrying command id 5036, both in the URL and in the body,
		// together with the session id and source id. It is tagged REQUEST_ABOUT_OBTAIN_PORTRAIT
		// so that onResponse can tell the reply apart.
		JsonRequest request = new JsonRequest(this);
		request.url = BaseApplication.getInstance().buildCommandUrl("5036");
		request.type = RequestType.REQUEST_ABOUT_OBTAIN_PORTRAIT;
		JSONObject object = new JSONObject();
		object.put("cmdid", "5036");
		object.put("sessionid", BaseApplication.getInstance().getSessionId());
		object.put("sourceid", StringUtils.getSourceId(this));
		request.params = object;
		RequestManager.getInstance().enqueue(request);

	}

	@Override
	public void onResponse(BaseResponse response) {

		// Every response delivered here is cast to StringResponse; any other subtype would throw
		// ClassCastException.
		StringResponse stringResponse = (StringResponse) response;
		int code = stringResponse.resultCode;
		// Any non-200 status shows the same time-out message, whatever the actual cause was.
		if (code != HttpURLConnection.HTTP_OK) {
			Logger.log(this,"网络请求错误，错误信息：" + stringResponse.errorMessage);
			String errorMsg = getResources().getString(R.string.str_time_out);
			HudManager.getInstance().showError(this, errorMsg);
		} else {
			try {
				switch (stringResponse.type) {
				case REQUEST_ABOUT_OBTAIN_PORTRAIT:// 请求头像和头像ID
					JSONObject obj = new JSONObject(stringResponse.body);
					String data = obj.getString("errcode");
					// errcode "0" means success: the icon string is decoded to a bitmap, saved
					// with its iconid through the application object, then displayed.
					if (data.equals("0")) {
						portrait = DecimalFormatUtil.stringToBitmap(obj
								.getString("icon"));
						String iconId=obj
								.getString("iconid");
						getBaseApplication().saveHeadPortrait(portrait,iconId);
						portraitView.setImageBitmap(portrait);
					} else {
						// Any other errcode goes to NetErrorHandler with errmsg, or an empty
						// string when the reply has none.
						NetErrorHandler.handleError(obj.getString("errcode"),obj.has("errmsg") ? obj.getString("errmsg") : "", false,
								this);
					}
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onLoginFailed(String message) {
		HudManager.getInstance().dismissAll();
		HudManager.getInstance().showInfo(this, message);
	}

}
