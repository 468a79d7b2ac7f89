package com.galsaza.dpi.receive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.widget.MessageDialog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JpushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    MessageDialog dialog;
    private int notifyId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            handleCustomMessage(context,bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())){
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }
            else if(key.equals(JPushInterface.EXTRA_EXTRA)){
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }
            }else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     *自定义消息通知
     */
    private void handleCustomMessage(Context context,Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        JSONObject json = null;
        try {
            json = new JSONObject(message);

            JSONObject body = json.getJSONObject("body");
            //根据类型，获取msg
            int event = json.getInt("event");

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(R.mipmap.icon, context.getResources().getString(R.string.app_name), System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.number = notifyId;
            switch (event){
                case 3:
                    if(!BaseActivity.inBackground){
                        showDialog(body.getString("msg"));
                    }else{
                        Intent cIntent = new Intent(context,BaseApplication.getInstance().getActivityManager().getTopActivity().getClass());
                        cIntent.putExtra("name", "name:"+notifyId);
                        RemoteViews rView = new RemoteViews(BaseApplication.getInstance().getPackageName(),R.layout.customer_notitfication_layout);
                        rView.setTextViewText(R.id.text,body.getString("msg"));
                        notification.contentView=rView;
                        notification.contentIntent = PendingIntent.getActivity(context, notifyId, cIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        notificationManager.notify(notifyId, notification);
                    }
                    notifyId++;
                break;
                case 4:
                    BaseApplication.getInstance().getActivityManager().showLogoutDialog(true,body.getString("msg"));
                    if(BaseActivity.inBackground){
                        Intent cIntent = new Intent(context,BaseApplication.getInstance().getActivityManager().getTopActivity().getClass());
                        cIntent.putExtra("name", "name:"+notifyId);
                        RemoteViews rView = new RemoteViews(BaseApplication.getInstance().getPackageName(),R.layout.customer_notitfication_layout);
                        rView.setTextViewText(R.id.text,body.getString("msg"));

                        notification.contentView=rView;
                        notification.contentIntent = PendingIntent.getActivity(context, notifyId, cIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        notificationManager.notify(notifyId, notification);
                        notifyId++;
                    }
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 在前台时以对话框显示消息
    private void showDialog(String message){
        dialog = new MessageDialog(BaseApplication.getInstance().getActivityManager().getTopActivity())
                .builder()
                .setCancelable(true)
                .setMessage(message)
                .setPositiveButton(BaseApplication.getInstance().getActivityManager().getTopActivity().getResources().getString(R.string.str_knowned), new DismissClickListener(this));
        dialog.show();
    }
}
