package com.galsaza.dpi.service;

import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

class DownloadThread extends Thread {
    final UpdateService service;
    final String url;

    /**
     * 下载线程
     *
     * @param url           下载文件地址
     */
    DownloadThread(UpdateService service, String url) {
        super();
        this.service = service;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // 下载文件
            HttpClient httpclient = new DefaultHttpClient();
            // 下载地址
            HttpGet httpget = new HttpGet(this.url);

            HttpResponse response = httpclient.execute(httpget);
            // 获取下载文件的大小
            HttpEntity entity = response.getEntity();
            long fileSize = entity.getContentLength();
            InputStream in = entity.getContent();
            if (in != null) {
                // 将下载到的文件保存到临时文件
                File dir = new File(this.service.savePath);
                if (!dir.exists() && !dir.isDirectory()) {
                    dir.mkdir();
                }
                this.service.downloadFile = new File(this.service.savePath, this.service.saveName);
                if (this.service.downloadFile.exists()) {
                    this.service.downloadFile.delete();
                }
                this.service.downloadFile.createNewFile();

                BufferedInputStream bis = new BufferedInputStream(in);
                FileOutputStream fos = new FileOutputStream(this.service.downloadFile);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                int count;
                byte[] buffer = new byte[1024];
                long downloadFileSize = 0;
                int percent;

                while ((count = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, count);
                    downloadFileSize += count;
                    percent = (int) (((double) downloadFileSize / fileSize) * 100);
                    // 每增长5%更新一次
                    if (percent - this.service.progress >= 5) {
                        this.service.progress = percent;
                        Message message = this.service.handler.obtainMessage(3, percent);
                        this.service.handler.sendMessage(message);
                    }
                }

                bos.flush();
                bos.close();
                fos.flush();
                fos.close();
                in.close();
                bis.close();
            }

            // 从服务器获取文件内容后，立即安装更新程序
            Message message = this.service.handler.obtainMessage(2, this.service.downloadFile);
            this.service.handler.sendMessage(message);

        } catch (ClientProtocolException e) {
            Message message = this.service.handler.obtainMessage(4, "下载更新文件失败");
            this.service.handler.sendMessage(message);
        } catch (IOException e) {
            Message message = this.service.handler.obtainMessage(4, "下载更新文件失败");
            this.service.handler.sendMessage(message);
        } catch (Exception e) {
            Message message = this.service.handler.obtainMessage(4, "下载更新文件失败");
            this.service.handler.sendMessage(message);
        }
    }
}
