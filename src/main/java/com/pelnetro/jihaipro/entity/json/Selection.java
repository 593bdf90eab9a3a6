/*
 * Holds one betting selection as a plain data holder. Some values are public fields that callers
 * read and write directly (display texts, bet kind, the panKou number and the isCanBet flag). The
 * others are private and reached only through their setter and getter pairs. No method does more
 * than store or return a field, so no call order matters.
 */
package com.pelnetro.jihaipro.entity.json;

/**
 * 投注选项
 */
public class Selection {
    public String showText;
    public String disableText;
    public String betKind;
    public double panKou;

    /**
     * These private fields are reachable only through the underscore-named accessors below, which
     * mirror the field names one to one.
     */
    private int max_stake_limit;
    private int selection_id;
    private double back_odds;
    private double last_back_odds;
    private String selection_name;
    /**
     * Public and never set by any method here, so it keeps Java's default false until a caller
     * assigns it.
     */
    public boolean isCanBet;

    public void setMax_stake_limit(int max_stake_limit) {
        this.max_stake_limit = max_stake_limit;
    }

    public void setSelection_id(int selection_id) {
        this.selection_id = selection_id;
    }

    public void setBack_odds(double back_odds) {
        this.back_odds = back_odds;
    }

    public void setLast_back_odds(double last_back_odds) {
        this.last_back_odds = last_back_odds;
    }

    public void setSelection_name(String selection_name) {
        this.selection_name = selection_name;
    }

    public int getSelection_id() {
        return selection_id;
    }

    public String getSelection_name() {
        return selection_name;
    }

    public double getBack_odds() {
        return back_odds;
    }

    public double getLast_back_odds() {
        return last_back_odds;
    }

    public int getMax_stake_limit() {
        return max_stake_limit;
    }
}
