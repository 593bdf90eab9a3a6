/*
 * Launches messaging and text-sharing screens through intents started from the application
 * context, and builds a match share's title, link and promotional text from two team names and a
 * share type. The launcher methods turn null or empty text into an empty string before putting it
 * in the intent. They add FLAG_ACTIVITY_NEW_TASK, which Android requires when the starting context
 * is not an activity.
 */
package com.pelnetro.jihaipro.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.entity.BaseShareEntity;

/**
 * 分享工具类, 包括分享短信等功能
 */
public class ShareUtils {
    /**
     * Share types for buildShareEntity: FULL picks the longest promotional text and BASIC the
     * shortest.
     */
    public static final int SHARE_TYPE_FULL = 1;
    public static final int SHARE_TYPE_STATS = 2;
    public static final int SHARE_TYPE_BASIC = 3;
    /** 分享图片的MIME类型 */
    public static final String MIME_IMAGE = "image/*";
    /** 分享文本的MIME类型 */
    public static final String MIME_TEXT_PLAIN = "text/plain";

    public static void sendSms(String content) {
        String text = !TextUtils.isEmpty(content) ? content : "";
        // An smsto: URI with no number opens the SMS composer without a recipient, so the user
        // picks one.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getAppContext().startActivity(intent);
    }

    public static void shareImageToMms(String imagePath, String content) {
        String text = !TextUtils.isEmpty(content) ? content : "";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
        shareIntent.putExtra("subject", "即嗨");
        shareIntent.putExtra("sms_body", text);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType(MIME_IMAGE);
        // Pinning the intent to the stock messaging package skips the chooser, and startActivity
        // throws ActivityNotFoundException if that app is absent.
        shareIntent.setPackage("com.android.mms");
        MainApplication.getAppContext().startActivity(shareIntent);
    }

    private static void shareTextToComponent(String packageName, String clsName, int type, String text) {
        text = !TextUtils.isEmpty(text) ? text : "";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The explicit component sends the text straight to one activity, and startActivity throws
        // if no such activity exists.
        shareIntent.setComponent(new ComponentName(packageName, clsName));
        shareIntent.setType(MIME_TEXT_PLAIN);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra("sms_body", text);
        MainApplication.getAppContext().startActivity(shareIntent);
    }


    public static BaseShareEntity buildShareEntity(String homeTeam, String awayTeam, int type) {

        // A null return means there is nothing to share, and callers must check for it.
        if (TextUtils.isEmpty(homeTeam) || TextUtils.isEmpty(awayTeam)) return null;

        String content = "";
        switch (type) {
            case SHARE_TYPE_FULL:
                content = "即嗨无广告比分直播，独家赛事爆料，全面赔率数据，更有大咖深度解盘，快快下载！";
                break;
            case SHARE_TYPE_STATS:
                content = "即嗨无广告比分直播，全面赔率数据，快快下载！";
                break;
            case SHARE_TYPE_BASIC:
                content = "即嗨无广告比分直播，快快下载！";
                break;
            default:
                break;
        }
        // 未知的分享类型不生成分享内容
        if (TextUtils.isEmpty(content)) return null;


        BaseShareEntity baseShareEntity = new BaseShareEntity();
        // For teams A and B, the title puts "A VS B" between the fixed Chinese prefix and suffix.
        String title = "我在即嗨看 " + homeTeam + " VS " + awayTeam + " 的视频直播";
        baseShareEntity.setTitle(title);
        baseShareEntity.setUrl("http://share.example/page/share?down=1");
        baseShareEntity.setContent(content);
        // The image URL is set to an empty string rather than left unset.
        baseShareEntity.setImageUrl("");
        return baseShareEntity;
    }
}
