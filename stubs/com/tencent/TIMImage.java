package com.tencent;

/** Stand-in for Tencent IM's TIMImage: one stored size of a sent image. */
public class TIMImage {

    private final TIMImageType type;
    private final String url;
    private final long size, width, height;

    public TIMImage(TIMImageType type, String url, long size, long width, long height) {
        this.type = type;
        this.url = url;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }
}
