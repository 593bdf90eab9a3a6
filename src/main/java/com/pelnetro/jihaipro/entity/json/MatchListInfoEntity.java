/*
 * Parses the configuration that drives the match list screen: a banner, a few strings, many int
 * switches and several URLs. getParams() hands out one static map that is refreshed with the
 * common parameters on each call. parse returns a new entity from Gson, and the getters only
 * expose what the server sent. Ints read 0 and strings read null when a key is absent. The nested
 * MatchListBanner describes one banner: an image, a title, a jumptype int, and the code, params
 * and url that go with it.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.HashMap;

/**
 * 赛事列表相关配置信息
 */
public class MatchListInfoEntity extends BaseEntity {
    /**
     * Static, so Gson leaves it out of parsing, and it outlives every parsed entity.
     */
    private static HashMap<String, String> params;
    private MatchListBanner banner;
    private String issue;
    private String mp;
    private String jhcs;
    /**
     * These int switches have no meaning defined in this class. An absent key reads as 0, so
     * callers see a missing switch the same as an explicit 0.
     */
    private int h5;
    private int setting;
    private int forced_h5_bet;
    private int guessing;
    private int zq_detail_news;
    private int zq_analysis_odds;
    private int zq_play_odds;
    private int zq_odds;
    private int zq_live;
    private int zq_data_center;
    private int lq_detail_news;
    private int lq_play_odds;
    private int lq_odds;
    private int lq_live;
    private int jh_card;
    private int big_data;
    private int find_card;
    private int haiba;
    private int jc_game;
    private int mine_level;
    private int invite;
    private int pay_record;
    private String invite_describe;
    private String invite_url;
    private String h5_url;
    private String h6_url;
    private String game_url;
    private String game_record_bet;
    private String game_record_detail;
    private String game_record_exchange;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, MatchListInfoEntity.class);
    }

    public static class MatchListBanner {
        private String imgurl;
        private int jumptype;
        private String code;
        /**
         * A plain string from the banner JSON, unrelated to the static params map of the outer
         * class despite the shared name.
         */
        private String params;
        private String title;
        private String url;

        public String getImgurl() {
            return imgurl;
        }

        public int getJumptype() {
            return jumptype;
        }

        public String getCode() {
            return code;
        }

        public String getParams() {
            return params;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 赛事列表信息请求参数，所有调用共用同一个map（调用方写入的key保留），每次取用时刷新公共参数
     */
    public static HashMap<String, String> getParams() {
        // Created lazily on the first call and never replaced, so every call returns the same
        // instance.
        if (params == null) {
            params = new HashMap<>();
        }
        // putAll overwrites only the keys that the common set contains. A key a caller stored
        // earlier, such as "match_id", survives when the common set lacks it. A common key set on
        // an earlier call is refreshed to its current value. A key the common set stops returning
        // stays behind with its old value.
        params.putAll(createPublicParams());
        return params;
    }

    public MatchListBanner getBanner() {
        return banner;
    }

    public String getIssue() {
        return issue;
    }

    public String getMp() {
        return mp;
    }

    public String getJhcs() {
        return jhcs;
    }

    public int getH5() {
        return h5;
    }

    public int getSetting() {
        return setting;
    }

    public int getForced_h5_bet() {
        return forced_h5_bet;
    }

    public int getGuessing() {
        return guessing;
    }

    public int getZq_detail_news() {
        return zq_detail_news;
    }

    public int getZq_analysis_odds() {
        return zq_analysis_odds;
    }

    public int getZq_play_odds() {
        return zq_play_odds;
    }

    public int getZq_odds() {
        return zq_odds;
    }

    public int getZq_live() {
        return zq_live;
    }

    public int getZq_data_center() {
        return zq_data_center;
    }

    public int getLq_detail_news() {
        return lq_detail_news;
    }

    public int getLq_play_odds() {
        return lq_play_odds;
    }

    public int getLq_odds() {
        return lq_odds;
    }

    public int getLq_live() {
        return lq_live;
    }

    public int getJh_card() {
        return jh_card;
    }

    public int getBig_data() {
        return big_data;
    }

    public int getFind_card() {
        return find_card;
    }

    public int getHaiba() {
        return haiba;
    }

    public int getJc_game() {
        return jc_game;
    }

    public int getMine_level() {
        return mine_level;
    }

    public int getInvite() {
        return invite;
    }

    public int getPay_record() {
        return pay_record;
    }

    public String getInvite_describe() {
        return invite_describe;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getH6_url() {
        return h6_url;
    }

    public String getGame_url() {
        return game_url;
    }

    public String getGame_record_bet() {
        return game_record_bet;
    }

    public String getGame_record_detail() {
        return game_record_detail;
    }

    public String getGame_record_exchange() {
        return game_record_exchange;
    }
}
