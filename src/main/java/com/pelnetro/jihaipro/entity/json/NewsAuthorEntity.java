/*
 * Models a paged list of news column authors: parse has the shared Gson instance build a new
 * entity whose payload, set by the base class type parameter, is NewsAuthorData. That payload
 * pairs the author rows with a PagingData block held under _meta.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;

/**
 * 资讯专栏作者
 */

public class NewsAuthorEntity extends BasePagingEngity<NewsAuthorEntity.NewsAuthorData> {

    /**
     * Builds and returns a separate entity from the JSON; nothing is written into the object this
     * is called on.
     */
    @Override
    public IEntity parse(String string) {
        return GsonFactory.getGson().fromJson(string,NewsAuthorEntity.class);
    }

    public static class NewsAuthorData{

        /**
         * Null when the response has no items; the getter returns this list itself.
         */
        private ArrayList<NewsAuthorItem> items;

        /**
         * Paging details for this batch of items; null if the response omits them.
         */
        private PagingData _meta;

        public ArrayList<NewsAuthorItem> getItems() {
            return items;
        }

        public void setItems(ArrayList<NewsAuthorItem> items) {
            this.items = items;
        }

        public PagingData get_meta() {
            return _meta;
        }

        public void set_meta(PagingData _meta) {
            this._meta = _meta;
        }
    }

    /**
     * followNum, fanNum, isFollowed and isv are Strings while mp_rank and mp_points are ints; Gson
     * reads a JSON number into a String field, but a non-numeric value for an int field makes
     * parsing fail, so a field's Java type must be changed only together with what the JSON sends.
     */
    public static class NewsAuthorItem{

        private String uid;
        private String avatar;

        private String mp;
        private String mp_memo;
        /**
         * A missing key leaves 0, which cannot be told apart from a real zero.
         */
        private int mp_rank;
        private int mp_points;
        private String nickname;
        private String intro;
        private String followNum;
        private String fanNum;
        /**
         * Stored as text, unlike the int isFollowed of NewsColumnUserItem, so logic shared between
         * the two must convert.
         */
        private String isFollowed;
        private String isv;

        public String getMp() {
            return mp;
        }

        public void setMp(String mp) {
            this.mp = mp;
        }

        public String getMp_memo() {
            return mp_memo;
        }

        public void setMp_memo(String mp_memo) {
            this.mp_memo = mp_memo;
        }

        public int getMp_rank() {
            return mp_rank;
        }

        public void setMp_rank(int mp_rank) {
            this.mp_rank = mp_rank;
        }

        public int getMp_points() {
            return mp_points;
        }

        public void setMp_points(int mp_points) {
            this.mp_points = mp_points;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getFollowNum() {
            return followNum;
        }

        public void setFollowNum(String followNum) {
            this.followNum = followNum;
        }

        public String getFanNum() {
            return fanNum;
        }

        public void setFanNum(String fanNum) {
            this.fanNum = fanNum;
        }

        public String getIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(String isFollowed) {
            this.isFollowed = isFollowed;
        }

        public String getIsv() {
            return isv;
        }

        public void setIsv(String isv) {
            this.isv = isv;
        }
    }
}
