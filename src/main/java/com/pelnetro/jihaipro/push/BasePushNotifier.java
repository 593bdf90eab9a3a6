/*
 * Turns a push payload into the Intent its notification will open. dispatch filters the payload by
 * app version range and channel source, then picks an Intent from the jump type, url, jump code
 * and jump params, falling back to a fixed push dialog screen. Subclasses call super.dispatch,
 * read the protected intent field it fills, then build and post the notification themselves using
 * isSilent and getNotificationGroup.
 */
package com.pelnetro.jihaipro.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.BasePushEntity;
import com.pelnetro.jihaipro.utils.AppInfoUtils;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.PageRouter;

/**
 * 基类消息调度派发器.
 */
public class BasePushNotifier<T extends BasePushEntity>{

    protected Context context;
    protected T entity;
    //回调处理时，传到下一个界面的intent
    protected Intent intent;

    /**
     * 按jump_code跳转界面，失败时用浏览器打开url
     */
    public static final int JUMP_TYPE_NONE = 1;
    /**
     * 跳转到浏览器访问url
     */
    public static final int JUMP_TYPE_URL_ACTIVITY = 2;
    /**
     * 跳转到具体界面
     */
    public static final int JUMP_TYPE_ACTIVITY = 3;
    /**
     * 跳转到内WEB界面
     */
    public static final int JUMP_TYPE_WEB = 4;
    /**
     * 跳转到系统Dialog
     */
    public static final int JUMP_TYPE_DIALOG = 5;
    /**
     * 跳转其他类型
     */
    public static final int JUMP_TYPE_OTHER = 6;

    public static final int PUSH_TYPE_7 = 7;
    public static final int PUSH_TYPE_8 = 8;
    public static final int PUSH_TYPE_9 = 9;

    /**
     * Intent中存储的确定消息唯一性的kv的key.
     */
    public static final String EXTRA_PUSH_UNIQUE_ID = "push_unique_id";

    public static final int SHOW_ALWAYS = 1; //始终接收
    public static final int SHOW_WIFI = 2; //仅wifi
    public static final int SHOW_FOREGROUND = 3; //仅前台
    public static final int SHOW_NEVER = 4; //不接收

    /**
     * 推送界面ClassName.
     */
    protected static final String PUSH_DIALOG_ACTIVITY = "com.pelnetro.jihaipro.activity.push.PushDialogActivity";

    public BasePushNotifier(Context context, T entity) {
        this.context = context;
        this.entity = entity;
    }

    /**
     * 分发.
     * 子类必须调用super.
     */
    public void dispatch(){
        // Early returns here never assign intent, so subclasses that check it for null stop as
        // well.
        if(entity == null){
            return;
        }

        int ver = AppInfoUtils.getVersionCode();
        // Both bounds are inclusive: with min 10 and max 20, version 20 passes and version 21 is
        // dropped.
        if (ver < entity.getMin_version() || ver > entity.getMax_version()) {
            return ;
        }
        String srcs = entity.getSrc();
        if (TextUtils.isEmpty(srcs)) {
            return;
        } else if(!"all".equals(srcs) && !srcs.contains(AppInfoUtils.getChannel())){
            return;
        }

        int type = entity.getJump_type();
        String url = entity.getUrl();
        int jumpCode = entity.getJump_code();
        Bundle bundle = PageRouter.parseQueryToBundle(entity.getJump_params());
        switch(type){
            case JUMP_TYPE_NONE:
                // The jump code is tried first; only when it yields no Intent and a url exists
                // does the push open that url in a browser.
                intent = PageRouter.buildRouteIntent(jumpCode, context, bundle);
                if(intent == null && !TextUtils.isEmpty(url)){
                    intent = PageRouter.buildBrowserIntent(context, url);
                }
                break;
            case JUMP_TYPE_URL_ACTIVITY:
                if(!TextUtils.isEmpty(url)){
                    intent = PageRouter.buildBrowserIntent(context, url);
                }
                break;
            case JUMP_TYPE_ACTIVITY:
                if(!TextUtils.isEmpty(url)){
                    // The url gates this case, but the Intent is built from the whole entity.
                    intent = PageRouter.buildPushIntent(context, entity);
                }
                break;
            case JUMP_TYPE_WEB:
                if(!TextUtils.isEmpty(url)){
                    intent = PageRouter.buildUrlViewIntent(context, url);
                }
                break;
            // Dialog and unknown jump types set no Intent here and end up at the dialog screen
            // below.
            case JUMP_TYPE_DIALOG:
            default:
                break;
        }

        if(intent == null){
            // Only a real jump Intent carries the unique id extra; the dialog fallback is sent
            // without it.
            intent = PageRouter.buildIntentByClassName(PUSH_DIALOG_ACTIVITY, context);
        }else{
            intent.putExtra(EXTRA_PUSH_UNIQUE_ID, entity.getPoint_uk());
        }
    }

    public boolean isNotificationEnabled() {
        return NotificationHelper.isNotOppo();
    }

    /**
     * 应用不在前台或当前不在比分界面时静音.
     * @return 是否静音.
     */
    protected boolean isSilent() {
        // Silent when the app is in the background or the default tab is not the match tab.
        return !AppUtils.isAppActiveForeground() || MatchListConfig.defaultTabId != R.id.tab_match;
    }

    protected String getNotificationGroup() {
        // Null means no notification group; subclasses may override this.
        return null;
    }
}
