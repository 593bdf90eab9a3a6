/*
 * Holds esport constants and lookups: game type ids, match status codes, broadcast actions, and
 * per-game sort order and drawable ids. Callers pass a game type from GameType or a status from
 * StatusCode into the mapping methods, and each method has its own result for unknown values.
 * sendMatchFollowBroadcast posts a follow change under ACTION_SCHEDULE_FOLLOW_REFRESH.
 * isWithinClickInterval compares server time against the shared lastClickTime, which callers set
 * themselves.
 */
package com.pelnetro.jihaipro.utils;

import android.content.Context;
import android.content.Intent;

import com.pelnetro.jihaipro.R;

public class EsportUtils {

    /**
     * Public and mutable, and nothing here updates it; isWithinClickInterval compares it against
     * DateUtils.getServerTimeMillis, so callers must store a value from that same clock.
     */
    public static long lastClickTime = -1;//防止屏幕多次响应
    public static final String ACTION_MATCH_FOLLOW_UPDATE = "";
    public static final String ACTION_SCHEDULE_REFRESH = "";
    public static final String ACTION_SCHEDULE_DATA_CHANGED = "";
    public static final String ACTION_MATCH_DATA_CHANGED = "";
    public static final String ACTION_SCHEDULE_FOLLOW_REFRESH = "";
    public static final String ACTION_CLIENT_UPDATE = "";
    /**
     * Sort positions returned by mapGameType, which follow a different order from the GameType
     * ids; for example, DOTA is type 4 but order 2.
     */
    public static final int GAME_ORDER_CSGO = 1;
    public static final int GAME_ORDER_DOTA = 2;
    public static final int GAME_ORDER_LOL = 3;
    public static final int GAME_ORDER_STARCRAFT = 4;

    public interface GameType {
        int GAME_CSGO = 1;
        int GAME_LOL = 2;
        int GAME_STARCRAFT = 3;
        int GAME_DOTA = 4;
        int GAME_HEARTHSTONE = 5;
        int GAME_STORM_HEROES = 6;
        /**
         * Negative, unlike the other types, and still matched by every lookup below.
         */
        int GAME_OVERWATCH = -10;
    }

    public interface StatusCode {
        int STATE_ACTIVE = 1;
        int STATE_IDLE = 0;
        int STATE_CANCELLED = -1;
        int STATE_PENDING = -20;
        int STATE_SPECIAL = -10;
        int STATE_ENDED = -99;
    }

    /**
     * Codes outside StatusCode keep the initial default description.
     */
    public static String getStatusText(int matchStatus) {
        String desc = "";
        switch (matchStatus) {
            case StatusCode.STATE_CANCELLED:
                desc = "";
                break;
            case StatusCode.STATE_ACTIVE:
                desc = "";
                break;
            case StatusCode.STATE_IDLE:
                desc = "";
                break;
            case StatusCode.STATE_ENDED:
                desc = "";
                break;
            case StatusCode.STATE_PENDING:
                desc = "";
                break;
            case StatusCode.STATE_SPECIAL:
                desc = "";
                break;
        }
        return desc;
    }

    /**
     * True only for STATE_CANCELLED (-1).
     */
    public static boolean isMinusOne(int matchStatus) {
        return matchStatus == StatusCode.STATE_CANCELLED;
    }

    /**
     * True only for STATE_IDLE (0).
     */
    public static boolean isZero(int matchStatus) {
        return matchStatus == StatusCode.STATE_IDLE;
    }

    /**
     * True for 0, -20, -10 and -99; STATE_ACTIVE, STATE_CANCELLED and unknown codes give false.
     */
    public static boolean isUnavailableStatus(int matchStatus){
        return isZero(matchStatus) || matchStatus == StatusCode.STATE_PENDING || matchStatus == StatusCode.STATE_SPECIAL
                || matchStatus == StatusCode.STATE_ENDED;
    }

