package com.galsaza.dpi.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.galsaza.dpi.R;

import java.io.File;

class UpdateHandler extends Handler {
    final UpdateService service;
    private final Context context;

    /**
     * @param looper  消息循环
     * @param context 上下文对象
     */
    UpdateHandler(UpdateService service, Looper looper, Context context) {
        super(looper);
        this.service = service;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(this.context, msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    try {
                        // 更新完成
                        this.service.progress = 0;
                        this.service.notificationManager.cancel(1);
                        // 安装更新
                        this.service.installApk((File) msg.obj, this.context);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    } finally {
                        this.service.stopSelf();
                    }
                    break;

                case 3:
                    try {
                        this.service.remoteViews.setTextViewText(R.id.update_tvProcess, "已下载"
                                + this.service.progress + "%");
                        this.service.remoteViews.setProgressBar(R.id.update_pbDownload, 100,
                                this.service.progress, false);
                        this.service.notification.contentView = this.service.remoteViews;

                        this.service.notificationManager.notify(1, this.service.notification);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 4:
                    // 停止通知，提示失败并结束服务
                    this.service.notificationManager.cancel(1);
                    Toast.makeText(this.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    this.service.stopSelf();
                    break;

                default:
                    break;
            }
        }
    }
}
