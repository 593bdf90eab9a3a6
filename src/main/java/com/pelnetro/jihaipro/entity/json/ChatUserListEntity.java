/*
 * Gson-parsed paged user list. ChatUserList carries the page counters and the ChatUser records,
 * and each user may carry an AuthorTag of win and return-rate strings. The entity extends
 * BasePagingEngity typed with ChatUserList, and parse returns a new instance rather than filling
 * the receiver.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 用户列表结果
 */
public class ChatUserListEntity extends BasePagingEngity<ChatUserListEntity.ChatUserList> {

    @Override
    public IEntity parse(String result) {
        // Gson returns null for null or empty input, so callers must check the result before use.
        return GsonFactory.getGson().fromJson(result, ChatUserListEntity.class);
    }

    /**
     * One page of users. total, page_size, page_count and cur_page are kept as received and never
     * checked against the length of record; record is null when absent from the JSON.
     */
    public static class ChatUserList {
        private int total;
        private int page_size;
        private int page_count;
        private int cur_page;
        private List<ChatUser> record;

        public List<ChatUser> getRecord() {
            return record;
        }

        public void setRecord(List<ChatUser> record) {
            this.record = record;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPage_size() {
            return page_size;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public int getPage_count() {
            return page_count;
        }

        public void setPage_count(int page_count) {
            this.page_count = page_count;
        }

        public int getCur_page() {
            return cur_page;
        }

        public void setCur_page(int cur_page) {
            this.cur_page = cur_page;
        }
    }

    /**
     * One listed user. is_follow, online and exp_level are plain ints that default to 0 when
     * missing, and author_tag stays null when the JSON has no such object, so check it before
     * reading tag fields.
     */
    public static class ChatUser {

        private String uid;
        private String avatar;
        private String nickname;
        private int is_follow;
        private String mp;
        private int mp_rank;
        private int mp_points;
        /**
         * Held as a string, unlike the int mp_rank and mp_points, so no numeric parsing happens
         * here.
         */
        private String contribution;
        private String label_id;
        /**在线状态**/
        private int online;
        /** 全栏位达人属性 **/
        private AuthorTag author_tag;
        /** 用户等级 **/
        private int exp_level;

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

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public String getMp() {
            return mp;
        }

        public void setMp(String mp) {
            this.mp = mp;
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

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public String getContribution() {
            return contribution;
        }

        public void setContribution(String contribution) {
            this.contribution = contribution;
        }

        /**
         * Returns null for users whose JSON carried no tag object.
         */
        public AuthorTag getAuthor_tag() {
            return author_tag;
        }

        public void setAuthor_tag(AuthorTag author_tag) {
            this.author_tag = author_tag;
        }

        /**
         * 0 when the level is missing from the JSON.
         */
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
     * Every statistic is a string exactly as received; nothing here converts or validates it.
     */
    public static class AuthorTag {
        /**
         *  胜总次数
         */
        private String win_summary;
        /**
         * 连胜
         */
        private String series_win;
        /**
         * 近N场胜
         */
        private String several_win;
        /**
         * 近7天回报率
         */
        private String week_return_rate;
        /**
         * Held as a string like the other tag values and only exposed through its accessors.
         */
        private String series_miss;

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
