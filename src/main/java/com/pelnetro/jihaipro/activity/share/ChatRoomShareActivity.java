/*
 * Opens the share board as this subclass by passing its own class to the shared start helper, so
 * this class's overrides take effect.
 */
package com.pelnetro.jihaipro.activity.share;

import android.app.Activity;

import com.pelnetro.jihaipro.entity.BaseShareEntity;

/**
 * 分享聊天室
 */
public class ChatRoomShareActivity extends UmengShareActivity {

    public static void startChatRoomShare(Activity activity, BaseShareEntity entity) {
        start(activity, entity, ChatRoomShareActivity.class);
    }
}
