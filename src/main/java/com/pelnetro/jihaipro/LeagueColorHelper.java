/*
 * Gives each league id a fixed color from a ten-entry palette and caches it in one shared
 * instance, so every tag for the same id gets the same color while the app runs.
 */
package com.pelnetro.jihaipro;

import android.graphics.Color;
import android.util.SparseIntArray;

/**
 * 联赛标签颜色：同一联赛始终同一颜色，按联赛id从调色板中取
 */
public class LeagueColorHelper {
    private static final int[] PALETTE = {
            Color.parseColor("#E53935"), Color.parseColor("#1E88E5"), Color.parseColor("#43A047"),
            Color.parseColor("#FB8C00"), Color.parseColor("#8E24AA"), Color.parseColor("#00897B"),
            Color.parseColor("#6D4C41"), Color.parseColor("#3949AB"), Color.parseColor("#C0CA33"),
            Color.parseColor("#D81B60")};

    private static LeagueColorHelper instance;
    private final SparseIntArray colors = new SparseIntArray();

    public static synchronized LeagueColorHelper getInstance() {
        if (instance == null) {
            instance = new LeagueColorHelper();
        }
        return instance;
    }

    /**
     * Checks the cache first. On a miss, the index is the id modulo the palette size, made
     * non-negative: 13 gives 3, and -13 gives -3 and then 3.
     */
    public synchronized int getColor(int leagueId) {
        int index = colors.indexOfKey(leagueId);
        if (index >= 0) {
            return colors.valueAt(index);
        }
        int color = PALETTE[Math.abs(leagueId % PALETTE.length)];
        colors.put(leagueId, color);
        return color;
    }
}
