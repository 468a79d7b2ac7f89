/*
 * First step of password recovery by phone. It checks the phone number and, after the user
 * confirms a dialog, asks the server to text a verification code. It then checks the typed code
 * and, on success, opens FindBackPassNewPassActivity with the phone number. Both requests are
 * JsonRequests queued on RequestManager with this activity as ResponseCallback, and onResponse
 * branches on the request type. phone and verifyCode are read again from the fields on every
 * button press, and countDownTimer drives the get-code button during the wait.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.callback.MessageListener;
import com.galsaza.dpi.entity.ClientInfoEntity;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.receive.SmsReceiver;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.dpi.widget.MessageDialog;
import com.galsaza.util.CountDownHelper;
import com.galsaza.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class FindBackPassActivity extends BaseActivity implements
		View.OnClickListener, MessageListener, ResponseCallback {
	private TextView titleView, errorView;
	private EditText phoneEdit, codeEdit;
	private Button nextButton;
	Button getCodeButton;
	/**
	 * verifyCode starts as "" and phone starts as the userName extra, which may be null until a
	 * button press reads the field.
	 */
	private String phone, verifyCode = "";
	private CountDownHelper countDownTimer;
	private MessageDialog confirmDialog;
	private RelativeLayout rootLayout;
	SmsReceiver smsReceiver;

	/**
	 * Puts the get-code button back to its default label and background and makes it clickable
	 * again, so the user can retry after a failed request.
	 */
	final void resetGetCodeButton() {
		getCodeButton.setText(getResources().getString(R.string.str_get_code));
		getCodeButton.setBackgroundResource(R.drawable.bg_get_code);
		getCodeButton.setClickable(true);
	}

	/**
	 * The dialog is built on the first tap and reused afterwards; its message joins the
	 * confirmation text with the phone number of this tap.
	 */
	private void showConfirmDialog() {
		if (confirmDialog == null) {
			confirmDialog = new MessageDialog(this)
					.builder()
					.setNegativeButton(getResources().getString(R.string.str_cancel),
							new FindBackPassNoOpClickListener(this))
					.setPositiveButton(getResources().getString(R.string.str_sure_no_space),
							new FindBackPassGetCodeListener(this));
		}
		confirmDialog.setMessage(getResources().getString(
				R.string.str_send_to_this_number) + phone);
		confirmDialog.show();
	}

	/**
	 * Requests an SMS code for the phone read at the last button press. gettype and countrycode
	 * are fixed values, and the reply reaches onResponse as REQUEST_TYPE_FIND_PASS_GET_VER_CODE.
	 * JSONException can come only from building params.
	 */
	final void requestVerifyCode() throws JSONException {
		HudManager.getInstance().showLoading(this,
				this.getResources().getString(R.string.str_requesting), true);
		JsonRequest request = new JsonRequest(this);
		request.url = this.getBaseApplication().buildCommandUrl("5004");
		request.type = RequestType.REQUEST_TYPE_FIND_PASS_GET_VER_CODE;
		JSONObject params = new JSONObject();
		params.put("gettype", "1");
		params.put("phone", phone);
		params.put("countrycode", "+86");
		params.put("cmdid", "5004");
		request.params = params;
		RequestManager.getInstance().enqueue(request);
	}

	/**
	 * Sends phone and code for checking; the reply reaches onResponse as
	 * REQUEST_TYPE_VALIDATE_CODE.
	 */
	private void sendValidateCode() throws JSONException {
		HudManager.getInstance().showLoading(
				this,
				this.getResources().getString(R.string.str_validating),
				true);
		JsonRequest request = new JsonRequest(this);
		request.url = this.getBaseApplication().buildCommandUrl("5006");
		request.type = RequestType.REQUEST_TYPE_VALIDATE_CODE;
		JSONObject params = new JSONObject();
		params.put("phone", phone);
		params.put("cmdid", "5006");
		params.put("checktype", "1");
		params.put("type", "0");
		params.put("countrycode", "+86");
		params.put("code", verifyCode);
		request.params = params;
		RequestManager.getInstance().enqueue(request);
	}

	/**
	 * Any result code other than 200 is handled as a timeout for both requests: a warning is
	 * shown, the countdown is cancelled and the get-code button is reset. Otherwise the body is
	 * parsed into a ClientInfoEntity. An errCode field of "0" takes the success branch, and in the
	 * failure branch the errMsg field carries the text shown to the user.
	 */
	@Override
	public void onResponse(BaseResponse response) {
		StringResponse finalResponse = (StringResponse) response;
		HudManager.getInstance().dismissAll();
		if (finalResponse.resultCode != 200) {
			Logger.error(this,
					" 请求验证码请求错误，错误信息："
							+ finalResponse.errorMessage);
			HudManager
					.getInstance()
					.showWarning(this,
							this.getResources().getString(R.string.str_time_out));
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			resetGetCodeButton();
		} else {
			ClientInfoEntity infoEntity = parseResponse(finalResponse.body);
			switch (finalResponse.type) {
			case REQUEST_TYPE_FIND_PASS_GET_VER_CODE:
				HudManager.getInstance().dismissAll();
				// On success a 60-second countdown with 1000 ms ticks starts. The remaining count
				// shown is 10 minus the version field, so version "3" displays 7. A version that
				// is not an integer makes Integer.valueOf throw.
				if (infoEntity.getErrCode().equals("0")) {
					// 倒计时
					countDownTimer.init(60, 1000);
					countDownTimer.start();
					errorView.setVisibility(View.VISIBLE);
					errorView.setText(this.getResources().getString(
							R.string.str_remain_sms)
							+ (10 - Integer
									.valueOf(infoEntity.getSendNum()).intValue())
							+ "条");
				} else {
					Logger.error(this,
							"请求验证码请求错误，错误信息:" + infoEntity.getErrMsg());
					errorView.setVisibility(View.VISIBLE);
					errorView.setText(infoEntity.getErrMsg());
				}
				break;
			case REQUEST_TYPE_VALIDATE_CODE:
				if (infoEntity.getErrCode().equals("0")) {
					HudManager.getInstance().dismissAll();
					Bundle data = new Bundle();
					data.putString("telephone", phone);
					// This screen is closed after starting the next one, so going back from it
					// skips this step.
					navigateTo(this, FindBackPassNewPassActivity.class, data);
					closeCurrentActivity();
				} else {
					Logger.error(this,
							"验证码验证失败：" + infoEntity.getErrMsg());
					errorView.setVisibility(View.VISIBLE);
					errorView.setText(infoEntity.getErrMsg());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Fills in the code delivered by the SMS receiver, then unregisters it and sets it to null.
	 * The null stops onDestroy from unregistering it a second time, which would throw.
	 */
	@Override
	public void onMessage(String message) {
		codeEdit.setText(message);
		unregisterReceiver(smsReceiver);
		smsReceiver = null;
	}

	@Override
	protected void initViews() {
		this.backButton = (ImageButton) this.findViewById(R.id.btn_back);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		phoneEdit = (EditText) this.findViewById(R.id.et_tel);
		codeEdit = (EditText) this.findViewById(R.id.et_type_code);
		nextButton = (Button) this.findViewById(R.id.btn_next_step);
		getCodeButton = (Button) this.findViewById(R.id.btn_verification_code);
		errorView = (TextView) this.findViewById(R.id.tv_err_msg);
		rootLayout = (RelativeLayout) this.findViewById(R.id.rl_findpass);
		// The countdown is created here with the views, before any request can complete.
		countDownTimer = new FindBackPassCountdownTimer(this);
	}

	@Override
	protected void initData() {
		this.backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		rootLayout.setOnTouchListener(new FindBackPassTouchListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_back_pass);
		titleView.setText(getResources().getString(R.string.str_forget_password));
		// A phone number passed in as userName is prefilled, with the cursor at its end.
		phone = this.getIntent().getStringExtra("userName");
		if (!TextUtils.isEmpty(phone)) {
			phoneEdit.setText(phone);
			phoneEdit.setSelection(phone.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.closeCurrentActivity();
			break;
		case R.id.btn_verification_code:
			phone = phoneEdit.getText().toString();
			verifyCode = codeEdit.getText().toString();
			// Both buttons check the phone number first; an invalid one shows an error and sends
			// nothing.
			if (!StringUtils.isValidPhone(phone)) {
				errorView.setVisibility(View.VISIBLE);
				errorView.setText(getResources().getString(
						R.string.str_user_name_valid));
				return;
			}
			showConfirmDialog();
			break;
		case R.id.btn_next_step:
			phone = phoneEdit.getText().toString();
			verifyCode = codeEdit.getText().toString();
			if (!StringUtils.isValidPhone(phone)) {
				errorView.setVisibility(View.VISIBLE);
				errorView.setText(getResources().getString(
						R.string.str_user_name_valid));
				return;
			}
			// The code must be non-empty and pass isValidCode before any request is sent;
			// otherwise a format error is shown.
			if (!StringUtils.trim(verifyCode).equals("")
					&& StringUtils.isValidCode(verifyCode)) {
				try {
					sendValidateCode();
				} catch (JSONException e) {
					Logger.error(this,
							"验证码组装服务器Json参数失败");
				}
			} else {
				errorView.setVisibility(View.VISIBLE);
				errorView.setText(getResources().getString(
						R.string.str_ver_code_format_error));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		countDownTimer.cancel();
		// Unregisters only when the receiver is still set, that is, when onMessage has not already
		// done so.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
	}
}
