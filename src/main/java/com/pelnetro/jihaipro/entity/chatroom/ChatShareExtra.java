/*
 * Parcelable holder for the share type and news id carried with chat room share data.
 * writeToParcel and the Parcel constructor must handle the int type and then the string id in the
 * same order.
 */
package com.pelnetro.jihaipro.entity.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p><b>类名：</b>ChatShareExtra</p>
 * <p><b>功能描述：</b>聊天室分享携带自定义数据</p>
 */
public class ChatShareExtra implements Parcelable {
    private int type;
    private String newsId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes type before newsId; the Parcel constructor must read them in this order, or
        // values would be misread.
        dest.writeInt(this.type);
        dest.writeString(this.newsId);
    }

    public ChatShareExtra() {
    }

    protected ChatShareExtra(Parcel in) {
        this.type = in.readInt();
        this.newsId = in.readString();
    }

    /**
     * Used by Android to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ChatShareExtra> CREATOR = new Creator<ChatShareExtra>() {
        @Override
        public ChatShareExtra createFromParcel(Parcel source) {
            return new ChatShareExtra(source);
        }

        @Override
        public ChatShareExtra[] newArray(int size) {
            return new ChatShareExtra[size];
        }
    };

    /**
     * Codes for type; an unset type of 0 matches neither.
     */
    public interface ChatShareType{
        int SHARE_NEWS = 1;
        int SHARE_WEB = 2;
    }
}
