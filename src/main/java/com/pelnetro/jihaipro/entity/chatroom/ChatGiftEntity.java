/*
 * Holds a chatroom gift list response: parse passes the JSON to the shared Gson and returns a new
 * ChatGiftEntity whose data holds a points value and the present items, leaving the receiver
 * untouched.
 */
package com.pelnetro.jihaipro.entity.chatroom;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 聊天室礼物列表
 */
public class ChatGiftEntity extends BaseEntity {
    private ChatGiftData data;

    @Override
    public IEntity parse(String jsonString) {
        // The result is a fresh instance, so callers must keep the return value; malformed JSON
        // makes Gson throw instead of returning a partial object.
        return GsonFactory.getGson().fromJson(jsonString, ChatGiftEntity.class);
    }

    public static class ChatGiftData {
        private int points;
        private List<ChatGiftItem> present;

        public int getPoints() {
            return points;
        }

        public List<ChatGiftItem> getPresent() {
            return present;
        }
    }

    public static class ChatGiftItem {
        private double price;
        private int id;
        private String name;
        private double rank;
        /**
         * Optional in the JSON, so it stays false after parsing unless the payload sends it;
         * setSelected lets a list mark one gift as chosen.
         */
        private boolean selected;
        private int discounts;

        public double getPrice() {
            return price;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getRank() {
            return rank;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getDiscounts() {
            return discounts;
        }
    }

    public ChatGiftData getData() {
        return data;
    }
}
