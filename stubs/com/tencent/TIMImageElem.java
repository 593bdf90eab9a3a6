package com.tencent;

import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Stand-in for Tencent IM's TIMImageElem: the local path of an image to send. Sending it in this
 * process stands for the upload: the element then lists the file as its Original and Thumb images
 * (file:// URL, size, width, height) and knows its format (1 bmp, 2 jpeg, 3 gif, 4 png).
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

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    void upload() {
        if (path == null || !imageList.isEmpty()) {
            return;
        }
        File file = new File(path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        String url = "file://" + file.getAbsolutePath();
        // Thumb repeats the Original's file URL, size and dimensions, and no Large entry is added,
        // whereas the real SDK returns separately scaled copies from its server.
        imageList.add(new TIMImage(TIMImageType.Original, url, file.length(), bounds.outWidth, bounds.outHeight));
        imageList.add(new TIMImage(TIMImageType.Thumb, url, file.length(), bounds.outWidth, bounds.outHeight));
        String name = path.toLowerCase(Locale.US);
        imageFormat = name.endsWith(".bmp") ? 1 : name.endsWith(".jpg") || name.endsWith(".jpeg") ? 2
                : name.endsWith(".gif") ? 3 : name.endsWith(".png") ? 4 : 0;
    }
}
