/*
 * Carries an image message's file path, original and thumbnail URLs, size, dimensions, format and
 * download status, plus an optional cached Bitmap and raw bytes. It implements Parcelable so it
 * can pass between Android components. writeToParcel writes all eleven fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.pelnetro.jihaipro.entity.chatroom;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 *  图片消息扩展实体
 *
 */

public class ChatImageExtra implements Parcelable {
    private String filePath;            //文件路径
    private String url;                 //原图url
    private String thumbUrl;            //缩略图url
    private long size;                  //文件大小
    private long height;                //高度
    private long width;                 //宽度
    private int imageFormat;            //图片格式
    private Bitmap bitmap;            //缓存的bitmap对象
    private String saveFileName;        //储存时系统的文件名
    private int saveStatus;             //下载状态
    private byte[] data;                //图片二进制数据

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getHeight() {
        return height;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    public void setImageFormat(int imageFormat) {
        this.imageFormat = imageFormat;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    public int getSaveStatus() {
        return saveStatus;
    }

    public void setSaveStatus(int saveStatus) {
        this.saveStatus = saveStatus;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isGif() {
        // Only format code 3 counts as a GIF.
        return imageFormat == 3;
    }

    public ChatImageExtra() {

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; adding, removing or reordering
        // a field in one place but not the other misreads every later value.
        dest.writeString(this.filePath);
        dest.writeString(this.url);
        dest.writeString(this.thumbUrl);
        dest.writeLong(this.size);
        dest.writeLong(this.height);
        dest.writeLong(this.width);
        dest.writeInt(this.imageFormat);
        // The bitmap is written as a nested Parcelable, so a cached bitmap and the data array both
        // add to the parcel's size.
        dest.writeParcelable(this.bitmap, flags);
        dest.writeString(this.saveFileName);
        dest.writeInt(this.saveStatus);
        // writeByteArray accepts null, and createByteArray then reads back null.
        dest.writeByteArray(this.data);
    }

    protected ChatImageExtra(Parcel in) {
        this.filePath = in.readString();
        this.url = in.readString();
        this.thumbUrl = in.readString();
        this.size = in.readLong();
        this.height = in.readLong();
        this.width = in.readLong();
        this.imageFormat = in.readInt();
        // Uses Bitmap's class loader to recreate the nested Parcelable.
        this.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        this.saveFileName = in.readString();
        this.saveStatus = in.readInt();
        this.data = in.createByteArray();
    }

    /**
     * Required by the Parcelable contract: Android finds the field by this exact name to rebuild
     * instances.
     */
    public static final Creator<ChatImageExtra> CREATOR = new Creator<ChatImageExtra>() {
        @Override
        public ChatImageExtra createFromParcel(Parcel source) {
            return new ChatImageExtra(source);
        }

        @Override
        public ChatImageExtra[] newArray(int size) {
            // Returns an empty array of the requested size, used when a Parcel reads arrays of
            // this type.
            return new ChatImageExtra[size];
        }
    };
}
