/*
 * Holds one push message parsed from JSON by the app's shared Gson: its text, a link, jump fields,
 * the channel and version range it applies to, and the key reported when it is opened. The fields
 * have no setters, so parse is the only way to fill them.
 */
package com.pelnetro.jihaipro.entity;

import com.pelnetro.jihaipro.binding.GsonFactory;

/**
 * 推送消息的基础内容：标题、内容、跳转方式和生效的版本、渠道
 */
public class BasePushEntity {
    protected String title;
    protected String content;
    protected String url;
    /** 生效的渠道，all为全部渠道 */
    protected String src;
    /**
     * Int fields stay 0 when their key is missing.
     */
    protected int min_version;
    protected int max_version;
    protected int jump_type;
    protected int jump_code;
    protected String jump_params;
    /** 推送的唯一标识，打开时上报 */
    protected String point_uk;

    /**
     * @return json无法解析时返回null
     */
    public static BasePushEntity parse(String json) {
        try {
            return GsonFactory.getGson().fromJson(json, BasePushEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getSrc() {
        return src;
    }

    public int getMin_version() {
        return min_version;
    }

    public int getMax_version() {
        return max_version;
    }

    public int getJump_type() {
        return jump_type;
    }

    public int getJump_code() {
        return jump_code;
    }

    public String getJump_params() {
        return jump_params;
    }

    public String getPoint_uk() {
        return point_uk;
    }
}
