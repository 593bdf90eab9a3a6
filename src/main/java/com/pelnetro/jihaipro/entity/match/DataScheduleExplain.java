/*
 * Parses the semicolon-separated match note into typed fields. The sections are split with a limit
 * of -1 and fetched by position through partAt, which trims and returns "" for missing sections.
 * Each score section is split on the first dash by splitScore. The three has* flags only record
 * whether a section was non-empty. Every score stays a string, while the overtime status and the
 * result are converted with StringUtils.parseIntOrZero.
 */
package com.pelnetro.jihaipro.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihaipro.utils.StringUtils;

/**
 * 赛事说明（加时、点球、两回合等）。原文以";"分为五段：常规时间比分;两回合总比分;加时状态,加时比分;点球比分;胜方，
 * 比分写作"主-客"，加时状态1为120分钟、2为加时、3为加时进行中，胜方1为主队、2为客队，没有的段留空。
 * 例如"1-1;;1,2-1;;1"。
 */
public class DataScheduleExplain {
    /**
     * The has* flags are true only when the matching section is non-empty after trimming. Scores
     * from an empty section are empty strings, never null.
     */
    private boolean hasTwoBout;
    private boolean hasOvertime;
    private boolean hasPenalty;
    private String homeScore;
    private String awayScore;
    private String twoBoutHomeScore;
    private String twoBoutAwayScore;
    private int overtimeStatus;
    private String overtimeHomeScore;
    private String overtimeAwayScore;
    private String penaltyHomeScore;
    private String penaltyAwayScore;
    private int matchResult;

    public boolean isHasTwoBout() {
        return hasTwoBout;
    }

    public boolean isHasOvertime() {
        return hasOvertime;
    }

    public boolean isHasPenalty() {
        return hasPenalty;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public String getTwoBoutHomeScore() {
        return twoBoutHomeScore;
    }

    public String getTwoBoutAwayScore() {
        return twoBoutAwayScore;
    }

    public int getOvertimeStatus() {
        return overtimeStatus;
    }

    public String getOvertimeHomeScore() {
        return overtimeHomeScore;
    }

    public String getOvertimeAwayScore() {
        return overtimeAwayScore;
    }

    public String getPenaltyHomeScore() {
        return penaltyHomeScore;
    }

    public String getPenaltyAwayScore() {
        return penaltyAwayScore;
    }

    public int getMatchResult() {
        return matchResult;
    }

    /**
     * 解析赛事说明原文，原文为空时返回null
     */
    public static DataScheduleExplain parse(String text) {
        // Null or empty input returns null rather than an empty object, so callers must check for
        // null.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // The limit -1 keeps trailing empty sections. For example, "1-1;;1,2-1;;1" yields the five
        // parts "1-1", "", "1,2-1", "" and "1". Shorter input still works because partAt returns
        // "" past the end.
        String[] parts = text.split(";", -1);
        DataScheduleExplain explain = new DataScheduleExplain();
        // The first section gives the main score. "1-1" becomes home "1" and away "1", and a
        // section with no dash puts the whole text into homeScore.
        String[] score = splitScore(partAt(parts, 0));
        explain.homeScore = score[0];
        explain.awayScore = score[1];
        String twoBout = partAt(parts, 1);
        explain.hasTwoBout = !TextUtils.isEmpty(twoBout);
        score = splitScore(twoBout);
        explain.twoBoutHomeScore = score[0];
        explain.twoBoutAwayScore = score[1];
        String overtime = partAt(parts, 2);
        explain.hasOvertime = !TextUtils.isEmpty(overtime);
        // In "1,2-1" the comma is at 1, so the status is parsed from "1" and the score "2-1" gives
        // overtime home "2" and away "1". Without a comma, the whole section is the status and
        // both overtime scores are "".
        int comma = overtime.indexOf(',');
        explain.overtimeStatus = StringUtils.parseIntOrZero(comma < 0 ? overtime : overtime.substring(0, comma));
        score = splitScore(comma < 0 ? "" : overtime.substring(comma + 1));
        explain.overtimeHomeScore = score[0];
        explain.overtimeAwayScore = score[1];
        String penalty = partAt(parts, 3);
        explain.hasPenalty = !TextUtils.isEmpty(penalty);
        score = splitScore(penalty);
        explain.penaltyHomeScore = score[0];
        explain.penaltyAwayScore = score[1];
        // With the example above, the fifth part "1" gives a result of 1. A missing or empty part
        // yields whatever parseIntOrZero returns for "".
        explain.matchResult = StringUtils.parseIntOrZero(partAt(parts, 4));
        return explain;
    }

    private static String partAt(String[] parts, int index) {
        // Trims every section, so spaces around the semicolons do not affect the flags or the
        // scores.
        return index < parts.length ? parts[index].trim() : "";
    }

    /**
     * Always returns two elements. "2-1" gives "2" and "1", "3" gives "3" and "", and "" gives ""
     * and "". Only the first dash counts, so "1-2-3" gives "1" and "2-3".
     */
    private static String[] splitScore(String score) {
        int dash = score.indexOf('-');
        if (dash < 0) {
            return new String[]{score, ""};
        }
        return new String[]{score.substring(0, dash).trim(), score.substring(dash + 1).trim()};
    }
}
