/*
 * Parses the data for a red packet's detail view: parse returns a new instance whose data groups
 * the packet itself, a ChatUserInfo user, the current user's own claim, an author tag and an
 * attached news item. Each nested object is separate and is null when its key is absent, so check
 * each branch before use. After parsing, only the packet status can be changed, through setStatus.
 */
package com.pelnetro.jihaipro.entity.chatroom;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 红包详情
 */
public class RedPacketInfoEntity extends BaseEntity {
    private RedPacketInfoData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, RedPacketInfoEntity.class);
    }

    /**
     * All five figures are Strings, so they display as sent and must be parsed before any numeric
     * comparison.
     */
    public static class AuthorTagItem {
        private String several_win;
        private String series_win;
        private String series_miss;
        private String week_return_rate;
        private String win_summary;

        public String getSeveral_win() {
            return several_win;
        }

        public String getSeries_win() {
            return series_win;
        }

        public String getSeries_miss() {
            return series_miss;
        }

        public String getWeek_return_rate() {
            return week_return_rate;
        }

        public String getWin_summary() {
            return win_summary;
        }
    }

    /**
     * free is an int and fee is a String, and nothing here keeps the two consistent.
     */
    public static class NewsInfoItem {
        private NewsMatchInfo match_info;
        private String url;
        private int free;
        private String fee;

        public NewsMatchInfo getMatch_info() {
            return match_info;
        }

        public String getUrl() {
            return url;
        }

        public int getFree() {
            return free;
        }

        public String getFee() {
            return fee;
        }
    }

    /**
     * Gson binds these fields by their exact names, so the keys must end in J as spelled here.
     */
    public static class NewsMatchInfo {
        private String leagueNameJ;
        private String matchTime;
        private String homeNameJ;
        private String awayNameJ;

        public String getLeagueNameJ() {
            return leagueNameJ;
        }

        public String getMatchTime() {
            return matchTime;
        }

        public String getHomeNameJ() {
            return homeNameJ;
        }

        public String getAwayNameJ() {
            return awayNameJ;
        }
    }

    public static class RedPacketInfoData {
        private RedPacketInfoItem red_packet_info;
        private ChatUserInfo user_info;
        /**
         * The current user's own claim; its money is a double, so a missing amount reads as 0.0,
         * not null.
         */
        private SelfGetInfo get_info;
        private AuthorTagItem author_tag;
        private NewsInfoItem news_info;

        public RedPacketInfoItem getRed_packet_info() {
            return red_packet_info;
        }

        public ChatUserInfo getUser_info() {
            return user_info;
        }

        public SelfGetInfo getGet_info() {
            return get_info;
        }

        public AuthorTagItem getAuthor_tag() {
            return author_tag;
        }

        public NewsInfoItem getNews_info() {
            return news_info;
        }
    }

    public static class RedPacketInfoItem {
        /**
         * The only mutable field of the packet: setStatus lets a caller change it locally without
         * a new parse, while every other field keeps its parsed value.
         */
        private int type;
        private int status;
        private String rp_id;
        private String end_time;
        private String last_get_time;
        private String ad_icon;
        private String total_money;
        private String begin_time;
        /**
         * Uses the same ChatUserInfo type as RedPacketInfoData.user_info.
         */
        private ChatUserInfo luck_user;
        /**
         * Both claim counts are Strings, so working out what is left, for example 3 claimed of 10,
         * needs Integer.parseInt on each first, and that call throws on non-numeric text.
         */
        private String get_num;
        private String total_num;

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRp_id() {
            return rp_id;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getLast_get_time() {
            return last_get_time;
        }

        public String getAd_icon() {
            return ad_icon;
        }

        public String getTotal_money() {
            return total_money;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public ChatUserInfo getLuck_user() {
            return luck_user;
        }

        public String getGet_num() {
            return get_num;
        }

        public String getTotal_num() {
            return total_num;
        }
    }

    public static class SelfGetInfo {
        private double money;
        private String get_time;
        private String red_hint;

        public double getMoney() {
            return money;
        }

        public String getGet_time() {
            return get_time;
        }

        public String getRed_hint() {
            return red_hint;
        }
    }

    public RedPacketInfoData getData() {
        return data;
    }
}
