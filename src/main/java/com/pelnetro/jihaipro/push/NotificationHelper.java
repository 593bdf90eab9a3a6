/*
 * Builds and posts this app's notifications. The two sound-aware builders,
 * buildNotificationWithSound and buildCustomNotification, follow one rule: in no-bother mode
 * outside daytime they drop sound and vibration and attach no sound. Otherwise they attach the
 * given URI, or the default ringtone, when their flag is true. Every builder targets
 * DEFAULT_CHANNEL on Android O and later, and each posting path creates that channel before
 * notify. postClickNotification instead routes the tap through a package-scoped broadcast that
 * wraps the real intent.
 */
package com.pelnetro.jihaipro.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.DeviceUtils;

import java.util.Random;

/**
 * Description:  Notification辅助类, 统一构建与发送app的Notification
 */
public class NotificationHelper {
    /**
     * Channel id used by every builder here; it is created on each post, because on O and later a
     * notification on a missing channel is not shown.
     */
    private static final String DEFAULT_CHANNEL = "com.pelnetro.jihaipro.default";
    public static final String UPDATE_CHANNEL = "com.pelnetro.jihaipro.update";//软更通知

    /**
     * 发消息
     *
     * @param context      上下文
     * @param notification 通知
     */
    public static void postNotification(Context context, Notification notification) {
        // The id comes from a Random seeded with the current time in milliseconds, and notify with
        // an id already showing replaces that notification.
        Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        int intId = random.nextInt();
        postNotificationWithId(context, notification, intId);
    }


