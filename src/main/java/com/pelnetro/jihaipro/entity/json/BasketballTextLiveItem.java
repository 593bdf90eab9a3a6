/*
 * Holds one text-live record as filled by Gson, and is shared by the live-detail and text-live
 * payloads.
 */
package com.pelnetro.jihaipro.entity.json;

/**
 * 篮球文字直播记录
 */
public class BasketballTextLiveItem {
    private String record_id;
    /**
     * match_state and type are ints that read 0 when absent, while the scores and last_time stay
     * Strings.
     */
    private int match_state;
    private String last_time;
    private int type;
    private String home_score;
    private String away_score;
    private String text_live;

    public String getRecord_id() {
        return record_id;
    }

    public int getMatch_state() {
        return match_state;
    }

    public String getLast_time() {
        return last_time;
    }

    public int getType() {
        return type;
    }

    public String getHome_score() {
        return home_score;
    }

    public String getAway_score() {
        return away_score;
    }

    public String getText_live() {
        return text_live;
    }
}
