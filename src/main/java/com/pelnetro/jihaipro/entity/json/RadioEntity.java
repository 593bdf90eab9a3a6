/*
 * Deserializes the radio list, where data is a plain array of entries. Each entry has a play url,
 * host details, online and alert counts, and notice fields. parse returns a new Gson-built
 * instance. Only status and alert have setters, so a caller can change an item's state in place
 * after parsing without reloading the list.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 电台列表
 */
public class RadioEntity extends BaseEntity {
    private List<RadioItem> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, RadioEntity.class);
    }

    public static class RadioItem {
        private int status;
        private String id;
        private String play_url;
        private String avatar;
        private int online_num;
        /**
         * alert is an int with its own setter, while alert_num is a separate read-only count.
         * setAlert does not adjust alert_num.
         */
        private int alert;
        private String nickname;
        private int alert_num;
        private String notice_title;
        private String notice_begin_time;

        public int getStatus() {
            return status;
        }

        public String getId() {
            return id;
        }

        public String getPlay_url() {
            return play_url;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getOnline_num() {
            return online_num;
        }

        public int getAlert() {
            return alert;
        }

        public void setAlert(int alert) {
            this.alert = alert;
        }

        public String getNickname() {
            return nickname;
        }

        public int getAlert_num() {
            return alert_num;
        }

        public String getNotice_title() {
            return notice_title;
        }

        public String getNotice_begin_time() {
            return notice_begin_time;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public List<RadioItem> getData() {
        return data;
    }
}
