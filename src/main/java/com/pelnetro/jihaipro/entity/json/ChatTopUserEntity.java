/*
 * Parses the chat-room ranking into two user lists, authors and users, each with its own count,
 * via the shared Gson instance. parse builds a new entity, and getData returns the ChatTopUsers
 * block holding both lists. Rows only hold values, and nothing is sorted or checked here.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 聊天室贡献排行
 */
public class ChatTopUserEntity extends BaseEntity {
    private ChatTopUsers data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, ChatTopUserEntity.class);
    }

    /**
     * online and mp_rank are ints that read 0 when absent; uid and avatar are Strings.
     */
    public static class ChatTopUser {
        private String uid;
        private int online;
        private String avatar;
        private int mp_rank;

        public String getUid() {
            return uid;
        }

        public int getOnline() {
            return online;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getMp_rank() {
            return mp_rank;
        }
    }

    public static class ChatTopUsers {
        /**
         * The counts are parsed separately from the lists and nothing checks that author_num or
         * user_num equals the matching list's size.
         */
        private int author_num;
        private int user_num;
        /**
         * Lists keep their delivered order, which is the only order shown to readers of this data.
         */
        private List<ChatTopUser> author_list;
        private List<ChatTopUser> user_list;

        public int getAuthor_num() {
            return author_num;
        }

        public int getUser_num() {
            return user_num;
        }

        public List<ChatTopUser> getAuthor_list() {
            return author_list;
        }

        public List<ChatTopUser> getUser_list() {
            return user_list;
        }
    }

    public ChatTopUsers getData() {
        return data;
    }
}
