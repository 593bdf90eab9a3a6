/*
 * Carries what is being shared: a title, text, a link and an image given as a URL, a file path or
 * a drawable id, plus a news id and a source. It travels between components as a Parcelable. The
 * Parcel constructor and writeToParcel must handle the fields in the same order, because a Parcel
 * has no field names.
 */
package com.pelnetro.jihaipro.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容：标题、描述、链接、图片(网络图片、本地文件或资源图片)
 */
public class BaseShareEntity implements Parcelable {
    private String title;
    private String content;
    private String url;
    private String imageUrl;
    private String imageFilePath;
    /**
     * Stays 0 when no drawable is set.
     */
    private int imageDrawableId;
    /** 分享的文章id，用于分享到聊天室 */
    private String newsId;
    private String source;

    public BaseShareEntity() {
    }

    /**
     * Leaves imageFilePath, newsId and source null and imageDrawableId at 0.
     */
    public BaseShareEntity(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field needs the same position in
     * both, or every later value shifts.
     */
    protected BaseShareEntity(Parcel in) {
        title = in.readString();
        content = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        imageFilePath = in.readString();
        imageDrawableId = in.readInt();
        newsId = in.readString();
        source = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(imageFilePath);
        // The only int in the sequence; the Parcel constructor reads it with readInt at the same
        // position.
        dest.writeInt(imageDrawableId);
        dest.writeString(newsId);
        dest.writeString(source);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this static field by name to recreate instances from a Parcel.
     */
    public static final Creator<BaseShareEntity> CREATOR = new Creator<BaseShareEntity>() {
        @Override
        public BaseShareEntity createFromParcel(Parcel in) {
            return new BaseShareEntity(in);
        }

        @Override
        public BaseShareEntity[] newArray(int size) {
            return new BaseShareEntity[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public int getImageDrawableId() {
        return imageDrawableId;
    }

    public void setImageDrawableId(int imageDrawableId) {
        this.imageDrawableId = imageDrawableId;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
