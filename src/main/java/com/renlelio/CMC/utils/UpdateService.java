/*
 * Downloads the installer named in the start intent and installs it once it is saved.
 * onStartCommand checks the link, shows a progress notification at 0 and hands the download to
 * DownloadUtil. The listener then updates that notification as progress changes, and on failure or
 * success ends it and stops the service.
 */
package com.renlelio.CMC.utils;

import app.util.DownloadUtil;
import app.util.Logger2;
import app.util.NotificationHelper;
import app.util.common.StringUtils;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;

/**
 * 下载新版本：按 "value" 中的链接下载安装包，通知栏显示进度，下载完成后安装
 */
public class UpdateService extends Service {
    private final String TAG = "UpdateService";
    private NotificationManager notificationManager;
    private NotificationHelper notificationHelper;
    private int lastProgress;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an empty link stops the service at once; START_NOT_STICKY keeps the
        // system from restarting it with no intent.
        String link = intent == null ? null : intent.getStringExtra("value");
        if (StringUtils.isEmpty(link)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationHelper = new NotificationHelper();
        notificationHelper.showProgress(this, notificationManager, 0);
        // Reset on each start, so the first progress value that differs from 0 updates the
        // notification.
        lastProgress = 0;
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage isn't available; the download then
        // goes to internal files.
        String savePath = (dir != null ? dir : getFilesDir()).getPath();
        // 下载的回调在 OkHttp 的线程上
        DownloadUtil.getInstance(this).download(link, this, savePath, "CMC.apk", new DownloadUtil.DownloadListener() {
            @Override
            public void onFailure2(Exception e) {
                Logger2.error(TAG, "下载失败" + e.getMessage());
                // 100 是 NotificationHelper 的下载通知
                notificationManager.cancel(100);
                stopSelf();
            }

            @Override
            public void onSuccess(File file) {
                notificationHelper.onDownloadFinished(notificationManager);
                // The install starts from the saved file's path before the service stops.
                DownloadUtil.getInstance(UpdateService.this).installApk(UpdateService.this, file.getPath());
                stopSelf();
            }

            @Override
            public void onProgress(int currentLength) {
                // 进度变化时才更新通知
                if (currentLength != lastProgress) {
                    lastProgress = currentLength;
                    notificationHelper.updateProgress(notificationManager, currentLength);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