    /**
     * Turns a game type into its list position: LOL (type 2) becomes 3, HEARTHSTONE 6,
     * STORM_HEROES 7 and OVERWATCH 5, while any unknown type gets 8 and so sorts after all known
     * games.
     */
    public static int mapGameType(int gameType) {
        switch (gameType) {
            case GameType.GAME_CSGO:
                return GAME_ORDER_CSGO;
            case GameType.GAME_LOL:
                return GAME_ORDER_LOL;
            case GameType.GAME_STARCRAFT:
                return GAME_ORDER_STARCRAFT;
            case GameType.GAME_DOTA:
                return GAME_ORDER_DOTA;
            case GameType.GAME_HEARTHSTONE:
                return 6;
            case GameType.GAME_STORM_HEROES:
                return 7;
            case GameType.GAME_OVERWATCH:
                return 5;
            default:
                return 8;
        }
    }

    /**
     * Unknown types fall back to esport_bg_default, so the result is always one of these drawable
     * ids.
     */
    public static int getGameBackgroundRes(int gameType) {
        return gameType == GameType.GAME_CSGO ? R.drawable.esport_bg_csgo :
                gameType == GameType.GAME_LOL ? R.drawable.esport_bg_lol :
                        gameType == GameType.GAME_STARCRAFT ? R.drawable.esport_bg_star_craft :
                                gameType == GameType.GAME_DOTA ? R.drawable.esport_bg_dota :
                                        gameType == GameType.GAME_HEARTHSTONE ? R.drawable.esport_bg_hearthstone :
                                                gameType == GameType.GAME_STORM_HEROES ? R.drawable.esport_bg_storm_heroes :
                                                        gameType == GameType.GAME_OVERWATCH ? R.drawable.esport_bg_over_watch :
                                                                R.drawable.esport_bg_default;
    }

    /**
     * Returns -1 for unknown types, which is not a resource id, so callers must check for it
     * before loading a drawable.
     */
    public static int getGameLogoRes(int gameType) {
        return gameType == GameType.GAME_CSGO ? R.drawable.esport_logo_csgo :
                gameType == GameType.GAME_LOL ? R.drawable.esport_logo_lol :
                        gameType == GameType.GAME_STARCRAFT ? R.drawable.esport_logo_star_craft :
                                gameType == GameType.GAME_DOTA ? R.drawable.esport_logo_dota :
                                        gameType == GameType.GAME_HEARTHSTONE ? R.drawable.esport_logo_hearthstone :
                                                gameType == GameType.GAME_STORM_HEROES ? R.drawable.esport_logo_storm_heroes :
                                                        gameType == GameType.GAME_OVERWATCH ? R.drawable.esport_logo_over_watch :
                                                                -1;
    }

    /**
     * Uses the same -1 fallback for unknown types as getGameLogoRes.
     */
    public static int getGameLittleIconRes(int gameType) {
        return gameType == GameType.GAME_CSGO ? R.drawable.esport_little_cs :
                gameType == GameType.GAME_LOL ? R.drawable.esport_little_lol :
                        gameType == GameType.GAME_STARCRAFT ? R.drawable.esport_little_starcraft :
                                gameType == GameType.GAME_DOTA ? R.drawable.esport_little_dota :
                                        gameType == GameType.GAME_HEARTHSTONE ? R.drawable.esport_little_heartstone :
                                                gameType == GameType.GAME_STORM_HEROES ? R.drawable.esport_little_strom_heroes :
                                                        gameType == GameType.GAME_OVERWATCH ? R.drawable.esport_little_over_watch :
                                                                -1;
    }

    public static void sendMatchFollowBroadcast(Context context, String matchId, int followResult) {
        Intent intent = new Intent();
        intent.setAction(EsportUtils.ACTION_SCHEDULE_FOLLOW_REFRESH);
        // Receivers must read the id under match_id and the follow result with getIntExtra under
        // is_follow_match.
        intent.putExtra("match_id", matchId);
        intent.putExtra("is_follow_match", followResult);
        context.sendBroadcast(intent);
    }

    public static boolean isWithinClickInterval(){
        // Example: a lastClickTime of 10000 and a server time of 11500 give 1500, which is under
        // 2000, so the click counts as repeated.
        return DateUtils.getServerTimeMillis() - lastClickTime < 2000 ;
    }

    public static boolean isCsgo(int gameType){
        return gameType == GameType.GAME_CSGO;
    }
}
