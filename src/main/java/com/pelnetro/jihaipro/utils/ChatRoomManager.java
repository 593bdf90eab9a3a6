/*
 * Holds chat room state shared across the app in one lazily created instance: the last room
 * config, its room id, a map from label id to icon built from the config's label list, and a flag
 * for listening to the stream. getLabelIcon rebuilds the map on demand from whatever config
 * setConfig last stored. requestListen saves the id and flag in AppPreferences and sends a listen
 * or stop-listen request; resumeListening sends it again with the saved id and current flag.
 */
package com.pelnetro.jihaipro.utils;

import android.text.TextUtils;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatRoomConfigEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.response.SimpleEntityResponseHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomManager {

    private Map<String, String> labelIcons;
    private ChatRoomConfigEntity.ChatRoomConfigData config;
    private String roomId;
    private boolean listening;

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and only once, under the JVM's class-initialization guarantees.
     */
    private static final class SingletonHolder {
        private static final ChatRoomManager INSTANCE = new ChatRoomManager();
    }

    public static ChatRoomManager getInstance() {
        return ChatRoomManager.SingletonHolder.INSTANCE;
    }

    private ChatRoomManager() {
    }

    public void setConfig(ChatRoomConfigEntity.ChatRoomConfigData config) {
        this.config = config;
        // A null config clears config but keeps the previous roomId, and buildLabelIcons then
        // leaves the old icon map in place.
        if (config != null) {
            this.roomId = config.getRoom_id();
        }
        buildLabelIcons(config);
    }

    public ChatRoomConfigEntity.ChatRoomConfigData getConfig() {
        return this.config;
    }

    public String getRoomId() {
        return this.roomId;
    }

    private Map<String, String> getLabelIcons() {
        // A missing or empty map is rebuilt from the stored config on each call, so a config
        // without labels retries the build on every lookup.
        if (labelIcons == null || labelIcons.isEmpty()) {
            buildLabelIcons(config);
        }
        return labelIcons;
    }

    private void buildLabelIcons(ChatRoomConfigEntity.ChatRoomConfigData roomConfigData) {
        if (roomConfigData == null) {
            return;
        }
        List<ChatRoomConfigEntity.ChatLabelInfo> chatLabelInfoList = roomConfigData.getLabel_info();
        if (chatLabelInfoList == null || chatLabelInfoList.isEmpty()) {
            return;
        }
        // LinkedHashMap keeps the list order, and a repeated id keeps the last icon.
        labelIcons = new LinkedHashMap<>();
        for (int i = 0; i < chatLabelInfoList.size(); i++) {
            ChatRoomConfigEntity.ChatLabelInfo chatLabelInfo = chatLabelInfoList.get(i);
            labelIcons.put(chatLabelInfo.getId(), chatLabelInfo.getIcon());
        }
    }

    public String getLabelIcon(String labelId) {
        if (TextUtils.isEmpty(labelId)) {
            return null;
        }
        Map<String, String> iconMap = getLabelIcons();
        return iconMap != null ? iconMap.get(labelId) : null;
    }

    public boolean isListening() {
        return listening;
    }

    private void setListening(boolean listening) {
        this.listening = listening;
    }

    public void resumeListening() {
        // With no saved id, requestListen returns at once.
        requestListen(AppPreferences.getChatListenRadioId(), isListening());
    }

    public void requestListen(String liveId, boolean listen) {
        if (TextUtils.isEmpty(liveId)) {
            return;
        }
        //保持监听状态
        setListening(listen);
        // The flag and id are saved before the request is sent, so they record what was asked for,
        // not the server's answer.
        AppPreferences.setChatListenRadioId(liveId);
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("id", liveId);
        // The listen flag chooses the path appended to COMMENT_HOST, and the live id is sent with
        // the public params under "id".
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, listen ? "/stream/listen" :
                "/stream/stopListen"});
        new GetRequest(url, "ImSdkHelper", params, new BaseEntity(),
                0).build().execute(
                new SimpleEntityResponseHandler());
    }
}
