/*
 * Collects a new password in the forgot-password flow and submits it for the phone number passed
 * in the "telephone" intent extra. onCreate stores that number. The submit click checks the typed
 * password and calls requestFindPass, which shows a loading HUD and enqueues command 5024 built
 * with this activity. onResponse, the ResponseCallback method, then dismisses the HUD and either
 * closes this screen together with FindBackPassActivity or shows the server's error. The phone and
 * newPass fields carry values from those earlier steps into the request, so requestFindPass must
 * run only after onClick has set newPass.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.ClientInfoEntity;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.dpi.widget.ShowPassEditText;
import com.galsaza.util.Logger;
import com.galsaza.util.security.crypto.PasswordEncryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 找回密码-输入新密码
 * <p>
 */
public class FindBackPassNewPassActivity extends BaseActivity implements View.OnClickListener,
        ResponseCallback {

    private TextView titleView;
    private ShowPassEditText passEdit;
    private Button submitButton;
    private TextView errorText;

    /**
     * Account number from the "telephone" extra; getStringExtra gives null if the extra is absent.
     */
    private String phone;
    /**
     * Raw text of the password field, captured on submit and encrypted only when it is put into
     * the request.
     */
    private String newPass;

    /**
     * 找回密码，提交新密码
     */
    private void requestFindPass() throws JSONException {
        // The loading HUD stays up until onResponse calls dismissAll, whatever the outcome.
        HudManager.getInstance().showLoading(this, getResources().getString(R.string.str_is_submit), true);

        final JsonRequest request = new JsonRequest(this);
        request.url = getBaseApplication().buildCommandUrl("5024");
        request.type = RequestType.REQUEST_TYPE_FIND_PASS;

        JSONObject param = new JSONObject();
        param.put("cmdid", "5024");
        param.put("phone", phone);
        // The password goes out only in PasswordEncryptor form, and it is the untrimmed field text
        // that gets encrypted.
        param.put("newpasswd", PasswordEncryptor.encrypt(newPass));
        param.put("sourceid", StringUtils.getSourceId(this));
        param.put("model", StringUtils.getModel());
        param.put("type", "0");
        request.params = param;
        RequestManager.getInstance().enqueue(request);
    }

    @Override
    public void onResponse(BaseResponse response) {
        StringResponse resp = (StringResponse) response;
        HudManager.getInstance().dismissAll();
        // Any result code other than 200 is treated as a transport failure: only a time-out
        // warning is shown and the body is not parsed.
        if (resp.resultCode != 200) {
            Logger.error(this, " " + "网络请求不通，错误信息："
                    + resp.errorMessage);
            HudManager.getInstance().showWarning(this, getResources().getString(R.string.str_time_out));
        } else {
            // Only the find-password reply is handled; other request types fall through with no
            // effect.
            switch (resp.type) {
                case REQUEST_TYPE_FIND_PASS:
                    ClientInfoEntity info = parseResponse(resp.body);
                    // The text "0" is the only success code; any other value goes to the error
                    // branch.
                    if (info.getErrCode().equals("0")) {
                        // 此界面随即关闭，提示用Toast显示在返回的登录界面上
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_modified_success), Toast.LENGTH_SHORT).show();
                        // Also closes the earlier FindBackPassActivity, so the user does not step
                        // back into the find-password screens.
                        finishActivity(FindBackPassActivity.class);
                        closeCurrentActivity();
                    } else {
                        Logger.error(this, "找回密码提交失败，" + info.getErrMsg());
                        // The inline error always shows the format message here, while the
                        // server's errmsg goes into the error HUD.
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(getResources().getString(R.string.str_pass_format_error));
                        HudManager.getInstance().showError(this, getResources().getString(R.string.str_operate_failed) + "，" + info.getErrMsg());
                    }
                    break;
            }
        }
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        passEdit = (ShowPassEditText) findViewById(R.id.et_type_code);
        submitButton = (Button) findViewById(R.id.btn_next_step);
        errorText = (TextView) findViewById(R.id.tv_err_msg);
        //添加样式
        passEdit.setEyeButton(R.drawable.bg_check_eye_wifi);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                closeCurrentActivity();
                break;
            case R.id.btn_next_step:
                newPass = passEdit.getText().toString();
                // A blank or all-space entry is rejected before the format check; the format check
                // and the request both use the untrimmed text.
                if (StringUtils.trim(newPass).equals("")) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getResources().getString(R.string.str_pass_hint));
                } else {
                    if (StringUtils.isValidPassword(newPass)) {
                        try {
                            requestFindPass();
                        } catch (JSONException e) {
                            Logger.error(this, "组装修改密码json参数失败，请检查");
                        }
                    } else {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(getResources().getString(R.string.str_pass_format_error));
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_back_pass_new_pass);
        // titleView must already be bound when this runs, right after setContentView; if it were
        // null this line would throw.
        titleView.setText(getResources().getString(R.string.str_forget_password));
        // Read only after the layout is set; the value is used later, when the submit click builds
        // the request.
        phone = this.getIntent().getStringExtra("telephone");
    }
}
