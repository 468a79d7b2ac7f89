package com.galsaza.dpi.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.galsaza.dpi.callback.MessageListener;
import com.galsaza.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {
    private static MessageListener callback;

    public SmsReceiver() {

    }
    public SmsReceiver(MessageListener callback){
        this.callback=callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Matcher matcher = null;
        Pattern p = Pattern.compile("[^0-9]");
        if (intent.getAction().equals(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)) {
            Bundle bundle = intent.getExtras();
            Object message[] = (Object[])bundle.get("pdus");
            for(Object o:message){
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[])o);
                String phoneNumber = smsMessage.getDisplayOriginatingAddress();
                String smsBody = smsMessage.getDisplayMessageBody();
                Logger.log("sms","length: "+smsBody.length());
                if(smsBody.contains("示例科技")) {
                    matcher  = p.matcher(smsBody);
                    if (callback != null){
                        callback.onMessage(matcher.replaceAll("").trim());
                        abortBroadcast();
                    }
                    break;
                }else if(smsBody.contains("样例网络")){
                    matcher  = p.matcher(smsBody);
                    if (callback != null){
                        callback.onMessage(matcher.replaceAll("").trim());
                        abortBroadcast();
                    }
                    break;
                }
            }

        }
    }
}
