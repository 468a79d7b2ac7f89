/*
 * Registers a new account by phone number in three server steps that chain through onResponse.
 * First it requests an SMS code (5004), then it validates the entered code (5006), then it submits
 * the registration (5007). After that it logs in through LoginManager, and onLoginSuccess opens
 * DesktopActivity. The phone, verifyCode and password fields are copied from the inputs on button
 * clicks and reused by the later steps, so each request sends the values captured at the last
 * click. An SmsReceiver, when present, fills the code field from an incoming message and is
 * unregistered once used or when the activity is destroyed.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.callback.ActionListener;
import com.galsaza.dpi.callback.MessageListener;
import com.galsaza.dpi.entity.ClientInfoEntity;
import com.galsaza.dpi.manager.LoginManager;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.receive.SmsReceiver;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.dpi.widget.MessageDialog;
import com.galsaza.dpi.widget.ShowPassEditText;
import com.galsaza.util.CountDownHelper;
import com.galsaza.util.Logger;
import com.galsaza.util.security.crypto.PasswordEncryptor;
import com.galsaza.common.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, ActionListener, MessageListener, ResponseCallback {
    private Button privacyButton;         //隐私条款按钮
    private TextView messageView;
    private Button policyButton;

    MessageDialog errorDialog;
    Button getCodeButton;        //获取验证码按钮
    private Button registerButton;        //确认注册按钮
    private EditText phoneEdit;           //用户名
    private EditText codeEdit;            //验证码
    private ShowPassEditText passwordEdit;   //密码
    private ScrollView scrollView;
    private CountDownHelper countDownHelper;
    MessageDialog sendCodeDialog;
    SmsReceiver smsReceiver;

    /**
     * Phone as entered at the last get-code or register click. It also serves as the user name for
     * registration and for the later login.
     */
    String phone = "";
    private String verifyCode = "";
    /**
     * Filled only by validatePassword, so it is current only after requestRegister has run. The
     * login step and the registration request both send it through PasswordEncryptor.
     */
    private String password = "";

    // 显示错误信息对话框
    private void showErrorDialog(String msg) {
        // Builds the dialog on first use and reuses it on later calls with the new message. Its
        // back-to-login and forgot-password buttons go to listener classes that are given this
        // activity.
        if (errorDialog == null) {
            errorDialog = new MessageDialog(this)
                    .builder()
                    .setNegativeButton(getResources().getString(R.string.str_back_login), new RegisterCancelClickListener(this))
                    .setPositiveButton(getResources().getString(R.string.str_forget_password), new RegisterFindPassClickListener(this));
        }
        errorDialog.setMessage(msg);
        errorDialog.show();

    }

    /**
     * Returns the get-code button to its initial label, colour and clickable state.
     */
    final void resetGetCodeButton() {
        getCodeButton.setText(getResources().getString(R.string.str_get_code));
        getCodeButton.setBackgroundColor(getResources().getColor(R.color.color_default_light_blue));
        getCodeButton.setClickable(true);
    }


    /**
     * Shows a loading HUD, then queues the code request with the current phone, a fixed gettype
     * "0" and a fixed country code "+86". The reply is handled under REQUEST_TYPE_GET_VER_CODE,
     * where the HUD is dismissed. JSON errors propagate to the caller.
     */
    final void requestVerifyCode() throws JSONException {
        HudManager.getInstance().showLoading(this, getResources().getString(R.string.str_requesting), true);
        // 向服务器请求验证码

        JsonRequest request = new JsonRequest(this);
        request.url = getBaseApplication().buildCommandUrl("5004");
        request.type = RequestType.REQUEST_TYPE_GET_VER_CODE;
        JSONObject obj = new JSONObject();
        obj.put("gettype", "0");
        obj.put("phone", phone);
        obj.put("countrycode", "+86");
        obj.put("cmdid", "5004");
        request.params = obj;
        RequestManager.getInstance().enqueue(request);


    }

    // 向服务器提交当前的验证码，获取验证结果
    private void requestValidateCode() throws JSONException {
        // Sends the phone and verifyCode captured at the last register click. On success
        // onResponse continues straight into requestRegister; on failure it writes the error into
        // messageView.
        HudManager.getInstance().showLoading(this, getResources().getString(R.string.str_validating), true);

        JsonRequest request = new JsonRequest(this);
        request.url = getBaseApplication().buildCommandUrl("5006");
        request.type = RequestType.REQUEST_TYPE_VALIDATE_CODE;
        JSONObject obj = new JSONObject();
        obj.put("phone", phone);
        obj.put("cmdid", "5006");
        obj.put("checktype", "0");
        obj.put("type", "0");
        obj.put("countrycode", "+86");
        obj.put("code", verifyCode);
        request.params = obj;
        RequestManager.getInstance().enqueue(request);

    }

    // 提交注册申请
    private void requestRegister() throws JSONException {
        // The password is checked locally first. If it fails, only an error HUD is shown and
        // nothing is sent.
        String errors = validatePassword();
        if (errors != null) {
            HudManager.getInstance().showError(this, errors);   //密码有错误
            return;
        }
        // 密码正确，开始提交
        HudManager.getInstance().showLoading(this, getResources().getString(R.string.str_register_ing), true);

        JsonRequest request = new JsonRequest(this);
        request.url = getBaseApplication().buildCommandUrl("5007");
        request.type = RequestType.REQUEST_TYPE_REGISTER;
        JSONObject obj = new JSONObject();
        obj.put("cmdid", "5007");
        obj.put("phone", phone);
        obj.put("countrycode", "+86");
        // The phone number doubles as the user name.
        obj.put("usrname", phone);
        // Only the encrypted form goes into the request; the plain value stays in the password
        // field for the login call.
        obj.put("passwd", PasswordEncryptor.encrypt(password));

        obj.put("registertime", TimeUtils.currentDateTime());
        obj.put("registerdevid", StringUtils.getSourceId(this));

        request.params = obj;
        RequestManager.getInstance().enqueue(request);
    }

    // 检测密码是否正确
    private String validatePassword() {
        // Reads the field on every call and stores it in password as a side effect. A blank or
        // whitespace-only entry returns the hint text, and a non-blank entry that fails
        // isValidPassword returns the format message. A null result means the password is valid.
        password = passwordEdit.getText().toString();
        if (StringUtils.trim(password).equals("")) {
            return getResources().getString(R.string.str_pass_hint);
        }
        if (!StringUtils.isValidPassword(password)) {
            return getResources().getString(R.string.str_pass_format_error);
        }
        return null;
    }


    /******************
     * 与服务器通信部分
     ******************/
    @Override
    public void onResponse(BaseResponse response) {
        // Dispatches the three replies by request type. A non-200 result only logs and shows a
        // timeout warning. Otherwise the body goes through parseResponse into a ClientInfoEntity.
        // This method treats getErrCode() equal to "0" as success and shows getErrMsg() as the error text.
        // Request types other than the three handled here are ignored.
        StringResponse stringResponse = (StringResponse) response;
        HudManager.getInstance().dismissAll();
        if (stringResponse.resultCode != 200) {
            Logger.showMessage(this,
                    " 请求验证码请求错误，错误信息：" + stringResponse.errorMessage);
            HudManager.getInstance().showWarning(this, getResources().getString(R.string.str_time_out));
        } else {
            ClientInfoEntity client = parseResponse(stringResponse.body);
            switch (stringResponse.type) {
                case REQUEST_TYPE_GET_VER_CODE:
                    HudManager.getInstance().dismissAll();
                    if (!client.getErrCode().equals("0")) {
                        //请求验证码请求错误
                        Logger.showMessage(this, "请求验证码请求错误，错误信息:" + client.getErrMsg());
                        // Result "3" opens the error dialog offering login or password recovery;
                        // any other failure is written into messageView.
                        if (client.getErrCode().equals("3")) {
                            showErrorDialog(client.getErrMsg());
                        } else {
                            messageView.setVisibility(View.VISIBLE);
                            messageView.setText(client.getErrMsg());
                        }


                    } else {
                        // 成功后，进入倒计时
                        countDownHelper.init(60, 1000);
                        // The helper is set up again before every start, so each successful
                        // request restarts the count from 60.
                        countDownHelper.start();
                        // 显示剩余短信条数
                        messageView.setVisibility(View.VISIBLE);
                        // The remaining count is 10 minus the number from getSendNum(); for
                        // example, "3" shows 7. A non-numeric value throws NumberFormatException,
                        // and this method does not catch it.
                        messageView.setText(getResources().getString(R.string.str_remain_sms) + (10 -
                                Integer.valueOf(client.getSendNum())) + "条");

                    }
                    break;
                case REQUEST_TYPE_VALIDATE_CODE:
                    if (!client.getErrCode().equals("0")) {
                        Logger.showMessage(this, "验证码验证失败：" + client.getErrMsg());
                        messageView.setVisibility(View.VISIBLE);
                        messageView.setText("验证码验证失败：" + client.getErrMsg());

                    } else {
                        // The loading HUD is dismissed before requestRegister shows its own. A
                        // local password error there ends the chain with an error HUD.
                        HudManager.getInstance().dismissAll();
                        // 验证成功后，提交注册
                        try {
                            requestRegister();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case REQUEST_TYPE_REGISTER:
                    // A failed registration shows only an error HUD, and no login is attempted.
                    if (!client.getErrCode().equals("0")) {
                        //注册请求错误
                        HudManager.getInstance().showError(this,
                                getResources().getString(R.string.str_register_error));
                    } else {
                        //注册成功，直接登录
                        LoginManager loginInitiator = new LoginManager(this);
                        try {
                            // Logs in with the same phone and password that were just registered;
                            // this activity is handed to LoginManager as the listener.
                            loginInitiator.login(phone, PasswordEncryptor.encrypt(password));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onLoginFailed(String str) {
        // Dismisses any HUD and shows the send-code confirmation dialog again, with whatever title
        // it was last given.
        HudManager.getInstance().dismissAll();
        sendCodeDialog.show();
    }

    // 短信到达后的处理函数
    @Override
    public void onMessage(String str) {
        // Fills the code field with the given text and unregisters the receiver at once, so only
        // the first message is used. Clearing the field stops onDestroy from unregistering it a
        // second time.
        codeEdit.setText(str);
        unregisterReceiver(smsReceiver);
        smsReceiver = null;
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.image_back);
        privacyButton = (Button) findViewById(R.id.btn_privacy);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        registerButton = (Button) findViewById(R.id.btn_ensure_register);
        phoneEdit = (EditText) findViewById(R.id.et_tel);
        codeEdit = (EditText) findViewById(R.id.et_code);
        passwordEdit = (ShowPassEditText) findViewById(R.id.et_password);
        messageView = (TextView) findViewById(R.id.tx_other_msg);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        passwordEdit.setEyeButton(R.drawable.bg_check_eye_wifi);
        // Bound to the same btn_privacy view as privacyButton, so both names refer to one button.
        policyButton = (Button) findViewById(R.id.btn_privacy);
        // The countdown helper and the send-code dialog are created here, so they exist before any
        // click or callback uses them. The dialog's title is set later in onClick for each phone
        // number.
        countDownHelper = new RegisterCountdownTimer(this);
        sendCodeDialog = new MessageDialog(this)
                .builder()
                .setNegativeButton(getResources().getString(R.string.str_cancel), new RegisterCloseClickListener(this))
                .setPositiveButton(getResources().getString(R.string.str_sure_no_space), new RegisterSmsReceiverClickListener(this));

    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        policyButton.setOnClickListener(this);
        scrollView.setOnTouchListener(new RegisterHideKeyboardTouchListener(this));

    }

    @Override
    public void onLoginSuccess() {            // 登录成功后进入桌面
        // Clears the registration HUDs before leaving for the desktop.
        HudManager.getInstance().dismissAll();
        navigateTo(RegisterActivity.this, DesktopActivity.class);
    }

    @Override
    public void onLoginRequestFailed() {
        // Same effect as onLoginFailed: dismisses any HUD and shows the send-code dialog again.
        HudManager.getInstance().dismissAll();
        sendCodeDialog.show();
    }

    /*********************
     * 点击事件处理函数部分
     ********************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                closeCurrentActivity();
                break;

            // Get-code checks the phone, then the content of the code field when something is typed
            // there, and only then asks for confirmation with the target number in the dialog title.
            case R.id.btn_get_code:
                // 获取验证码
                phone = phoneEdit.getText().toString();
                verifyCode = codeEdit.getText().toString();
                if (!StringUtils.isValidPhone(phone)) {  // 用户名必须是正确的手机号
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(getResources().getString(R.string.str_user_name_valid));
                } else if (verifyCode.length() > 0 && !StringUtils.isValidCode(verifyCode)) {// 验证码错误
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(getResources().getString(R.string.str_ver_code_valid));
                } else {
                    sendCodeDialog.setTitle(getResources().getString(R.string.str_send_to_this_number) + phone);
                    sendCodeDialog.show();
                }
                break;
            // Register checks the phone, then rejects a code that has invalid characters or fails
            // isValidCode, before starting the validate-then-register chain.
            case R.id.btn_ensure_register:
                phone = phoneEdit.getText().toString();
                verifyCode = codeEdit.getText().toString();
                if (!StringUtils.isValidPhone(phone)) {  // 用户名必须是正确的手机号
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(getResources().getString(R.string.str_user_name_valid));
                } else if (StringUtils.hasInvalidChars(verifyCode) || !StringUtils.isValidCode(verifyCode)) {// 验证码错误
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(getResources().getString(R.string.str_ver_code_format_error));
                } else {    //  用户名和验证码格式正确，发送验证信息
                    try {
                        requestValidateCode();
                    } catch (JSONException e) {
                        // A JSON building failure is only logged; no HUD is shown and nothing is
                        // sent.
                        Logger.showMessage(this, "验证码组装服务器Json参数失败");
                    }
                }
                break;

            case R.id.btn_privacy:
                navigateTo(RegisterActivity.this, PrivacyPolicyActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if the receiver is still held, because onMessage may already have done
        // so and cleared the field.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

}
