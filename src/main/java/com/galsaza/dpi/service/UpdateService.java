package com.galsaza.dpi.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.galsaza.dpi.R;
import com.galsaza.dpi.activities.DesktopActivity;

import java.io.File;

/**
 * 更新服务
 */
public class UpdateService extends Service {

    String savePath;
    String saveName;
    NotificationManager notificationManager;
    Notification notification;
    UpdateHandler handler;
    RemoteViews remoteViews;
    // 下载到本地后的文件
    File downloadFile = null;
    private final boolean cancelled = false;
    // 进度
    int progress = 0;
    private final int notificationId = 1;

    @Override
    public void onDestroy() {
        this.notificationManager.cancelAll();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 获取通知管理器
        this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // 创建一个通知
        this.notification = new Notification();
        this.notification.icon = android.R.drawable.stat_sys_download;// 设置图标
        this.notification.tickerText = getString(R.string.app_name) + "更新";// 设置标题
        this.notification.when = System.currentTimeMillis();// 设置时间
        this.notification.defaults = Notification.DEFAULT_LIGHTS;// 设置提示方式

        this.remoteViews = new RemoteViews(getPackageName(), R.layout.update);

        this.notification.contentView = this.remoteViews;

        try {
            // 获取保存路径
            this.savePath = intent.getStringExtra("savePath");
            this.saveName = intent.getStringExtra("saveName");

            Intent nfIntent = new Intent(this, DesktopActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE);
            this.notification.setLatestEventInfo(this, "", "", contentIntent);

            // 发出通知
            this.notificationManager.notify(this.notificationId, this.notification);

            this.handler = new UpdateHandler(this, Looper.myLooper(), this);

            Message message = this.handler.obtainMessage(3, 0);
            this.handler.sendMessage(message);

            startDownload(intent.getStringExtra("url"));
        } catch (final Exception e) {
            e.printStackTrace();
            this.notificationManager.cancelAll();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 启动线程下载
     *
     * @param url 下载地址
     */
    private void startDownload(String url) {
        new DownloadThread(this, url).start();
    }

    /**
     * 安装下载的apk文件
     */
    final void installApk(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(Uri.fromFile(file), type);
        context.startActivity(intent);
    }
}
