/*
 * Hosts the live chat room as a single ChatRoomFragment built from launch extras. initData builds
 * the fragment from the fields that initViews has already read from the intent, so initViews must
 * run first. Back presses go to the fragment first, and permission results are handed to the base
 * class's dispatchPermissionResult. The start overloads chain into the three-argument one, which
 * does not launch anything unless the user is logged in.
 */
package com.pelnetro.jihaipro.activity.chatroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.chatroom.ChatRoomFragment;
import com.pelnetro.jihaipro.entity.chatroom.ChatShareExtra;

/**
 * 直播聊天室界面
 */

public class ChatRoomActivity extends BaseFragmentActivity {
    private ChatRoomFragment chatFragment;
    private boolean autoShowRedPacketRain;
    private ChatShareExtra shareExtra;
    private boolean chatRadio;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // chat_radio is read here as well, but none of the start methods below put it, so launches
        // through them get false.
        autoShowRedPacketRain = intent.getBooleanExtra("auto_show_red_packet_rain",false);
        shareExtra = intent.getParcelableExtra("chat_share_extra");
        chatRadio = intent.getBooleanExtra("chat_radio",false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.activity_chat_room, null, null);
        // The fragment is built only on a fresh start, because after recreation the fragment
        // manager restores it and adding it again would stack a second copy. chatFragment is
        // assigned only here, so it stays null after a recreation.
        if(savedInstanceState==null){
            chatFragment = ChatRoomFragment.newInstance(autoShowRedPacketRain, shareExtra, chatRadio);
            // Does not throw if the state has already been saved, but the commit can then be lost.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, chatFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lly_left:
                // Goes straight to the default back handling and skips the fragment's
                // onBackPressed.
                super.onBackPressed();
                break;
            default:
        }

    }

    @Override
    public void onBackPressed() {
        // the fragment may consume the back press itself
        if(chatFragment!=null&&chatFragment.onBackPressed()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // requestCode is not passed on; only the permissions and their results reach the
        // dispatcher.
        dispatchPermissionResult(permissions,grantResults);
    }

    /**
     * 启动直播聊天室
     */
    public static void start(Context context) {
        start(context,false);
    }

    /**
     * 启动直播聊天室
     * @param autoShowRedPacketRain 是否自动拉起红包雨
     */
    public static void start(Context context, boolean autoShowRedPacketRain) {
        start(context,autoShowRedPacketRain,null);
    }

    /**
     * 启动直播聊天室
     * @param autoShowRedPacketRain 是否自动拉起红包雨
     * @param shareExtra 把一些数据传递聊天室
     */
    public static void start(Context context, boolean autoShowRedPacketRain, ChatShareExtra shareExtra) {
        // If the user is not logged in or the context is null, the method returns without opening
        // anything.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("auto_show_red_packet_rain",autoShowRedPacketRain);
        intent.putExtra("chat_share_extra",shareExtra);
        // A context that is not an Activity has no task to start into, so Android requires
        // NEW_TASK there.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // SINGLE_TOP with CLEAR_TOP brings an existing chat room forward and drops the screens
        // above it, instead of opening another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
