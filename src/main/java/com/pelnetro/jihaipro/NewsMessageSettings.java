/*
 * Keeps three kinds of per-user data in one private SharedPreferences file that getPrefs opens
 * lazily on first use: news messages stored as Gson JSON under caller keys, locale ints stored
 * under "locale_" plus the key, and an author search history kept as one "|"-joined string. All
 * three share one key space, so a message key equal to "author_search_history" or starting with
 * "locale_" would overwrite those entries. clearAllSettings wipes all three at once.
 */
package com.pelnetro.jihaipro;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelnetro.jihaipro.entity.news.UserNewsMessage;
import com.pelnetro.jihaipro.binding.GsonFactory;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 用来保存当前用户接收到的资讯消息的模块
 */
public class NewsMessageSettings {

    /**
     * Null until the first getPrefs call, then reused by every method.
     */
    private static SharedPreferences prefs;
    private static final String prefsFileName = "JiHaiUserNewsMessageSettings";

    /**
     * The application context must be available before the first call, since nothing is opened
     * earlier.
     */
    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = MainApplication.getAppContext().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * 保存指定模块的消息体
     *
     * @param key         保存时的关键字即模块的key
     * @param newsMessage 消息体
     */
    public static void saveNewsMessage(String key, UserNewsMessage newsMessage) {
        if (TextUtils.isEmpty(key) || newsMessage == null) {
            return;
        }
        Gson gson = GsonFactory.getGson();
        String json = gson.toJson(newsMessage);
        // apply updates the in-memory map at once and writes to disk in the background, so an
        // immediate loadNewsMessage in the same process already sees the new value.
        getPrefs().edit().putString(key, json).apply();
    }

    /**
     * 取得指定模块的消息体
     * @param key   模块的key
     * @return  指定模块的消息体，不存在或解析失败时为null
     */
    public static UserNewsMessage loadNewsMessage(String key) {
        // A missing key comes back as the "" default, which the empty check below treats the same
        // as no message.
        String json = getPrefs().getString(key, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                return GsonFactory.getGson().fromJson(json, UserNewsMessage.class);
            } catch (JsonSyntaxException e) {
                // Malformed JSON is logged and reported as null, but the bad entry stays stored
                // until it is removed or overwritten.
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 删除指定key的消息体
     * @param key 模块的key
     */
    public static void removeNewsMessage(String key) {
        getPrefs().edit().remove(key).apply();
    }

    /**
     * 清除所有关于用户接收到的资讯消息的设置。
     */
    public static boolean clearAllSettings() {
        // getPrefs loads prefs if no earlier call has done so, so the file is always cleared.
        // commit writes synchronously and reports success.
        if (getPrefs() != null) {
            return getPrefs().edit().clear().commit();
        }
        return false;
    }

    /**
     * 语言设置
     *
     * @param key    保存的key
     * @param locale 语言值
     */
    public static void saveLocale(String key, int locale) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The prefix keeps locales apart from message keys; for example, key "zh" is stored as
        // "locale_zh".
        getPrefs().edit().putInt("locale_" + key, locale).apply();
    }

    /**
     * 获取语言
     *
     * @param key 语言key
     */
    public static int getLocale(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        return getPrefs().getInt("locale_" + key, 0);
    }

    /**
     * 删除指定的语言key
     *
     * @param key 语言key
     * @return 删除是否成功
     */
    public static boolean removeLocale(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return getPrefs().edit().remove("locale_" + key).commit();
    }

    // region 作者搜索历史记录相关

    /**
     * 取得作者搜索历史记录
     * @return  搜索历史记录列表，没有记录时为null
     */
    public static List<String> getSearchHistory(){
        String searchHostory = getPrefs().getString("author_search_history","");
        if(TextUtils.isEmpty(searchHostory)){
            return null;
        }
        // The split takes a regex, so the bar must be escaped. "a|b" gives [a, b], while "a" with
        // no bar becomes a one-item array.
        String[] strArray = searchHostory.contains("|") ? searchHostory.split("\\|") : new String[]{searchHostory};
        // The list from Arrays.asList is fixed-size, which is why addSearchHistory copies it into
        // a LinkedList before changing it.
        return Arrays.asList(strArray);
    }

    /**
     * 添加作者搜索记录，最新的放在最前面，最多保留5条
     * @param history   关键字
     */
    public static void addSearchHistory(String history){
        if(TextUtils.isEmpty(history)){
            return;
        }
        if(history.contains("|")){
            // "|" is the stored separator, so it is stripped from the input; "a|b" is saved as
            // "ab".
            history = history.replaceAll("\\|" , "");
        }
        if(TextUtils.isEmpty(history)){
            return;
        }
        List<String> searchHistories = getSearchHistory();
        if(searchHistories == null){
            searchHistories = new LinkedList<>();
        }
        else{
            searchHistories = new LinkedList<>(searchHistories);
        }
        // Removing an equal entry first moves a repeat to the front instead of storing it twice;
        // adding y to [x, y] gives [y, x].
        searchHistories.remove(history);
        searchHistories.add(0, history);
        int maxCount = 5;
        int count = searchHistories.size();
        // Each call adds at most one entry, so dropping one tail item keeps the list at five or
        // fewer. Six entries become five, and the oldest is lost.
        if(count > maxCount){
            searchHistories.remove(searchHistories.size() - 1);
        }

        String searchHistoryValues = TextUtils.join("|",searchHistories);
        SharedPreferences prefs = NewsMessageSettings.getPrefs();
        prefs.edit().putString("author_search_history",searchHistoryValues).apply();
    }

    /**
     * 清空作者搜索历史记录
     */
    public static void clearSearchHistory(){
        SharedPreferences prefs = NewsMessageSettings.getPrefs();
        prefs.edit().remove("author_search_history").apply();
    }
    //endregion
}
