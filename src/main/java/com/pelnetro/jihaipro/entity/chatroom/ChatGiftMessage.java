/*
 * Gift message in a chat room that holds the sender, gift details and a counting range from
 * beginNum to endNum, with a current index for display. The delay helpers turn the size of that
 * range into display timings. isDoubleHitToSelf checks whether another of the user's own gift
 * messages continues this one. compare reads only its two arguments, so any instance can serve as
 * the Comparator.
 */
package com.pelnetro.jihaipro.entity.chatroom;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * 聊天室礼物实体数据类
 *
 * 排序：有唯一标示的优先；
 * 其次人气值×个数最高的优先，同样值里面，自己优先，然后个数多的优先。
 *
 */
public class ChatGiftMessage implements Comparator<ChatGiftMessage> {
    private ChatUser chatUser;          //用户
    private int id;                     //礼物id
    private String name;                //礼物名字
    private double price;               //礼物价值
    private double rank;                //礼物人气值
    private int beginNum;               //起始num
    private int endNum;                 //终止num
    private int currentIndex;           //当前显示的数字索引
    private String uniqueId;            //唯一标示

    public ChatUser getChatUser() {
        return chatUser;
    }

    public void setChatUser(ChatUser chatUser) {
        this.chatUser = chatUser;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getRank() {
        return rank;
    }

    public void setRank(double rank) {
        this.rank = rank;
    }

    public int getBeginNum() {
        return beginNum;
    }

    public void setBeginNum(int beginNum) {
        this.beginNum = beginNum;
    }

    public int getEndNum() {
        return endNum;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public ChatGiftMessage() {

    }

    public ChatGiftMessage(ChatUser chatUser, int id, String name, double price, double rank, int beginNum, int endNum) {
        this.chatUser = chatUser;
        this.id = id;
        this.name = name;
        this.price = price;
        this.rank = rank;
        this.beginNum = beginNum;
        this.endNum = endNum;
    }

    /**
     * 是否是自己的消息
     */
    public boolean isSelf() {
        return null != chatUser && chatUser.isSelf();
    }

    /**
     * 是否为连击
     */
    public boolean isDoubleHit() {
        // A combo step: the count starts above zero and advances by exactly one, for example from
        // 4 to 5.
        return beginNum > 0 && endNum - beginNum == 1;
    }

    public long getDelayMillis() {
        // Range size times 120 ms, clamped to between 3000 and 6000: size 10 gives 3000, 30 gives
        // 3600 and 100 gives 6000.
        return Math.min(Math.max(3000, (endNum - beginNum) * 120L), 6000L);
    }

    public long getNumDelayMillis() {
        // Time per number, capped at 120 ms: size 10 gives 3000/10 = 300, which is capped to 120;
        // size 100 gives 6000/100 = 60.
        return Math.min(120, getDelayMillis() / (endNum - beginNum));
    }

    /**
     * 是否自己的连击消息
     */
    public boolean isDoubleHitToSelf(ChatGiftMessage that) {
        if (null == that) {
            return false;
        }
        // Both must be the user's own messages for the same gift id, that must be a single-step
        // combo, this must not end past that, and the unique ids must match, with two null ids
        // counting as equal.
        if (!this.isSelf() || !that.isSelf()) {
            return false;
        }
        if (this.getId() != that.getId()) {
            return false;
        }
        if (!that.isDoubleHit()) {
            return false;
        }
        if (this.getEndNum() > that.getEndNum()) {
            return false;
        }
        if (!TextUtils.equals(uniqueId, that.getUniqueId())) {
            return false;
        }
        return true;
    }

    @Override
    public int compare(ChatGiftMessage o1, ChatGiftMessage o2) {
        // Messages with a unique id sort first; when both or neither have one, weight decides.
        if (!TextUtils.isEmpty(o1.uniqueId) && !TextUtils.isEmpty(o2.uniqueId) ||
                TextUtils.isEmpty(o1.uniqueId) && TextUtils.isEmpty(o2.uniqueId)) {
            return compareWeight(o1, o2);
        }
        if (!TextUtils.isEmpty(o1.uniqueId)) {
            return -1;
        }
        return 1;
    }

    public int compareWeight(ChatGiftMessage o1, ChatGiftMessage o2) {
        // Weight is rank times endNum, and the higher weight sorts first. For example, rank 10 × 3
        // = 30 ties with rank 5 × 6 = 30, and if neither message is the user's, endNum 6 sorts
        // first.
        double weight1 = o1.rank * o1.endNum;
        double weight2 = o2.rank * o2.endNum;
        if (weight1 > weight2) {
            return -1;
        } else if (weight1 < weight2) {
            return 1;
        }

        // On a weight tie where both or neither message is the user's, the larger endNum sorts
        // first, and 0 is returned if the endNums are equal; when only one is the user's, that one
        // sorts first.
        if ((o1.isSelf() && o2.isSelf()) || (!o1.isSelf() && !o2.isSelf())) {
            if (o1.endNum > o2.endNum) {
                return -1;
            } else if (o1.endNum < o2.endNum) {
                return 1;
            }
            return 0;
        }

        if (o1.isSelf()) {
            return -1;
        }

        return 1;
    }
}
