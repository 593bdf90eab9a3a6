/*
 * Reads the reply to sending a chatroom message; parse returns a new instance whose data carries
 * only the server's msg_id.
 */
package com.pelnetro.jihaipro.entity.chatroom;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 聊天室发送消息的结果
 */
public class ChatResultEntity extends BaseEntity {
    /**
     * Null if the reply has no data object, so getData().getMsg_id() needs a guard.
     */
    private ChatResultData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, ChatResultEntity.class);
    }

    public static class ChatResultData {
        private String msg_id;

        public String getMsg_id() {
            return msg_id;
        }
    }

    public ChatResultData getData() {
        return data;
    }
}
