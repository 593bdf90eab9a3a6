/*
 * Keeps the signed-in user and the "JH" session cookie, caching both in memory and in private
 * SharedPreferences, where the user is saved as encrypted JSON. login() clears any old cookie,
 * notifies listeners, then stores the new cookie and user. logout() clears the cookie, the OkHttp
 * cookie store, the saved user and the hao info, notifies listeners and posts an event.
 * isLoggedIn() looks only at the cookie, never at the user. The user and the listener list are
 * static, while the cookie, prefs and hao info belong to the singleton.
 */
package com.pelnetro.jihaipro;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.entity.json.GetJiHaiHaoInfoEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.net.HttpManager;
import com.pelnetro.jihaipro.net.cookie.CookieStore;
import com.pelnetro.jihaipro.utils.DesUtils;
import com.pelnetro.jihaipro.utils.JsonUtils;
import com.pelnetro.jihaipro.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 用户会话
 */
public class UserSession {

    /**
     * Prefixed to the stored value in createCookieHeader, so a stored "abc" becomes the header
     * cookie "JH=abc".
     */
    public static final String COOKIE_NAME = "JH";
    /**
     * A stored cookie equal to this string counts as logged out, and isLoggedIn() wipes it on
     * sight.
     */
    public static final String DELETED_FLAG = "deleted";
    private static final String PREFS_NAME = "JiHaiLogin";
    private static final String ENCRYPT_KEY = "YOUR_KEY";
    private static final String COOKIE_KEY = "cookie";

    private static UserSession instance = null;
    private static User currentUser;
    /**
     * Shared by every caller and notified in registration order by performLogin and performLogout.
     */
    private static ArrayList<LoginListener> listeners = new ArrayList<>();

    /**
     * In-memory copy of the cookie; when it is null or empty, getCookie() reloads it from prefs.
     */
    private String cookie;

    private SharedPreferences prefs;

    private UserSession() {
    }

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            // Needs the application context to exist, so the first prefs access must come after
            // MainApplication is set up.
            prefs = MainApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Three outcomes: an empty cookie gives false, the "deleted" marker clears storage and gives
     * false, and any other value gives true.
     */
    public static boolean isLoggedIn() {
        UserSession sessionManager = UserSession.getInstance();
        String cookie = sessionManager.getCookie();

        if(TextUtils.isEmpty(cookie)) {
            return false;
        }
        if(DELETED_FLAG.equals(cookie)) {
            sessionManager.clearCookie();
            return false;
        }
        return true;
    }

    public User getUser() {
        // Loads only while nothing is cached. If nothing is saved or decryption fails, the result
        // stays null and the next call tries again.
        if (currentUser == null) {
            currentUser = loadUserFromPrefs();
        }
        return currentUser;
    }

    /**
     * Replaces the cached user in memory only and writes nothing to prefs. If the new user has a
     * null or empty grid list and an old user existed, the old grids are carried over.
     */
    public void updateUser(User tmpUser) {
        User oldUser = currentUser;
        setUser(tmpUser);
        if (currentUser != null && oldUser != null) {
            List<User.UserGridItem> gridItems = currentUser.getMy_grids();
            if (gridItems == null || gridItems.isEmpty()) {//新数据没有my_grids时保留本地的数据
                currentUser.setMy_grids(oldUser.getMy_grids());
            }
        }
    }

    public void setUser(User user) {
        currentUser = user;
    }

