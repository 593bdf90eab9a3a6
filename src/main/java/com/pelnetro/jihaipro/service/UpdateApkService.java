/*
 * Downloads an update APK from the URL passed in the start intent, shows its progress in a
 * notification, and installs it only if its package name and signing certificates match the
 * running app. start() launches the service. onStartCommand builds the notification and creates an
 * UpdateHandler on the thread that calls it. download() then streams the file on a worker thread
 * and reports back through handler message codes: 3 for progress, 2 for a finished file, 4 for a
 * failure and 5 for missing storage. The handler applies each code on its looper's thread, and on
 * code 2 it verifies and installs the file and stops the service.
 */
package com.pelnetro.jihaipro.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Label;
import com.pelnetro.jihaipro.file.SDCardManager;
import com.pelnetro.jihaipro.push.NotificationHelper;
import com.pelnetro.jihaipro.utils.AppInfoUtils;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.FileUtils;
import com.pelnetro.jihaipro.utils.permission.PermissionUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateApkService extends Service { //后台升级应用的Service
    /**
     * Bundle key under which start() stores the download URL and onStartCommand reads it back.
     */
    public static final String EXTRA_URL = "url";
    private File apkFile = null;
    /**
     * Read by the download loop on each chunk; once true, the loop stops and the partly written
     * file is deleted instead of being reported.
     */
    private boolean cancelled = false;
    private UpdateHandler handler;
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews remoteViews;
    /**
     * Last percentage reported, shared between the download thread (which writes it) and the
     * handler (which reads it for code 3 and resets it to 0 on code 2).
     */
    private int progress = 0;
    /**
     * One fixed id, so every progress notify replaces the same notification and cancel removes it.
     */
    private int notificationId = 1234;
    private Notification.Builder builder;

    /**
     * A null context starts nothing; the URL travels as a string extra, so a null URL reaches
     * download(), which ignores it.
     */
    public static void start(Context context, String downloadUrl) {
        if (context == null) return;
        Intent intent = new Intent();
        intent.setClass(context, UpdateApkService.class);
        Bundle b = new Bundle();
        b.putString(EXTRA_URL, downloadUrl);
        intent.putExtras(b);
        context.startService(intent);
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void download(final String url) {
        // Null or empty URL: no thread is started and the notification stays at 0%.
        if (TextUtils.isEmpty(url)) return;
        new Thread() {
            public void run() {
                try {
                    // The URL is first passed through AppInfoUtils.appendParams; the request runs
                    // on this new thread because it blocks.
                    HttpResponse response = new DefaultHttpClient()
                            .execute(new HttpGet(AppInfoUtils.appendParams(url)));
                    if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                        HttpEntity entity = response.getEntity();

                        // Declared length of the body, used below as the denominator for the
                        // percentage.
                        long total = entity.getContentLength();
                        InputStream inputStream = entity.getContent();
                        if (inputStream != null) {
                            File dir = new File(Environment.getExternalStorageDirectory(), "/JiHai");
                            // Creates the folder under external storage only when nothing exists
                            // at that path.
                            if (!dir.exists() && !dir.isDirectory()) {
                                dir.mkdir();
                            }
                            // The file name is the text after the URL's last slash, so a URL
                            // ending in /files/app.apk is saved as JiHai/app.apk.
                            apkFile = new File(Environment.getExternalStorageDirectory(),
                                    "/JiHai/" + url.substring(url.lastIndexOf("/") + 1));
                            // An earlier file with the same name is deleted so the download starts
                            // from an empty file.
                            if (apkFile.exists())
                                apkFile.delete();
                            apkFile.createNewFile();
                            BufferedInputStream inputStream2 = new BufferedInputStream(inputStream);
                            FileOutputStream outputStream = new FileOutputStream(apkFile);
                            BufferedOutputStream outputStream2 = new BufferedOutputStream(outputStream);
                            byte buf[] = new byte[1024];
                            int length = 0;
                            long down = 0;
                            int steps = 0;
                            // Copies 1024-byte chunks until read returns -1 or the cancelled flag
                            // is set.
                            do {
                                length = inputStream2.read(buf);
                                if (length == -1) {
                                    break;
                                }
                                if (cancelled) {
                                    break;
                                }
                                outputStream2.write(buf, 0, length);
                                down += length;
                                // Percent so far: with 52,000 of 1,000,000 bytes, 0.052 × 100
                                // truncates to 5.
                                steps = (int) ((double) down / (double) total * 100);
                                // A progress message goes out only after a gain of at least 5
                                // points (0 → 5 → 10 …), which keeps notification updates to about
                                // twenty.
                                if (steps - progress >= 5) {
                                    progress = steps;
                                    handler.sendMessage(handler.obtainMessage(3, progress));
                                }
                            } while (true);
                            outputStream2.flush();
                            outputStream2.close();
                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();
                            inputStream2.close();
                        }
                        // Reached after the stream is closed; a finished download hands the file
                        // to the handler, while a cancelled one removes it.
                        if (!cancelled) {
                            Message msg = handler.obtainMessage(2, apkFile);
                            handler.sendMessage(msg);
                        } else {
                            apkFile.delete();
                        }
                    } else {
                        // Any status other than 200 ends with a code 4 failure toast and no file.
                        handler.sendMessage(handler.obtainMessage(4, "下载更新文件失败,服务器文件不存在！"));
                    }
                } catch (ClientProtocolException e) {
                    handler.sendMessage(handler.obtainMessage(4, "下载更新文件失败"));

                    e.printStackTrace();
                } catch (IOException e) {
                    handler.sendMessage(handler.obtainMessage(4, "下载更新文件失败"));
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(4, "下载更新文件失败"));
                }

            }
        }.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // onStartCommand runs on the main thread, so the handler and every notification change
            // it makes run there too.
            handler = new UpdateHandler(Looper.myLooper(), this);
            // Without mounted storage, no notification is built and only the code 5 toast is
            // shown.
            if (SDCardManager.isSdCardMounted()) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // This channel id matches the one given to the builder on API 26 and above.
                NotificationHelper.createSilentChannel(notificationManager, "com.pelnetro.jihaipro.update");
                Intent updateIntent = new Intent(this, MainTabActivity.class);
                updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Tapping the notification brings up MainTabActivity in a new task, clearing
                // activities above it.
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
                if (Build.VERSION.SDK_INT>=26){
                    builder = new Notification.Builder(this, "com.pelnetro.jihaipro.update");
                }else {
                    builder = new Notification.Builder(this);
                }
                builder.setContentIntent(contentIntent);
                builder.setContentTitle(getString(R.string.app_name) + "更新");
                builder.setContentText("正在下载");
                builder.setWhen(System.currentTimeMillis());
                builder.setSmallIcon(R.drawable.jihai_icon);
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
                notification = builder.getNotification();
                // Where isNotOppo is true, a custom layout with a progress bar replaces the
                // content view; otherwise progress is shown only in the content text.
                if (NotificationHelper.isNotOppo()) {
                    remoteViews = new RemoteViews(getPackageName(), R.layout.update);
                    notification.contentView = remoteViews;
                }
                if (notificationManager != null)
                    notificationManager.notify(notificationId, notification);
                // These messages are queued before the download thread starts, so the toast and
                // the 0% view come first.
                handler.sendMessage(handler.obtainMessage(0, "正在下载"));
                handler.sendMessage(handler.obtainMessage(3, 0));
                // A null intent carries no URL, so nothing is downloaded.
                if (intent != null)
                    download(intent.getStringExtra(EXTRA_URL));
            } else {
                handler.sendMessage(handler.obtainMessage(5, "存储卡不存在，无法下载安装包！"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
        // Not restarted after it is killed, so no notification is left without a download.
        return START_NOT_STICKY;
    }

    /**
     * 安装APK文件
     */
    private void installApk(File file, Context context) {
        // A null or missing file returns without a toast.
        if (file == null) return;
        if (!file.exists()) {
            return;
        }
        // A file with a different package or signer is deleted and reported as a failed download.
        if (!hasSameSigner(file, context)) {
            file.delete();
            AppUtils.showToast("下载更新文件失败");
            return;
        }
        // Without permission to install unknown apps, the file path is posted on the event bus in
        // a Label for a subscriber to handle.
        if (PermissionUtils.canInstallUnknownApps(context)) {
            FileUtils.installApk(context, file);
        } else {
            EventBusUtil.post(new Label(file.getPath()));
        }
    }


    /**
     * 校验APK的包名与签名是否与当前应用一致
     */
    private boolean hasSameSigner(File file, Context context) {
        // Returns true only when the archive parses, has the app's own package name, and both
        // sides have non-empty signature arrays that form equal sets; any exception gives false.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) return false;
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] a = archive.signatures;
            Signature[] b = installed.signatures;
            if (a == null || b == null || a.length == 0 || b.length == 0) return false;
            // Order and duplicates are ignored: {A, B} matches {B, A}, but {A} does not match {A,
            // B}.
            return new HashSet<>(Arrays.asList(a)).equals(new HashSet<>(Arrays.asList(b)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Maps the download thread's message codes to toasts, notification updates, installation and
     * stopping the service.
     */
    private class UpdateHandler extends Handler {
        private Context context;

        public UpdateHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            switch (msg.what) {
                case 0:
                    AppUtils.showToast(msg.obj.toString());
                    break;
                case 2:
                    // Finished download: progress is reset, the notification is removed, the file
                    // is checked and installed, then the service stops.
                    progress = 0;
                    if (notificationManager != null)
                        notificationManager.cancel(notificationId);
                    if (msg.obj instanceof File)
                        installApk((File) msg.obj, context);
                    stopSelf();
                    break;
                case 3:
                    // The percentage comes from the shared progress field, not from msg.obj.
                    if (NotificationHelper.isNotOppo()) {
                        if (remoteViews != null) {
                            remoteViews.setTextViewText(R.id.tvProcess, AppUtils.getStringRes(R.string.app_name) + "更新，已下载" + progress + "%");
                            remoteViews.setProgressBar(R.id.pbDownload, 100, progress, false);
                            notification.contentView = remoteViews;
                        }
                    } else {
                        if (builder != null) {
                            builder.setContentText("正在下载 " + progress + "%");
                            // Outside the custom-layout path, the notification is rebuilt from the
                            // builder so the new text shows.
                            notification = builder.getNotification();
                        }
                    }
                    if (notificationManager != null)
                        notificationManager.notify(notificationId, notification);
                    break;
                case 4:
                    try {
                        AppUtils.showToast(msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After a failure toast, the progress notification is removed.
                    if (notificationManager != null)
                        notificationManager.cancel(notificationId);
                    break;
                case 5:
                    try {
                        AppUtils.showToast(msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
