/*
 * OK button of the send-code dialog: closes the dialog, readies an SMS receiver that fills in the
 * code, then asks the activity to request a verification code.
 */
package com.galsaza.dpi.activities;

import android.content.IntentFilter;
import android.view.View;

import com.galsaza.dpi.receive.SmsReceiver;
import com.galsaza.util.Logger;

import org.json.JSONException;

class RegisterSmsReceiverClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterSmsReceiverClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendCodeDialog.dismiss();
        // The receiver is created once and reused; it is registered for SMS_RECEIVED broadcasts
        // before the request goes out.
        if (activity.smsReceiver == null) {
            activity.smsReceiver = new SmsReceiver(activity);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        activity.registerReceiver(activity.smsReceiver, intentFilter);

        try {
            activity.requestVerifyCode();
        } catch (JSONException e) {
            Logger.error(this, "组装服务器Json参数失败");
        }
    }
}