    public static String getUid() {
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            return user.getUid();
        }
        return null;
    }

    public static String getNickname() {
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            return user.getNickname();
        }
        return null;
    }

    public static boolean hasMobile() {
        User user = UserSession.getInstance().getUser();
        // True when the mobile text is non-empty or the bind flag is exactly 1.
        return user != null && (!TextUtils.isEmpty(user.getMobile()) || user.getBindMobile() == 1);
    }

    public static boolean hasMp() {
        User user = UserSession.getInstance().getUser();
        // The value "-1" counts as no value, just like null or empty.
        return user != null && !TextUtils.isEmpty(user.getMp()) && !"-1".equals(user.getMp());
    }

    /**
     * 设置Cookie
     */
    public void setCookie(String val) {
        cookie = val;
        // commit() writes to disk synchronously before the method returns.
        saveCookie(cookie);
    }

    public String getCookie() {
        if (TextUtils.isEmpty(cookie)) {
            // If prefs hold nothing either, this returns "", which callers treat as not logged in.
            cookie = loadCookie();
        }
        return cookie;
    }

    public Cookie createCookieHeader(HttpUrl url) {
        String cookie = getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            // Returns null when no cookie is stored; Cookie.parse also returns null for text it
            // cannot parse.
            return Cookie.parse(url, COOKIE_NAME + "=" + cookie);
        }
        return null;
    }

    private void clearCookie() {
        try {
            cookie = null;
            // Saves "" rather than removing the key, so loadCookie() afterwards returns "" and
            // isLoggedIn() returns false. Any exception here is only printed.
            saveCookie("");
            CookieStore cookieStore = HttpManager.getDefaultInstance().getCookieStore();
            if(cookieStore != null){
                cookieStore.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void login(User user) {
        UserSession.getInstance().performLogin(user);
    }

    /**
     * The old cookie is cleared only when the new user carries a JH value, and this happens before
     * the listeners run, so their isLoggedIn() calls return false. If JH is empty, the old cookie
     * stays and the user is still replaced and saved.
     */
    private synchronized void performLogin(User user) {
        if (user == null) {
            return;
        }
        if (!TextUtils.isEmpty(user.getJH())) {
            clearCookie();
        }
        if (listeners.size() > 0) {
            for (LoginListener listener : listeners) {
                listener.onLogin();
            }
        }
        if (!TextUtils.isEmpty(user.getJH())) {
            setCookie(user.getJH());
        }
        currentUser = user;
        saveUserToPrefs(user);
    }

    public static void logout() {
        UserSession.getInstance().performLogout();
    }

    private final void performLogout() {
        // The cookie is cleared first, so onLogout listeners see isLoggedIn() as false while
        // getUser() still returns the old user until the next line.
        clearCookie();
        if (listeners.size() > 0) {
            for (LoginListener listener : listeners) {
                listener.onLogout();
            }
        }
        currentUser = null;
        saveUserToPrefs(null);
        clearHaoInfo();
        // 发送退出登录事件
        EventBusUtil.post(new Message2(4099));
    }

    /**
     * A null user stores "", which makes loadUserFromPrefs return null. Otherwise the user goes to
     * JSON, is encrypted, and is committed; if the JSON or the ciphertext is empty, or encryption
     * throws, the previously saved value is left untouched.
     */
    public void saveUserToPrefs(User user) {
        if (user == null) {
            getPrefs().edit().putString("login_user", "").commit();
            return;
        }
        String json = JsonUtils.toJson(user);
        if (!TextUtils.isEmpty(json)) {
            try {
                String encrypt = DesUtils.encrypt(json, ENCRYPT_KEY);
                if (!TextUtils.isEmpty(encrypt)) {
                    getPrefs().edit().putString("login_user", encrypt).commit();
                } else {
                    LogUtil.logDebug(getClass(), "encrypt is empty");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private User loadUserFromPrefs() {
        // Parses with the shared GsonFactory instance after decrypting. Because json is
        // reassigned, the debug log fires when nothing was stored or the decrypted text is empty;
        // if decryption throws, json keeps its non-empty encrypted text and nothing is logged.
        String json = getPrefs().getString("login_user", "");
        User user = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                json = DesUtils.decrypt(json, ENCRYPT_KEY);
                if (!TextUtils.isEmpty(json)) {
                    user = GsonFactory.getGson().fromJson(json, User.class);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(json)) {
            LogUtil.logDebug(getClass(), "decrypt is empty");
        }
        return user;
    }

    private void saveCookie(String cookie) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(COOKIE_KEY, cookie);
        editor.commit();
    }

    private String loadCookie() {
        return getPrefs().getString(COOKIE_KEY, "");
    }

    /**
     * Duplicates are not added twice, but the listener is always called once right away with the
     * current login state, even if it was already registered.
     */
    public void addListener(LoginListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (isLoggedIn()) {
            listener.onLogin();
        } else {
            listener.onLogout();
        }
    }

    public void removeListener(LoginListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public interface LoginListener {
        void onLogin();

        void onLogout();
    }

    /**
     * Held in memory only; never persisted, and reset to null by logout.
     */
    private GetJiHaiHaoInfoEntity.JiHaiHaoInfo haoInfo;

    public void setHaoInfo(GetJiHaiHaoInfoEntity.JiHaiHaoInfo haoInfo) {
        this.haoInfo = haoInfo;
    }

    public GetJiHaiHaoInfoEntity.JiHaiHaoInfo getHaoInfo() {
        return haoInfo;
    }

    private void clearHaoInfo() {
        haoInfo = null;
    }

}
