/*
 * Checks the Wi-Fi name and password typed into the activity when clicked. The checks run in a
 * fixed order and stop at the first failure, and each failure shows its own error string through
 * the hud. If both values pass and either differs from the saved pair, the hud shows a loading
 * message and the activity's wifiManager submits them.
 */
package com.galsaza.dpi.activities;

import android.view.View;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.R;
import com.galsaza.dpi.widget.HudManager;

import org.json.JSONException;

class SetWifiClickListener implements View.OnClickListener {

    final SetWifiActivity activity;

    SetWifiClickListener(SetWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = activity.wifiNameInput.getText().toString();
        String pwd = activity.wifiPasswordInput.getText().toString();
        // A name made only of whitespace counts as empty, because it is trimmed before the
        // comparison.
        if (StringUtils.trim(name).equals("")) {
            HudManager.getInstance().showError(activity, activity.getResources().getString(R.string.str_prompt_input_wifi_name));
        } else if(StringUtils.hasInvalidChars(name)) {
            HudManager.getInstance().showError(activity, activity.getResources().getString(R.string.str_wifi_format_failed));
        } else if(StringUtils.hasInvalidChars(pwd)) {
            HudManager.getInstance().showError(activity, activity.getResources().getString(R.string.str_pass_format_failed));
        } else if (pwd.length() < 8) {
            // The length check counts untrimmed characters. A 7-character password such as "  abc
            // " fails here, but eight spaces pass and are rejected by the blank check below.
            HudManager.getInstance().showError(activity, activity.getResources().getString(R.string.str_pass_too_shot));
        } else if (StringUtils.trim(pwd).equals("")) {
            HudManager.getInstance().showError(activity, activity.getResources().getString(R.string.str_prompt_input_wifi_pass));
        } else if (activity.savedName.equals(name) && activity.savedPassword.equals(pwd)) {
            //WIFI前后没有变化
            activity.closeCurrentActivity();
        } else {
            try {
                //提交密码数据
                HudManager.getInstance().showLoading(activity, activity.getResources().getString(R.string.str_is_submit), true);
                // If submitWifiSettings throws a JSONException, it is only printed and the click ends
                // there.
                activity.wifiManager.submitWifiSettings(name, pwd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
