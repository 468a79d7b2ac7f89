/*
 * Lets a signed-in user change the password, given the old one in the "oldPass" intent extra. The
 * submit click runs a chain of checks on the new and repeated passwords. If all pass,
 * requestModifyPass enqueues command 5014 with both passwords encrypted. onResponse handles the
 * reply: on success it updates the remembered password in preferences when one is stored and shows
 * a dialog that cannot be cancelled, whose button closes the screen through confirmModified; on
 * failure it passes the error code to NetErrorHandler.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.dpi.widget.MessageDialog;
import com.galsaza.util.Logger;
import com.galsaza.util.security.crypto.PasswordEncryptor;
import com.galsaza.util.netstate.NetErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 修改密码
 * <p>
 */
public class ModifyPassActivity extends BaseActivity implements View.OnClickListener,
        ResponseCallback {

    private TextView titleView;
    private Button submitButton;
    private EditText newPassEdit;
    private EditText repeatPassEdit;


    private String newPass;
    private String repeatPass;
    /**
     * Old password from the intent extra, compared unchanged against the trimmed new password.
     */
    private String oldPass;

    /**
     * Not cancelable, so after a successful change the screen closes only through its button.
     */
    private MessageDialog confirmDialog;


    /**
     * 提交修改密码请求
     */
    private void requestModifyPass() throws JSONException {
        // The HUD stays up until onResponse calls dismissAll.
        HudManager.getInstance().showLoading(this, getResources().getString(R.string.str_is_submit), true);

        final JsonRequest request = new JsonRequest(this);
        request.url = getBaseApplication().buildCommandUrl("5014");
        request.type = RequestType.REQUEST_TYPE_MODIFY_PASS;

        JSONObject param = new JSONObject();
        param.put("cmdid", "5014");
        // Identifies the account by the signed-in user id, not by phone number.
        param.put("usrid", getBaseApplication().getAuthUserId());
        param.put("oldpasswd", PasswordEncryptor.encrypt(oldPass));
        // newPass is encrypted as typed, with any surrounding spaces kept.
        param.put("newpasswd", PasswordEncryptor.encrypt(newPass));
        param.put("sourceid", StringUtils.getSourceId(this));
        param.put("model", StringUtils.getModel());
        request.params = param;
        RequestManager.getInstance().enqueue(request);
    }

    /**
     * Positive button of the "password modified" dialog (ModifyPassClickListener): closes the
     * dialog and this screen.
     */
    final void confirmModified() {
        confirmDialog.dismiss();
        closeCurrentActivity();
    }

    @Override
    public void onResponse(BaseResponse response) {
        StringResponse resp = (StringResponse) response;
        HudManager.getInstance().dismissAll();
        // Non-200 results are reported as time-outs and the body is not read.
        if (resp.resultCode != 200) {
            Logger.error(this, " " + "网络请求不通，错误信息："
                    + resp.errorMessage);
            HudManager.getInstance().showWarning(this, getResources().getString(R.string.str_time_out));
        } else {
            if (resp.type == RequestType.REQUEST_TYPE_MODIFY_PASS) {
                try {
                    JSONObject jsonObj = new JSONObject(resp.body);
                    // A missing errcode throws JSONException, which is only printed.
                    if (!jsonObj.getString("errcode").equals("0")) {
                        NetErrorHandler.handleError(jsonObj.getString("errcode"), jsonObj.has("errmsg") ? jsonObj.getString("errmsg") : "", true, this);
                    } else {
                        // The stored password is replaced only when one is already saved, so
                        // nothing new is stored for users who never saved it.
                        if (!TextUtils.isEmpty(getDefaultPreferences().getString("userPwd", ""))) {
                            getDefaultPreferences().putString("userPwd", PasswordEncryptor.encrypt(newPass));
                        }
                        confirmDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.str_modify_pass);

        submitButton = (Button) findViewById(R.id.btn_submit);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        newPassEdit = (EditText) findViewById(R.id.et_newpass);
        repeatPassEdit = (EditText) findViewById(R.id.et_newpass_again);

        confirmDialog = new MessageDialog(this)
                .builder()
                .setCancelable(false)
                .setTitle(getResources().getString(R.string.str_kindly_reminder))
                .setMessage(getResources().getString(R.string.str_pass_modified))
                .setPositiveButton(getResources().getString(R.string.str_sure_no_space),
                        new ModifyPassClickListener(this));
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
            case R.id.btn_submit:
                newPass = newPassEdit.getText().toString();
                repeatPass = repeatPassEdit.getText().toString();

                // Checks run in order and stop at the first failure: blank new password, bad
                // format, blank repeat, mismatch, then same as old; each shows its own info HUD.
                if (StringUtils.trim(newPass).equals("")) {
                    HudManager.getInstance().showInfo(this, getResources().getString(R.string.str_pass_hint));
                } else {
                    if (StringUtils.isValidPassword(newPass)) {
                        if (StringUtils.trim(repeatPass).equals("")) {
                            HudManager.getInstance().showInfo(this, getResources().getString(R.string.str_user_pass_repeat));
                        } else {
                            // Both sides are trimmed, so "abc123 " and "abc123" count as equal.
                            if (StringUtils.trim(repeatPass).equals(StringUtils.trim(newPass))) {
                                // Only the new password is trimmed: if the format check accepts "
                                // abc ", it still matches an old password "abc" and is rejected.
                                if (!StringUtils.trim(newPass).equals(oldPass)) {
                                    try {
                                        requestModifyPass();
                                    } catch (JSONException e) {
                                        Logger.error(this, "组装修改密码json参数失败，请检查");
                                    }
                                } else {
                                    HudManager.getInstance().showInfo(this, getResources().getString(R.string.str_old_not_equals_new));
                                }
                            } else {
                                HudManager.getInstance().showInfo(this, getResources().getString(R.string.str_repeat_pass_error));
                            }
                        }
                    } else {
                        HudManager.getInstance().showInfo(this, getResources().getString(R.string.str_pass_format_error));
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() returns null when the starting intent has no extras, so this screen must be
        // started with an "oldPass" extra or this line throws.
        oldPass = getIntent().getExtras().getString("oldPass");
        setContentView(R.layout.activity_modify_pass);
    }
}
