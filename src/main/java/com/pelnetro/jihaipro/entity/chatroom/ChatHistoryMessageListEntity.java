/*
 * Server response for a chat room's message history: a list of items, each with a message id, user
 * id, message body and time, all kept as strings. The class extends BaseDataEntity over that list
 * type, and parse builds the whole object from the response JSON with Gson.
 */
package com.pelnetro.jihaipro.entity.chatroom;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.BaseDataEntity;

import java.util.List;

/**
 * 聊天室消息历史实体类
 *
 */

public class ChatHistoryMessageListEntity extends BaseDataEntity<List<ChatHistoryMessageListEntity.ChatHistoryMessageItem>> {
    @Override
    public IEntity parse(String jsonString) {
        // Returns a fresh Gson-built instance rather than filling this one.
        return GsonFactory.getGson().fromJson(jsonString, ChatHistoryMessageListEntity.class);
    }

    /**
     * Plain getter and setter holder; happen_time stays a string, so callers convert it
     * themselves.
     */
    public static class ChatHistoryMessageItem {
        private String msg_id;          //聊天室唯一标识
        private String uid;             //用户id
        private String msg_body;        //消息体
        private String happen_time;     //消息的服务器时间戳

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getMsg_body() {
            return msg_body;
        }

        public void setMsg_body(String msg_body) {
            this.msg_body = msg_body;
        }

        public String getHappen_time() {
            return happen_time;
        }

        public void setHappen_time(String happen_time) {
            this.happen_time = happen_time;
        }

        @Override
        public String toString() {
            // Prints all four fields for logging.
            return "ChatHistoryMessageItem{" +
                    "msg_id='" + msg_id + '\'' +
                    ", uid='" + uid + '\'' +
                    ", msg_body='" + msg_body + '\'' +
                    ", happen_time='" + happen_time + '\'' +
                    '}';
        }
    }
}
