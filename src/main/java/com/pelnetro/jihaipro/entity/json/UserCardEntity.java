/*
 * Turns a personal-card JSON response into objects: parse hands the whole string to the Gson from
 * GsonFactory, which builds a new UserCardEntity and fills data with a UserCard holding nested
 * UserInfo, GoodAt and AuthorTag objects plus follow and fan counts. The nested types carry no
 * logic; their values come from Gson or the setters. Callers must read getData from the object
 * parse returns, since parse never writes into the instance it is called on.
 */
package com.pelnetro.jihaipro.entity.json;

import com.google.gson.Gson;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 个人名片实体
 */
public class UserCardEntity extends BaseEntity{

    /**
     * 名片数据
     */
    private UserCard data;

    /**
     * Reads no field of this instance, so calling it on a newly constructed, empty entity gives
     * the same result as calling it on a filled one.
     */
    @Override
    public IEntity parse(String jsonStr) {
        Gson gson = GsonFactory.getGson();
        // With Gson's default field naming, each JSON key fills the field of the same name, so
        // user_info, fans_num and the rest must match the server's keys exactly, and isShield is
        // the one camel-case key here; a renamed field is silently left empty. Malformed JSON
        // throws JsonSyntaxException, and a null jsonStr returns null.
        return gson.fromJson(jsonStr, UserCardEntity.class);
    }

    /**
     * Null when the JSON had no data key or its value was null, so check it before reading nested
     * fields.
     */
    public UserCard getData() {
        return data;
    }

    public void setData(UserCard data) {
        this.data = data;
    }

    /**
     * 名片数据
     */
    public static class UserCard {

        /**
         * 用户信息
         */
        private UserInfo user_info;
        /**
         * 擅长对阵
         */
        private GoodAt good_at;
        /**
         * 作家弹签
         */
        private AuthorTag author_tag;
        /**
         * 是否屏蔽
         */
        private int isShield;

        /**
         * An int flag rather than a boolean, so the server must send a number; Gson also takes a
         * quoted number such as "1", but a JSON true or false makes the whole parse throw.
         */
        private int is_follow;

        /**
         * Counts are plain ints: an absent key leaves 0, and a value past the int range, such as
         * 3000000000, makes Gson reject the whole response instead of wrapping.
         */
        private int fans_num;

        private int follow_num;

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public UserInfo getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfo user_info) {
            this.user_info = user_info;
        }

        public GoodAt getGood_at() {
            return good_at;
        }

        public void setGood_at(GoodAt good_at) {
            this.good_at = good_at;
        }

        public AuthorTag getAuthor_tag() {
            return author_tag;
        }

        public void setAuthor_tag(AuthorTag author_tag) {
            this.author_tag = author_tag;
        }

        public int getIsShield() {
            return isShield;
        }

        public void setIsShield(int isShield) {
            this.isShield = isShield;
        }

        public int getFans_num() {
            return fans_num;
        }

        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }

        public int getFollow_num() {
            return follow_num;
        }

        public void setFollow_num(int follow_num) {
            this.follow_num = follow_num;
        }
    }

    /**
     * 用户信息
     */
    public static class UserInfo {

        /**
         * 用户uid
         */
        private String uid;
        /**
         * 用户昵称
         */
        private String nickname;
        /**
         * 用户头像
         */

        private String avatar;
        /**
         * 简介
         */
        private String intro;

        /**
         * 会员标识
         */
        private String mp;

        /**
         * 会员等级名
         */
        private String mp_memo;
        /**
         * 会员等级
         */
        private int mp_rank;
        /**
         * 会员积分
         */
        private String mp_points;
        /**
         * v用户标识
         */
        private int is_v;


        /**
         * An int, so an absent key reads as 0, which looks the same as a real level of 0.
         */
        private int exp_level;
        /**
         * A String, so a JSON number sent here is kept as its literal text, e.g. 12 becomes "12",
         * and an absent key leaves null.
         */
        private String label_id;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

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

        /**
         * mp_rank is numeric while mp_points is text, so only the rank can be compared directly;
         * points arrive exactly as the server wrote them.
         */
        public int getMp_rank() {
            return mp_rank;
        }

        public void setMp_rank(int mp_rank) {
            this.mp_rank = mp_rank;
        }

        public String getMp_points() {
            return mp_points;
        }

        public void setMp_points(String mp_points) {
            this.mp_points = mp_points;
        }

        public int getIs_v() {
            return is_v;
        }

        public void setIs_v(int is_v) {
            this.is_v = is_v;
        }

        public int getExp_level() {
            return exp_level;
        }

        public void setExp_level(int exp_level) {
            this.exp_level = exp_level;
        }

        public String getLabel_id() {
            return label_id;
        }

        public void setLabel_id(String label_id) {
            this.label_id = label_id;
        }
    }

    /**
     * 擅长对阵
     */
    public static class GoodAt {
        /**
         * 足彩(足彩竞猜)
         */
        private String ft;
        /**
         * 篮球
         */
        private String bkb;
        /**
         * 综合
         */
        private String all;

        /**
         * All three GoodAt values are Strings kept as the server sent them; nothing here splits or
         * parses them, and each is null when its key is missing.
         */
        public String getFt() {
            return ft;
        }

        public void setFt(String ft) {
            this.ft = ft;
        }

        public String getBkb() {
            return bkb;
        }

        public void setBkb(String bkb) {
            this.bkb = bkb;
        }

        public String getAll() {
            return all;
        }

        public void setAll(String all) {
            this.all = all;
        }

    }

    /**
     * 作家弹签
     */
    public static class AuthorTag {

        /**
         * 盈亏比
         */
        private String win_summary;
        /**
         * 连赢
         */
        private String series_win;
        /**
         * 数胜场
         */
        private String several_win;
        /**
         * 周回报率
         */
        private String week_return_rate;
        /**
         * 连续漏单
         */
        private String series_miss;

        /**
         * AuthorTag values, rates included, stay raw strings, so any number formatting is whatever
         * the JSON held; a caller needing arithmetic must parse them itself and handle null.
         */
        public String getWin_summary() {
            return win_summary;
        }

        public void setWin_summary(String win_summary) {
            this.win_summary = win_summary;
        }

        public String getSeries_win() {
            return series_win;
        }

        public void setSeries_win(String series_win) {
            this.series_win = series_win;
        }

        public String getSeveral_win() {
            return several_win;
        }

        public void setSeveral_win(String several_win) {
            this.several_win = several_win;
        }

        public String getWeek_return_rate() {
            return week_return_rate;
        }

        public void setWeek_return_rate(String week_return_rate) {
            this.week_return_rate = week_return_rate;
        }

        public String getSeries_miss() {
            return series_miss;
        }

        public void setSeries_miss(String series_miss) {
            this.series_miss = series_miss;
        }
    }
}
