/*
 * Represents an image chat message in two directions. An outgoing message is built from a local
 * file path: the code wraps a new TIMMessage holding one TIMImageElem and marks the current user
 * as sender. An incoming message copies the format and the original and thumbnail image details
 * out of a received TIMMessage. The upload fields track progress for a local file, and
 * getSendJsonParams writes the same MsgType, UUID and ImageFormat keys that
 * ChatMessage.setHistoryImageMessage reads back from history bodies.
 */
package com.pelnetro.jihaipro.entity.chatroom;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p><b>类名：</b>ChatImageMessage</p>
 * <p><b>功能描述：</b>聊天图片消息bean</p>
 */
public class ChatImageMessage extends ChatMessage {
    /**
     * Local path of the picture to send. Only the file-path constructor sets it, so it stays null
     * for received messages unless setFilePath is called.
     */
    private String filePath;
    /**
     * Copied into the UUID key by getSendJsonParams and filled from UUID when a history body is
     * read.
     */
    private String fileName;
    private String imageUrl;
    private int imageFormat;
    /**
     * Bytes sent so far; getUploadProgress reads it together with totalSize.
     */
    private long currentSize;
    private long totalSize;
    private int uploadStatus;
    private long uploadImageWidth;
    private int uploadImageHeight;
    /**
     * Original-size variant, filled by the TIMMessage constructor or by
     * ChatMessage.setHistoryImageMessage. It stays null when no such entry is present.
     */
    private ChatImage originalImage;
    private ChatImage thumbImage;

    /**
     * Runs the no-argument ChatMessage constructor, so no custom-element user parsing happens
     * here. The chat user is set explicitly to the current user instead. The element only records
     * the path; nothing in this class uploads it.
     */
    public ChatImageMessage(String filePath) {
        this.filePath = filePath;
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(filePath);
        message.addElement(elem);
        setChatUser(ChatUser.buildSelfUser());
    }

    /**
     * The base constructor runs first and may set the chat user from a trailing custom element.
     * Every element is then scanned, so with several image elements the last one's format and
     * variants win. Image types other than Original and Thumb are ignored, and a null or empty
     * image list leaves both variants null.
     */
    public ChatImageMessage(TIMMessage message) {
        super(message);
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Image) {
                TIMImageElem imageElem = (TIMImageElem) elem;
                setImageFormat(imageElem.getImageFormat());
                ArrayList<TIMImage> imageList = imageElem.getImageList();
                if (imageList != null && !imageList.isEmpty()) {
                    for (int j = 0; j < imageList.size(); j++) {
                        TIMImage image = imageList.get(j);
                        switch (image.getType()) {
                            case Original:
                                // ChatImage takes height before width, so the arguments are passed
                                // in that order.
                                originalImage = new ChatImage(image.getType(), image.getUrl(), image.getSize(),
                                    image.getHeight(), image.getWidth());
                                break;
                            case Thumb:
                                thumbImage = new ChatImage(image.getType(), image.getUrl(), image.getSize(),
                                    image.getHeight(), image.getWidth());
                                break;
                        }
                    }
                }
            }
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    public void setImageFormat(int imageFormat) {
        this.imageFormat = imageFormat;
    }

    public long getUploadImageWidth() {
        return uploadImageWidth;
    }

    public void setUploadImageWidth(long uploadImageWidth) {
        this.uploadImageWidth = uploadImageWidth;
    }

    public int getUploadImageHeight() {
        return uploadImageHeight;
    }

    public void setUploadImageHeight(int uploadImageHeight) {
        this.uploadImageHeight = uploadImageHeight;
    }

    public ChatImage getOriginalImage() {
        return originalImage;
    }

    public void setOriginalImage(ChatImage originalImage) {
        this.originalImage = originalImage;
    }

    public ChatImage getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(ChatImage thumbImage) {
        this.thumbImage = thumbImage;
    }

    /**
     * 获取上传进度
     */
    public int getUploadProgress() {
        // Percentage of bytes sent, truncated by integer division; for example, 512 of 2048 bytes
        // gives 512*100/2048 = 25. It returns 0 until both sizes are positive, which also avoids
        // dividing by zero.
        if (currentSize > 0 && totalSize > 0) {
            return (int) (currentSize * 100 / totalSize);
        }
        return 0;
    }

    /**
     * 判断是否为gif
     */
    public boolean isGif() {
        // True only when the stored code equals ImageFormat.GIF; an unset field of 0 counts as not
        // GIF.
        return this.imageFormat == ImageFormat.GIF;
    }

    @Override
    public int getMessageType() {
        // Returns the fixed code 6 whatever the inherited messageType field holds.
        return 6;
    }

    @Override
    public String getSendJsonParams() {
        // Builds a one-element array in the same shape that history bodies are parsed from. UUID
        // comes from fileName, so fileName must be set before calling. If building the JSON
        // throws, the array stays empty and "" is returned rather than "[]".
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("MsgType", "TIMImageElem");
            JSONObject msgContent = new JSONObject();
            msgContent.put("UUID", getFileName());
            msgContent.put("ImageFormat", getImageFormat());
            jsonObject.put("MsgContent", msgContent);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray.length() <= 0) {
            return "";
        }
        return jsonArray.toString();
    }

    @Override
    public String toString() {
        return "ChatImageMessage{" +
                "filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", currentSize=" + currentSize +
                ", totalSize=" + totalSize +
                ", imageUrl='" + imageUrl + '\'' +
                ", uploadStatus=" + uploadStatus +
                ", imageFormat=" + imageFormat +
                ", uploadImageWidth=" + uploadImageWidth +
                ", uploadImageHeight=" + uploadImageHeight +
                ", originalImage=" + originalImage +
                ", thumbImage=" + thumbImage +
                '}';
    }

    /**
     * 图片上传的状态
     */
    public interface ImageUploadStatus {
        /**
         * Upload state codes, numbered from 1, so an int field left at 0 matches none of them.
         */
        int START = 1;
        int LOADING = 2;
        int FAILED = 3;
        int SUCCESS = 4;
    }

    /**
     * 图片格式信息
     */
    public interface ImageFormat {
        /**
         * Format codes compared against imageFormat; 0 matches none.
         */
        int BMP = 1;
        int JPEG = 2;
        int GIF = 3;
        int PNG = 4;
    }

    /**
     * 图片信息bean
     */
    public static class ChatImage {
        /**
         * Variant kind as reported by the SDK, or for history entries, mapped from the numeric
         * Type (1 or 3).
         */
        private TIMImageType type;
        private String url;
        private long size;
        private long height;
        private long width;

        /**
         * Parameter order is height before width, unlike the usual width-then-height.
         */
        public ChatImage(TIMImageType type, String url, long size, long height, long width) {
            this.type = type;
            this.url = url;
            this.size = size;
            this.height = height;
            this.width = width;
        }

        public TIMImageType getType() {
            return type;
        }

        public void setType(TIMImageType type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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

        @Override
        public String toString() {
            return "ChatImage{" +
                    "type=" + type +
                    ", url='" + url + '\'' +
                    ", size=" + size +
                    ", height=" + height +
                    ", width=" + width +
                    '}';
        }
    }
}
