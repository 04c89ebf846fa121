/*
 * Downloads an update APK while bound, shows progress in an ongoing notification and passes the
 * checked file on to install. The binding intent supplies URL, expected MD5 and file name, and the
 * client works through DownloadBinder: it sets the progress callback, then restartDownload posts
 * the notification and starts the HTTP download. The download callbacks refresh notification and
 * callback, and retry failures twice with a two-second pause. A file is accepted only when its MD5
 * matches and its package name and signatures match the installed app; an accepted file leads to
 * the completion notice and installApk, a rejected one is deleted.
 */
package com.zenvaro.dalbevel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.WelcomeActivity;
import com.zenvaro.dalbevel.http.HttpClient;
import com.zenvaro.dalbevel.http.error.HttpError;
import com.zenvaro.dalbevel.http.request.HttpResponse;
import com.zenvaro.dalbevel.http.request.RequestHandle;
import com.zenvaro.dalbevel.http.request.callback.ResponseCallback;
import com.zenvaro.dalbevel.ui.VersionUpdateActivity;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.yanzhenjie.permission.e_2;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Arrays;

public class DownloadService extends Service {

    private String apkUrl = "";
    private String md5 = ""; // 服务器上的MD5校验码
    private String savePath = ""; // 更新包的下载路径
    private String saveFileName = ""; // 更新包的名称
    private boolean completed = false;
    private NotificationManager notificationManager;
    private DownloadBinder binder;
    Notification notification;
    NotificationCompat.Builder builder;
    private Context context2 = this;
    private int progress;
    /**
     * Called unguarded from the download callbacks, so it must be set through the binder before a
     * download starts.
     */
    private VersionUpdateActivity.DownloadProgressListener updateCallback;
    private RequestHandle<File> downloadTask;
    private MainApplication application;
    /**
     * Set true only in notifyDownloadComplete and reset by restartDownload;
     * DownloadBinder.isDownloading returns it.
     */
    private boolean finished;
    /**
     * Failed attempts retried so far; once it reaches 2, the next failure ends the download.
     */
    private int retryCount = 0;
    private File apkFile;
    private Context context;

    @Override
    public IBinder onBind(Intent intent) {
        // Extras are read at bind time; a missing md5 becomes an empty string, so
        // md5.equalsIgnoreCase below never runs on null.
        apkUrl = intent.getStringExtra("apkUrl");
        md5 = intent.getStringExtra("md5") == null ? "" : intent
                .getStringExtra("md5");
        saveFileName = intent.getStringExtra("saveFileName");
        savePath = intent.getStringExtra("savePath");
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // onCreate runs before onBind, so the binder already exists when onBind returns it.
        binder = new DownloadBinder();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        stopForeground(true);
        application = (MainApplication) getApplication();
    }

    public class DownloadBinder extends Binder {
        public void startDownload() {
            DownloadService.this.startDownload();
        }

        public boolean isDownloading() {
            return finished;
        }

        public void setUpdateCallback(VersionUpdateActivity.DownloadProgressListener callback) {
            updateCallback = callback;
        }

        public void restartDownload() {
            // Acts only when no task exists or the last one finished, so calls during a running
            // download are ignored. Progress and retry count are reset, and the notification is
            // posted before the request because the callbacks use its builder and content view.
            if (downloadTask == null || downloadTask.isFinished()) {
                progress = 0;
                retryCount = 0;
                showNotification();
                finished = false;
                startDownload();
            }

        }
    }


    /**
     * Posts the ongoing progress notification under id 641 with a custom layout that onLoading
     * later fills in; on API 26 and later it first creates channel 641. Tapping it opens
     * WelcomeActivity with the launcher action and category.
     */
    private void showNotification() {
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = "641";// 这里的id随便命名，只要和下面对应就行
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "新版本正在下载...",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            // 创建通知
            builder = new NotificationCompat.Builder(context);
            notification = builder
                    .a(R.drawable.ic_launcher)
                    .c("开始下载")
                    .a(System.currentTimeMillis())
                    .a(
                            CHANNEL_ID).b();
        } else {
            builder = new NotificationCompat.Builder(context);
            notification = builder
                    .a(R.drawable.ic_launcher)
                    .c("开始下载")
                    .a(System.currentTimeMillis())
                    .b();
        }
			/* 定义内容视图(拉开通知栏后看到的) */
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        String pkName = getPackageName();
        RemoteViews contentView = new RemoteViews(pkName,
                R.layout.download_notification_layout);
        contentView.setTextViewText(R.id.name, "新版本正在下载...");
        notification.contentView = contentView;
        Intent intent = new Intent(this, WelcomeActivity.class);

