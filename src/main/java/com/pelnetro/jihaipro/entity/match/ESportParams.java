/*
 * Plain holder of public fields with no logic; callers set and read them directly.
 */
package com.pelnetro.jihaipro.entity.match;

/**
 * 电竞比赛详情页的参数
 */
public class ESportParams {
    public int gameType;
    public boolean isForcedShowFollow;
    public String homeName;
    public String awayName;
    public String homeLogo;
    public String awayLogo;
}
