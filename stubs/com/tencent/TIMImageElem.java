package com.tencent;

import java.util.ArrayList;

/**
 * Stand-in for Tencent IM's TIMImageElem: the local path of an image to send, or the stored sizes
 * (TIMImage) of one received.
 */
public class TIMImageElem extends TIMElem {

    private String path;
    private int imageFormat;
    private final ArrayList<TIMImage> imageList = new ArrayList<>();

    public TIMImageElem() {
        super(TIMElemType.Image);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    public void setImageFormat(int imageFormat) {
        this.imageFormat = imageFormat;
    }

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    public void addImage(TIMImage image) {
        imageList.add(image);
    }
}