			/* 在Activity开启一个已经开启的Activity时用到 */
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentIntent = contentIntent;
        notificationManager.notify(641, notification);
    }

    /**
     * Reuses the builder from showNotification, so that method must have run first; tapping opens
     * WelcomeActivity with completed=yes. The notice is posted and then cancelled under the same
     * id 641, and stopSelf runs before finished is set.
     */
    private void notifyDownloadComplete() {
        Intent notifyIntent = new Intent(context2, WelcomeActivity.class);
        notifyIntent.putExtra("completed", "yes");
        PendingIntent intent = PendingIntent.getActivity(context2, 0,
                notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification = builder.a((CharSequence) "下载完成")
                .b("文件已下载完毕,请安装！").a(intent).b();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        completed = true;
        stopSelf();
        notificationManager.notify(641, notification);
        notificationManager.cancel(641);
        finished = true;
    }

    private void startDownload() {
        HttpClient client = HttpClient.getInstance();
        client.setUserAgent("Android");
        downloadTask = client
                .download(
                        apkUrl,
                        saveFileName,
                        true,
                        false,
                        new ResponseCallback<File>() {

                            @Override
                            public void onLoading(long total, long current, boolean forceUi) {
                                // Whole percent: 512 of 2048 bytes gives 0.25 * 100 = 25; at 100
                                // the text switches to the completed message.
                                int progress = (int) ((float) current / (float) total * 100);
                                String text = progress < 100 ? "已下载" + progress
                                        + "%" : "恭喜，已下载完成,请安装！";
                                updateCallback.update(progress, text);
                                // Fills the content view from showNotification and reposts under
                                // id 641 to refresh bar and text.
                                RemoteViews contentView = notification.contentView;
                                contentView.setTextViewText(R.id.tv_progress,
                                        text);
                                contentView.setProgressBar(R.id.progressbar,
                                        100, progress, false);
                                notificationManager.notify(641, notification);
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFailure(HttpError e, String content) {
                                // 416: the file is already complete on disk
                                if (e.getStatusCode() == 416) {
                                    // The file on disk is rebuilt from saveFileName and must pass
                                    // the same MD5 and signature checks as a finished download; if
                                    // it fails it is deleted and the retry logic below runs.
                                    apkFile = new File(saveFileName);
                                    if (md5.equalsIgnoreCase(computeMd5(apkFile)) && hasSameSignature(apkFile)) {
                                        notifyDownloadComplete();
                                        installApk();
                                        return;
                                    } else {
                                        apkFile.delete();
                                    }
                                }
                                // retryCount starts at 0: the first failure moves it to 1 and
                                // retries, the second to 2 and retries, the third gives up, three
                                // attempts in all. Giving up cancels the notification, shows a
                                // toast, stops the service and reports back_result_finish with
                                // null progress.
                                if (retryCount == 2) {
                                    notificationManager.cancel(641);
                                    ToastUtil.show(context, "网络或服务器发生未知经常，下载失败！",
                                            Toast.LENGTH_LONG);
                                    stopSelf();
                                    updateCallback.update(null,
                                            "back_result_finish");
                                } else {
                                    retryCount++;
                                    try {
                                        // Waits two seconds before the next attempt; an interrupt
                                        // only cuts the wait short.
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e1) {
                                    }
                                    startDownload();
                                }

                            }

                            @Override
                            public void onSuccess(HttpResponse<File> response) {
                                apkFile = response.result;
                                // computeMd5 gives null for a path that is not a file or cannot be
                                // read, and equalsIgnoreCase(null) is false, so such a file is
                                // rejected like a bad one.
                                if (md5.equalsIgnoreCase(computeMd5(apkFile)) && hasSameSignature(apkFile)) {
                                    notifyDownloadComplete();
                                    installApk();
                                    ToastUtil.show(context,
                                            "下载完成！", Toast.LENGTH_LONG);
                                } else {
                                    // Rejected files are deleted and the client gets
                                    // back_result_failed; unlike onFailure, no retry follows.
                                    apkFile.delete();
                                    notificationManager.cancel(641);
                                    updateCallback.update(null,
                                            "back_result_failed");
                                }
                            }
                        });
    }

    private void installApk() {
        // If the file is gone, the download starts over instead of installing.
        if (apkFile != null && apkFile.exists()) {
            com.yanzhenjie.permission.b_2.a(this).b().a(apkFile)
                    .a(new com.yanzhenjie.permission.d_2<File>() {
                        @Override
                        public void a(Context context, File data,
                                                  e_2 request) {
                            request.a();
                            // The toast asks the user to allow installing apps from unknown
                            // sources.
                            ToastUtil
                                    .show(DownloadService.this.context,
                                            "请设置允许未知应用安装权限",
                                            Toast.LENGTH_LONG);
                        }
                    })
                    .a(new com.yanzhenjie.permission.a_2<File>() {
                        @Override
                        public void a(File data) {
                        }
                    })
                    .b(new com.yanzhenjie.permission.a_2<File>() {
                        @Override
                        public void a(File data) {
                        }
                    }).f();
            // The client is told back_result_finish right after the install chain is issued.
            updateCallback.update(null, "back_result_finish");
        } else {
            startDownload();
        }

    }

    /**
     * Streams the file through MD5 in 1024-byte chunks and returns the digest as lowercase hex, or
     * null when the path is not a regular file or reading throws.
     */
    public String computeMd5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return toHexString(digest.digest());
    }

    /**
     * True only when the archive parses, its package name equals this app's and its signature
     * array equals the installed app's element by element; any exception gives false.
     */
    private boolean hasSameSignature(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Integer.toHexString drops leading zeros, so one-digit values are padded: byte 0x0A gives a,
     * written 0a, and 0xFF & -1 turns the signed byte into 255, written ff. A 16-byte MD5 digest
     * becomes 32 characters.
     */
    private String toHexString(byte[] keyData) {
        StringBuilder md5StrBuff = new StringBuilder();
        for (int i = 0; i < keyData.length; i++) {
            if (Integer.toHexString(0xFF & keyData[i]).length() == 1)
                md5StrBuff.append("0").append(
                        Integer.toHexString(0xFF & keyData[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & keyData[i]));
        }
        return md5StrBuff.toString();
    }

}
