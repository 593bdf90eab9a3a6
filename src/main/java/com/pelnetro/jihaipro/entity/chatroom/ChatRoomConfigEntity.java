/*
 * Gson-mapped chat room configuration. parse turns a JSON string into a new ChatRoomConfigEntity,
 * whose paging base is typed to ChatRoomConfigData records. Each record carries sign-in strings, a
 * room id, integer feature switches, share info and a list of labels. The nested classes only hold
 * data, and their setters store values without checks.
 */
package com.pelnetro.jihaipro.entity.chatroom;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.BasePagingEngity;

import java.util.List;

/**
 * <p><b>类名：</b>ChatRoomConfigEntity</p>
 * <p><b>功能描述：</b>聊天室配置信息</p>
 */
public class ChatRoomConfigEntity extends BasePagingEngity<ChatRoomConfigEntity.ChatRoomConfigData> {


    /**
     * Builds and returns a new instance from the JSON instead of filling this one; malformed JSON
     * surfaces as Gson's exception rather than a null result.
     */
    @Override
    public IEntity parse(String json) {
        return GsonFactory.getGson().fromJson(json, ChatRoomConfigEntity.class);
    }

    public static class ChatRoomConfigData {
        /**
         * Explicit 0 initialiser; a missing key leaves 0, the same as the other int fields.
         */
        private int listen_live=0;
        /**
         * identifier and user_sign are stored as received; this class neither checks nor
         * transforms them.
         */
        private String identifier;
        private String user_sign;
        private String room_id;
        /**
         * Integer switches kept exactly as sent; no range is enforced here, so any value the
         * server sends is stored.
         */
        private int open_face;
        private int open_red_packet;
        private int open_img;
        private int open_live;
        private int account_detail;
        /**
         * Null when the key is absent from the JSON.
         */
        private ChatRoomShareInfo share_info;
        /**
         * Null rather than an empty list when the key is absent, so callers must check before
         * iterating.
         */
        private List<ChatLabelInfo> label_info;
        /**
         * Kept as a string, unlike the integer switches, so the server's text is stored verbatim.
         */
        private String send_gift;

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getUser_sign() {
            return user_sign;
        }

        public void setUser_sign(String user_sign) {
            this.user_sign = user_sign;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public int getOpen_face() {
            return open_face;
        }

        public void setOpen_face(int open_face) {
            this.open_face = open_face;
        }

        public int getOpen_red_packet() {
            return open_red_packet;
        }

        public void setOpen_red_packet(int open_red_packet) {
            this.open_red_packet = open_red_packet;
        }

        public int getOpen_img() {
            return open_img;
        }

        public void setOpen_img(int open_img) {
            this.open_img = open_img;
        }

        public int getOpen_live() {
            return open_live;
        }

        public void setOpen_live(int open_live) {
            this.open_live = open_live;
        }

        public int getAccount_detail() {
            return account_detail;
        }

        public void setAccount_detail(int account_detail) {
            this.account_detail = account_detail;
        }

        public ChatRoomShareInfo getShare_info() {
            return share_info;
        }

        public void setShare_info(ChatRoomShareInfo share_info) {
            this.share_info = share_info;
        }

        public int getListen_live() {
            return listen_live;
        }

        public void setListen_live(int listen_live) {
            this.listen_live = listen_live;
        }

        public List<ChatLabelInfo> getLabel_info() {
            return label_info;
        }

        public void setLabel_info(List<ChatLabelInfo> label_info) {
            this.label_info = label_info;
        }

        public String getSend_gift() {
            return send_gift;
        }

        public void setSend_gift(String send_gift) {
            this.send_gift = send_gift;
        }
    }

    /**
     * 分享信息
     */
    public static class ChatRoomShareInfo {
        /**
         * Share card title, body and links, all stored as received strings that may be null when
         * missing.
         */
        private String title;
        private String content;
        private String img_url;
        private String url;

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

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * 标签信息
     */
    public static class ChatLabelInfo {
        /**
         * One label entry: an id and an icon string, both null when their keys are missing.
         */
        private String id;
        private String icon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