    /**
     * 发消息(带唯一标志)
     *
     * @param context      上下文
     * @param notification 通知
     * @param intId        消息id
     */
    public static void postNotificationWithId(Context context, Notification notification, int intId) {
        // Exceptions from the system service or notify are printed and swallowed, so callers never
        // see a failed post.
        try{
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Creating a channel that already exists does not reset it, so repeating this on
                // every post only costs the call.
                ensureDefaultChannel(notificationManager, DEFAULT_CHANNEL);
                notificationManager.notify(intId, notification);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void ensureDefaultChannel(NotificationManager notificationManager, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is named after the app_name string, with default importance.
            createChannel(notificationManager, channelId, AppUtils.getStringRes(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
        }
    }

    public static void createChannel(NotificationManager notificationManager, String channelId, CharSequence channelName, int importance) {
        // Repeats the version check so callers can invoke this directly on any API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * 创建无声、无震动、无呼吸灯的通知渠道
     */
    public static void createSilentChannel(NotificationManager notificationManager, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = AppUtils.getStringRes(R.string.app_name);
            NotificationChannel mChannel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
            // Once a channel exists, the app cannot change its sound or vibration, so these
            // settings only apply when this id is first created.
            mChannel.enableVibration(false);
            mChannel.enableLights(false);
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * 提示
     *
     * @param context    上下文
     * @param title      标题
     * @param content    内容
     * @param intent     Intent
     * @param requestCode PendingIntent的请求码
     * @param views      视图
     * @param soundUri   音频Uri
     * @return 提示
     */
    public static Notification buildIntentNotification(Context context,
                                                       String title, String content, Intent intent, int requestCode, RemoteViews views, String soundUri) {
        // Always passes true, so a sound is attached unless no-bother mode applies at night.
        return buildIntentNotificationWithSound(context, title, content,  intent, requestCode, views, soundUri, true);
    }


    /*
    *
    * @param context    上下文
    * @param title      标题
    * @param content    内容
    * @param intent     Intent
    * @param intId      PendingIntent的请求码
    * @param views      视图
    * @param soundUri   音频Uri
     * @param onlyAlertOnce    是否设置提示音
    * */
    public static Notification buildIntentNotificationWithSound(Context context,
                                                       String title, String content, Intent intent,int intId, RemoteViews views, String soundUri, boolean onlyAlertOnce) {
        if (intent != null) {
            // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP
            // reuses an existing instance of the target and drops the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // intId serves as the request code; different codes keep separate PendingIntents, while
        // equal ones get their extras replaced.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, intId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return buildCustomNotification(context, title, content, pendingIntent, views, soundUri, onlyAlertOnce);
    }


    public static Notification buildCustomNotification(Context context,
                                                       String title, String content, PendingIntent pendingIntent, RemoteViews views, String soundUri, boolean onlyAlertOnce) {
        boolean isNoBotherMode = AppPreferences.getNoBotherMode();
        // DEFAULT_SOUND is always masked out, so any sound comes only from notification.sound set
        // below.
        int defaultModel = Notification.DEFAULT_ALL & ~Notification.DEFAULT_SOUND;
        Uri uri = null;
        // Night-time no-bother mode also removes vibration and leaves uri null, so no sound is
        // attached.
        if (isNoBotherMode && !DateUtils.isDaytime()) {
            defaultModel = Notification.DEFAULT_ALL & ~Notification.DEFAULT_SOUND & ~Notification.DEFAULT_VIBRATE;
        } else {
            if (TextUtils.isEmpty(soundUri)) {
                // An empty soundUri falls back to the system default notification ringtone.
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else {
                uri = Uri.parse(soundUri);
            }
        }
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O the builder needs a channel id; DEFAULT_CHANNEL is created when the
            // notification is posted.
            builder = new NotificationCompat.Builder(context, DEFAULT_CHANNEL);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setContentTitle(title).setContentText(content).setSmallIcon(R.drawable.jihai_icon)
                .setContentIntent(pendingIntent).setDefaults(defaultModel).setAutoCancel(true)
                .setWhen(System.currentTimeMillis()).setTicker(title);
        Notification notification = builder.build();
        // With the flag false nothing makes a sound, because DEFAULT_SOUND is already masked out
        // of the defaults.
        if (onlyAlertOnce && uri != null){
            notification.sound = uri;
        }
        // Set after build, so the RemoteViews becomes the collapsed layout in place of the
        // standard title and text.
        notification.contentView = views;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }


    /**
     * 提示
     * @param context 上下文
     * @param title 标题
     * @param content 内容
     * @param pendingIntent 延迟Intent
     * @param soundUri 音频Uri
     * @return 提示
     */
    public static Notification buildSoundNotification(Context context,
                                                      String title, String content, PendingIntent pendingIntent,
                                                      String soundUri) {
        // Always passes true, so any chosen sound is attached.
        return buildNotificationWithSound(context,
                title, content, pendingIntent, soundUri, true);
    }

    /**
     * 提示
     * @param context 上下文
     * @param title 标题
     * @param content 内容
     * @param pendingIntent 延迟Intent
     * @param soundUri 音频Uri
     * @param onlyAlertOnce 是否设置提示音
     * @return 提示, 标题或内容为空时为null
     */
    public static Notification buildNotificationWithSound(Context context,
                                                      String title, String content, PendingIntent pendingIntent,
                                                      String soundUri, boolean onlyAlertOnce) {
        // Callers must handle the null returned for an empty title or content.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return null;
        }
        boolean isNoBotherMode = AppPreferences.getNoBotherMode();
        int defaultModel = Notification.DEFAULT_ALL & ~Notification.DEFAULT_SOUND;
        Uri uri = null;
        if (isNoBotherMode && !DateUtils.isDaytime()) {
            defaultModel = Notification.DEFAULT_ALL & ~Notification.DEFAULT_SOUND & ~Notification.DEFAULT_VIBRATE;
        } else {
            if (TextUtils.isEmpty(soundUri)) {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else {
                uri = Uri.parse(soundUri);
            }
        }
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, DEFAULT_CHANNEL);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setContentTitle(title).setContentText(content).setSmallIcon(R.drawable.jihai_icon)
                .setContentIntent(pendingIntent).setDefaults(defaultModel).setAutoCancel(true)
                .setWhen(System.currentTimeMillis()).setTicker(content);
        Notification notification = builder.build();
        if (onlyAlertOnce && uri != null){
            notification.sound = uri;
        }
        return notification;
    }


    /**
     * Posts a notification whose tap is delivered as a broadcast. The same number serves as both
     * the PendingIntent request code and the notification id.
     */
    public static void postClickNotification(Context context, String intId, String title, String content, Intent intent) {
        if (context == null || TextUtils.isEmpty(content)) {
            return;
        }
        int intu;
        if (TextUtils.isEmpty(intId)) {
            Random random = new Random();
            random.setSeed(System.currentTimeMillis());
            intu = random.nextInt();
        } else {
            // A non-empty intId must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException; this method does not catch it.
            intu = Integer.valueOf(intId);
        }
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // intent must be non-null, since its flags are set here before it is wrapped.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The broadcast uses the action "com.pelnetro.jihaipro.Click" and is limited to this
        // package by setPackage. It carries the real intent and, when present, the msg_id extra.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, intu, NotificationHelper.wrapClickIntent(intent, intId).setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = buildSimpleNotification(context, title, content, pendingIntent);
        if (notificationManager != null){
            ensureDefaultChannel(notificationManager, DEFAULT_CHANNEL);
            notificationManager.notify(intu, notification);
        }
    }
    /**
     * msg_id is added only for a non-empty id, so a random-id post carries no msg_id.
     */
    private static Intent wrapClickIntent(Intent realIntent, String msgId){
        Intent intent = new Intent("com.pelnetro.jihaipro.Click");
        intent.putExtra("realIntent", realIntent);
        if (!TextUtils.isEmpty(msgId)){
            intent.putExtra("msg_id", msgId);
        }
        return intent;
    }


    /**
     * Uses lights as the only default and sets no sound, and the no-bother setting is not
     * consulted.
     */
    private static Notification buildSimpleNotification(Context context, String title, String content,
                                                       PendingIntent pendingIntent) {
        DateUtils.isDaytime();
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, DEFAULT_CHANNEL);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setContentTitle(title).setContentText(content).setSmallIcon(R.drawable.jihai_icon)
                .setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_LIGHTS).setAutoCancel(true)
                .setWhen(System.currentTimeMillis()).setTicker(content);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }


    /**
     * 创建任务栈以启动Activity(任务栈意味着不直接跳到 {classToStart}, 而是先到它的父栈, 然后才到自身, 以便更好地表达
     * classToStart 所在层级的具体内容)
     *
     * @param context      上下文
     * @param classToStart 启动的Activity 类
     * @param parentClass  放置 classToStart 类的父类
     * @return PendingIntent
     */
    public static PendingIntent createStackPendingIntent(Context context, Class<?> classToStart, Class<?> parentClass) {
        // The parent chain comes from the parent-activity declared for parentClass, so Back from
        // classToStart walks up that chain instead of closing the task.
        Intent resultIntent = new Intent(context, classToStart);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(parentClass);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 means repeated calls share one PendingIntent, with the latest intent's
        // extras.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * 取消所有的消息
     *
     * @param context 上下文
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Removes every notification this app has posted, whatever its id.
            notificationManager.cancelAll();
        }
    }



    /**
     * 取消消息
     * @param context 上下文
     * @param id 消息的id
     */
    public static void cancelNotification(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Needs the id given to notify; postNotification does not return its random id, so
            // only ids passed in by callers of postNotificationWithId can be cancelled here.
            notificationManager.cancel(id);
        }
    }

    public static int randomId() {
        // nextInt with Integer.MAX_VALUE yields 0 to MAX_VALUE minus 1, so the id is never
        // negative.
        return new Random().nextInt(Integer.MAX_VALUE);
    }

    /**
     * 厂商
     * @return false 表示 品牌为oppo
     */
    public static boolean isNotOppo() {
        // Case-insensitive, so a brand of "OPPO" or "Oppo" also gives false.
        return !"oppo".equalsIgnoreCase(DeviceUtils.getBrand());
    }
}
