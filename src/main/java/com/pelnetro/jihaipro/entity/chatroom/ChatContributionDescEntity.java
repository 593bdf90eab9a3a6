/*
 * Response entity for the chat room contribution description, with a title and a text under data.
 */
package com.pelnetro.jihaipro.entity.chatroom;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 聊天室贡献值说明
 */
public class ChatContributionDescEntity extends BaseEntity {
    /**
     * Stays null when the response has no data key.
     */
    private ChatContributionDescData data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a new instance parsed from the string; the object it is called on is left
        // unchanged.
        return GsonFactory.getGson().fromJson(jsonString, ChatContributionDescEntity.class);
    }

    public static class ChatContributionDescData {
        private String title;
        private String desc;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }

    public ChatContributionDescData getData() {
        return data;
    }
}
