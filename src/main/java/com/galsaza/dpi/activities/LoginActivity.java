/*
 * Login screen that hands its views to separate listener classes and reacts to the outcome they
 * report. initViews pre-fills the user name with the phone number saved in default preferences
 * under "phoneNum", builds a confirm dialog and attaches a touch listener to the login layout.
 * initData attaches the register, forgot-password and login click listeners, each given this
 * activity. The ActionListener methods then show an error HUD on failure, or on success save
 * phoneNum and move to DesktopActivity while closing this screen.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.callback.ActionListener;
import com.galsaza.dpi.entity.ConfigEntity;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.dpi.widget.MessageDialog;
import com.galsaza.dpi.widget.ShowPassEditText;

/**
 * <p>
 * 登录
 * <p>
 */
public class LoginActivity extends BaseActivity implements ActionListener {

    /**
     * Fields without private, such as this one, can be read and set by listener classes in the
     * same package.
     */
    EditText userNameEdit;//用户名
    ShowPassEditText pwdEdit;
    private TextView registerText;
    private TextView forgetPassText;
    MessageDialog confirmDialog;
    Button loginButton;
    String phoneNum;
    String password;
    private RelativeLayout loginLayout;//登录界面的集合
    protected ConfigEntity router = null;

    /**
     * 注册监听
     */
    private void setRegisterListener() {
        registerText.setOnClickListener(new LoginRegisterClickListener(this));
    }

    /**
     * 找回密码监听
     */
    private void setForgetPassListener() {
        forgetPassText.setOnClickListener(new LoginFindPassClickListener(this));
    }

    /**
     * 登录监听
     */
    private void setLoginListener() {
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
    }

    @Override
    public void onLoginFailed(String message) {
        HudManager.getInstance().showError(this, message);
    }

    @Override
    protected void initViews() {
        userNameEdit = (EditText) findViewById(R.id.et_user_name);
        loginLayout = (RelativeLayout) findViewById(R.id.layout_login);
        pwdEdit = (ShowPassEditText) findViewById(R.id.et_user_pwd);
        registerText = (TextView) findViewById(R.id.btn_register);
        forgetPassText = (TextView) findViewById(R.id.btn_forget_pwd);
        loginButton = (Button) findViewById(R.id.btn_login);

        //显示上次登陆账号
        phoneNum = getDefaultPreferences().getString("phoneNum", "");
        // An empty saved value leaves the field as it is.
        if (!TextUtils.isEmpty(phoneNum)) {
            userNameEdit.setText(phoneNum);
        }

        // Built once here, with only a positive button handled by LoginDismissListener.
        confirmDialog = new MessageDialog(this)
                .builder()
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.str_sure_no_space),
                        new LoginDismissListener(this));


        loginLayout.setOnTouchListener(new LoginTouchListener(this));
    }

    @Override
    protected void initData() {
        setRegisterListener();
        setForgetPassListener();
        setLoginListener();
    }

    @Override
    public void onLoginSuccess() {
        // Saves the current phoneNum so that initViews pre-fills it on the next visit.
        BaseApplication.getInstance().getDefaultPreferences().putString("phoneNum", phoneNum);
        navigateTo(this, DesktopActivity.class);
        closeCurrentActivity();
    }

    @Override
    public void onLoginRequestFailed() {
        HudManager.getInstance().showError(this, getResources().getString(R.string.str_http_request_error));
    }

    @Override
    public void onBackPressed() {
        // Back on this screen exits the app instead of returning to an earlier screen.
        exitApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
