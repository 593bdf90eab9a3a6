/*
 * Stores news reading state and user choices in a private SharedPreferences file named
 * "JiHaiNewsSetting". getPrefs opens it on first use and caches it, and every other method goes
 * through getPrefs. Read flags and counts use keys made from a prefix or suffix plus an id or
 * type, and empty ids or types are ignored. League ids and odds-company codes are kept as
 * comma-joined strings: save methods join a list while skipping null or empty items, and get
 * methods split the string back into a list. The article locale object is stored as Gson JSON.
 * Most writes use commit; the article locale methods use apply.
 */
package com.pelnetro.jihaipro;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.json.DataBankMatchInfoEntity;
import com.pelnetro.jihaipro.entity.news.ArticleLocaleData;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsSettings {
    private static final String PREFS_NAME = "JiHaiNewsSetting";
    private static SharedPreferences prefs;

    /**
     * Opens the file on first call and caches it. MainApplication.getAppContext() must already be
     * set, which is why this works only after the application's onCreate.
     */
    public static SharedPreferences getPrefs(){
        if(prefs == null){
            prefs = MainApplication.getAppContext().getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Clears the file only through the cached instance, then drops the cache so the next getPrefs
     * opens the file again.
     */
    public static void clearPrefs(){
        if(prefs != null){
            prefs.edit().clear().commit();
            prefs = null;
        }
    }

    /**
     * An empty or null key returns false without reading storage. A key never written also reads
     * as false.
     */
    public static boolean getFlag(String key) {
        if(TextUtils.isEmpty(key)) return false;
        return getPrefs().getBoolean(key, false);
    }

    /**
     * Returns commit's result, which is true once the value has been written to disk. An empty key
     * returns false and writes nothing.
     */
    public static boolean setFlag(String key, boolean flag) {
        if(TextUtils.isEmpty(key)) return false;
        return getPrefs().edit().putBoolean(key, flag).commit();
    }

    /**
     * The read flag key is "news_joke_" followed by the id, so id "42" reads the key
     * "news_joke_42".
     */
    public static boolean isJokeRead(final String id) {
        if(TextUtils.isEmpty(id)) return false;
        return getFlag("news_joke_" + id);
    }

    public static void setJokeRead(final String id, boolean flag) {
        if(TextUtils.isEmpty(id)) return;
        setFlag("news_joke_" + id, flag);
    }

    public static boolean isBelleRead(final String belleId) {
        if(TextUtils.isEmpty(belleId)) return false;
        return getFlag("news_belle_" + belleId);
    }

    public static void setBelleRead(final String belleId, boolean flag) {
        if(TextUtils.isEmpty(belleId)) return;
        setFlag("news_belle_" + belleId, flag);
    }

    /**
     * Removes both counters for a type, "<type>_recommend" and "<type>_read", in two separate
     * commits.
     */
    public static void clearRecommendAndRead(final String type){
        if(!TextUtils.isEmpty(type)){
            getPrefs().edit().remove(type + "_recommend").commit();
            getPrefs().edit().remove(type + "_read").commit();
        }
    }

    public static void setRecommendCount(final String type, int count){
        if(!TextUtils.isEmpty(type)){
            getPrefs().edit().putInt(type + "_recommend", count).commit();
        }
    }

    /**
     * Returns 0 both for an empty type and for a type that was never stored.
     */
    public static int getRecommendCount(final String type){
        if(!TextUtils.isEmpty(type)){
            return getPrefs().getInt(type + "_recommend", 0);
        }
        return 0;
    }

    public static void setReadCount(final String type, int count){
        if(!TextUtils.isEmpty(type)){
            getPrefs().edit().putInt(type + "_read", count).commit();
        }
    }

    public static int getReadCount(final String type){
        if(!TextUtils.isEmpty(type)){
            return getPrefs().getInt(type + "_read", 0);
        }
        return 0;
    }

    /**
     * Replaces the whole stored id list. It does nothing for a null or empty list. Null entries
     * are skipped, so matches with league ids 3, null and 7 store "3,7". A list holding only nulls
     * stores "".
     */
    public static void saveLeagueMatchIds(List<DataBankMatchInfoEntity.LeagueMatch> matches){
        if(matches == null || matches.size() == 0){
            return;
        }
        StringBuilder idsValue = new StringBuilder();
        int effectValueCount = 0;
        for(int i = 0; i < matches.size(); i++){
            DataBankMatchInfoEntity.LeagueMatch match = matches.get(i);
            if(match != null){
                idsValue.append(match.getLeagueId());
                idsValue.append(",");
                effectValueCount++;
            }
        }
        if(effectValueCount > 0){
            // Removes the trailing comma left by the loop, for example "3,7," becomes "3,7". It is
            // skipped when nothing was appended, so an empty builder is never cut.
            idsValue.deleteCharAt(idsValue.length() - 1);
        }
        saveLeagueMatchIdsRaw(idsValue.toString());
    }

    /**
     * Same joining as saveLeagueMatchIds but takes plain ids. For example [5, null, 9] stores
     * "5,9".
     */
    public static void saveLeagueIds(List<Integer> leagueIds){
        if(leagueIds == null || leagueIds.size() == 0){
            return;
        }
        StringBuilder idsValue = new StringBuilder();
        int effectValueCount = 0;
        for(int i = 0; i < leagueIds.size(); i++){
            Integer leagueId = leagueIds.get(i);
            if(leagueId != null){
                idsValue.append(leagueId);
                idsValue.append(",");
                effectValueCount++;
            }
        }
        if(effectValueCount > 0){
            idsValue.deleteCharAt(idsValue.length() - 1);
        }
        saveLeagueMatchIdsRaw(idsValue.toString());
    }

    /**
     * Appends one id to the stored list unless it is already there. Ids of 0 or less are ignored.
     * If nothing is stored yet, the id alone is saved without a comma.
     */
    public static void addLeagueMatchId(int matchId){
        if(matchId > 0){
            String value = getPrefs().getString("league_match_ids", "");
            if(!TextUtils.isEmpty(value)){
                // compare whole ids so that e.g. "12" does not hide "1"
                if(!("," + value + ",").contains("," + matchId + ",")){
                    saveLeagueMatchIdsRaw(value + "," + matchId);
                }
            } else{
                saveLeagueMatchIdsRaw(matchId + "");
            }
        }
    }

    /**
     * Returns null when nothing is stored, or when the stored text splits into no tokens, for
     * example ",". Otherwise each non-empty token is turned into an int by
     * StringUtils.parseIntOrZero, so "3,7" gives [3, 7].
     */
    public static List<Integer> getLeagueMatchIds(){
        String value = getPrefs().getString("league_match_ids", "");
        List<Integer> matchIds = null;
        if(!TextUtils.isEmpty(value)){
            String[] matchIdStrList = value.split(",");
            if(matchIdStrList.length > 0) {
                matchIds = new ArrayList<>();
                for(int i = 0; i < matchIdStrList.length; i++){
                    String idStr = matchIdStrList[i];
                    if(!TextUtils.isEmpty(idStr)){
                        matchIds.add(StringUtils.parseIntOrZero(idStr));
                    }
                }
            }
        }
        return matchIds;
    }

    /**
     * Shared by every league-id writer, so all of them read and write the same "league_match_ids"
     * key.
     */
    private static void saveLeagueMatchIdsRaw(String ids){
        getPrefs().edit().putString("league_match_ids", ids).commit();
    }

    private static void saveEuropeOddsCompany(final String values){
        getPrefs().edit().putString("europe_odds_company", values).commit();
    }

    private static void saveDaxiaoOddsCompany(final String values){
        getPrefs().edit().putString("daxiao_odds_company", values).commit();
    }

    private static void saveYapanOddsCompany(final String values){
        getPrefs().edit().putString("yapan_odds_company", values).commit();
    }

    /**
     * Types 1, 2 and 3 choose the europe, daxiao and yapan keys. Any other type builds the string
     * but stores nothing. A null or empty list stores "", which getOddsCompanies later reads back
     * as null.
     */
    public static void saveOddsCompanies(List<String> companyCodes, int oddsType){
        StringBuilder companiesValue = new StringBuilder();
        if(companyCodes != null && companyCodes.size() > 0){
            int effectValueCount = 0;
            for(int i = 0; i < companyCodes.size(); i++){
                String code = companyCodes.get(i);
                if(!TextUtils.isEmpty(code)){
                    companiesValue.append(code);
                    companiesValue.append(",");
                    effectValueCount++;
                }
            }
            if(effectValueCount > 0){
                companiesValue.deleteCharAt(companiesValue.length() - 1);
            }
        }
        switch(oddsType){
            case 1:
                saveEuropeOddsCompany(companiesValue.toString());
                break;
            case 2:
                saveDaxiaoOddsCompany(companiesValue.toString());
                break;
            case 3:
                saveYapanOddsCompany(companiesValue.toString());
                break;
        }
    }

    /**
     * Unknown types leave value null, so the method returns null. It also returns null when the
     * stored string has no non-empty codes. It never returns an empty list.
     */
    public static ArrayList<String> getOddsCompanies(int oddsType){
        String value = null;
        switch(oddsType){
            case 1:
                value = getPrefs().getString("europe_odds_company", "");
                break;
            case 2:
                value = getPrefs().getString("daxiao_odds_company", "");
                break;
            case 3:
                value = getPrefs().getString("yapan_odds_company", "");
                break;
        }
        ArrayList<String> companyCodes = null;
        if(!TextUtils.isEmpty(value)){
            String[] codes = value.split(",");
            if(codes != null && codes.length > 0){
                companyCodes = new ArrayList<>();
                for(int i = 0; i < codes.length; i++){
                    String code = codes[i];
                    if(!TextUtils.isEmpty(code)){
                        companyCodes.add(code);
                    }
                }
                if(companyCodes.size() > 0){
                    return companyCodes;
                }
            }
        }
        return null;
    }

    private static boolean saveBasketballEuropeOdds(final String values){
        return getPrefs().edit().putString("basketball_europe_odds_company", values).commit();
    }

    private static boolean saveBasketballAsiaOdds(final String values){
        return getPrefs().edit().putString("basketball_asia_odds_company", values).commit();
    }

    private static boolean saveBasketballSizeOdds(final String values){
        return getPrefs().edit().putString("basketball_size_odds_company", values).commit();
    }

    /**
     * Same joining as saveOddsCompanies, but for the basketball keys. Returns commit's result, or
     * false for a type other than 1, 2 or 3, since nothing is written then.
     */
    public static boolean saveBasketballOddsCompanies(List<String> companyCodes, int oddsType){
        StringBuilder companiesValue = new StringBuilder();
        if(companyCodes != null && companyCodes.size() > 0){
            int effectValueCount = 0;
            for(int i = 0; i < companyCodes.size(); i++){
                String code = companyCodes.get(i);
                if(!TextUtils.isEmpty(code)){
                    companiesValue.append(code);
                    companiesValue.append(",");
                    effectValueCount++;
                }
            }
            if(effectValueCount > 0){
                companiesValue.deleteCharAt(companiesValue.length() - 1);
            }
        }
        boolean saveSuccess = false;
        switch(oddsType){
            case 1:
                saveSuccess = saveBasketballEuropeOdds(companiesValue.toString());
                break;
            case 2:
                saveSuccess = saveBasketballAsiaOdds(companiesValue.toString());
                break;
            case 3:
                saveSuccess = saveBasketballSizeOdds(companiesValue.toString());
                break;
        }
        return saveSuccess;
    }

    /**
     * Mirrors getOddsCompanies for the basketball keys: null for unknown types or when no codes
     * are stored, otherwise the non-empty codes in their stored order.
     */
    public static ArrayList<String> getBasketballOddsCompanies(int oddsType){
        String value = null;
        switch(oddsType){
            case 1:
                value = getPrefs().getString("basketball_europe_odds_company", "");
                break;
            case 2:
                value = getPrefs().getString("basketball_asia_odds_company", "");
                break;
            case 3:
                value = getPrefs().getString("basketball_size_odds_company", "");
                break;
        }
        ArrayList<String> companyCodes = null;
        if(!TextUtils.isEmpty(value)){
            String[] codes = value.split(",");
            if(codes.length > 0){
                companyCodes = new ArrayList<>();
                for(int i = 0; i < codes.length; i++){
                    String code = codes[i];
                    if(!TextUtils.isEmpty(code)){
                        companyCodes.add(code);
                    }
                }
                if(companyCodes.size() > 0){
                    return companyCodes;
                }
            }
        }
        return null;
    }

    /**
     * Stores the object as Gson JSON with apply, so the write finishes in the background and its
     * success is not reported.
     */
    public static void saveArticleLocaleData(final ArticleLocaleData localeData){
        String jsonValue = GsonFactory.getGson()
                .toJson(localeData, ArticleLocaleData.class);
        getPrefs().edit().putString("article_locale_data", jsonValue).apply();
    }

    /**
     * Returns null when nothing is stored. Text that is not valid JSON for ArticleLocaleData makes
     * Gson throw instead of returning null.
     */
    public static ArticleLocaleData getArticleLocaleData(){
        String cachedValue = getPrefs().getString("article_locale_data", "");
        ArticleLocaleData localeData = null;
        if(!TextUtils.isEmpty(cachedValue)){
            localeData = GsonFactory.getGson().fromJson(cachedValue,
                    ArticleLocaleData.class);
        }
        return localeData;
    }

    public static void clearArticleLocaleData(){
        getPrefs().edit().remove("article_locale_data").apply();
    }
}
