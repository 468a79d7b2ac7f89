/*
 * Validates the login form and starts the login: it copies the user name and password into the
 * activity, reports the first problem found in the confirm dialog, and otherwise shows a loading
 * indicator and calls LoginManager.
 */
package com.galsaza.dpi.activities;

import android.view.View;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.R;
import com.galsaza.dpi.manager.LoginManager;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;
import com.galsaza.util.security.crypto.PasswordEncryptor;

import org.json.JSONException;

class LoginButtonClickListener implements View.OnClickListener{
    final LoginActivity activity;

    LoginButtonClickListener( LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.phoneNum = activity.userNameEdit.getText().toString();
        activity.password = activity.pwdEdit.getText().toString();
        // Checks run in order and stop at the first failure: empty user name, then a name
        // StringUtils.isValidPhone rejects, then empty password; trim makes null (or blank) count
        // as empty.
        if (StringUtils.trim(activity.phoneNum).equals("")) {
            activity.confirmDialog.setMessage(activity.getResources().getString(R.string.str_user_name_empty));
            activity.confirmDialog.show();
        }
        else if(!StringUtils.isValidPhone(activity.phoneNum)){
            activity.confirmDialog.setMessage(activity.getResources().getString(R.string.str_user_name_valid));
            activity.confirmDialog.show();
        }
        else if (StringUtils.trim(activity.password).equals("")) {
            // 密码为空，弹窗提示
            activity.confirmDialog.setMessage(activity.getResources().getString(R.string.str_user_pass_empty));
            activity.confirmDialog.show();
        } else {
            try {
                // The loading indicator is shown before login is called; a JSON build failure is
                // only logged.
                HudManager.getInstance().showLoading(activity.loginButton.getContext(), activity.getResources().getString(R.string.str_login_ing), true);
                new LoginManager(activity).login(activity.phoneNum, PasswordEncryptor.encrypt(activity.password));
            } catch (JSONException e) {
                Logger.error(this, "组装服务器参数Json出错");
            }
        }
    }
}
