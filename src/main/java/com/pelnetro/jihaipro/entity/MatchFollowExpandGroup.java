/*
 * Expandable group for followed matches, adding a day-and-week label and a flag for matches not
 * yet started.
 */
package com.pelnetro.jihaipro.entity;

/**
 * 关注 赛事Group 对象
 *
 */
public class MatchFollowExpandGroup extends NormalExpandGroup {

    public MatchFollowExpandGroup(String title, boolean isExpand, String dayAndWeek) {
        super(title, isExpand);
        this.dayAndWeek = dayAndWeek;
    }

    public String dayAndWeek;

    /**
     * Stays false until the code filling the group sets it.
     */
    public boolean isHaveMatchNotStart = false;
}
