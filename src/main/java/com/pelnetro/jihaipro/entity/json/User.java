/*
 * Holds a user's profile fields and provides static helpers that render account markers onto
 * Android views. The setJiHaiHaoAndLevel overloads all funnel into one seven-argument method. That
 * method reads mp and mpRank to decide the marker view, the level icon and the state text, and
 * reads isv for the extra flag view. String-rank overloads convert through
 * StringUtils.parseIntOrZero before delegating. setUserLevelView is independent of the others and
 * maps an experience level onto one of four backgrounds plus the number itself.
 */
package com.pelnetro.jihaipro.entity.json;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.ChatUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.List;

/**
 * 用户信息
 */
public class User {
    /**
     * These three fields have setters but no getters in this class, so they are written here and
     * never read back through an accessor.
     */
    private String usertype;
    private String lastlogintime;
    private String src;

    private WxInfo wx;

    private String points;
    private String uid;
    private String nickname;
    private String avatar;
    private int mp_rank;
    private int exp_level;
    private String label_id;
    private int mp_points;
    private String intro;
    private String sex;
    private String level;
    private String mobile;
    private String mp;
    /**
     * Replaceable through setMy_grids, and each UserGridItem keeps amount as a string.
     */
    private List<UserGridItem> my_grids;
    private int bindMobile;
    private String JH;
    private String regtime;
    private String mp_memo;

    public static class UserGridItem {
        private String icon;
        private String name;
        private String amount;
        private String url;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getUrl() {
            return url;
        }
    }

    public String getPoints() {
        return points;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getMp_rank() {
        return mp_rank;
    }

    public int getExp_level() {
        return exp_level;
    }

    public String getLabel_id() {
        return label_id;
    }

    public int getMp_points() {
        return mp_points;
    }

    public String getIntro() {
        return intro;
    }

    public String getSex() {
        return sex;
    }

    public String getLevel() {
        return level;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMp() {
        return mp;
    }

    public List<UserGridItem> getMy_grids() {
        return my_grids;
    }

    public int getBindMobile() {
        return bindMobile;
    }

    public String getJH() {
        return JH;
    }

    public String getRegtime() {
        return regtime;
    }

    public String getMp_memo() {
        return mp_memo;
    }

    public static class WxInfo {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }

    public WxInfo getWx() {
        return wx;
    }

    public void setMy_grids(List<UserGridItem> my_grids) {
        this.my_grids = my_grids;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * 设置极海号标识、作者等级图标、加V标识和极海号状态，为null的View跳过。
     * mp为"1"是极海号（mpRank小于等于-1为已封停），"3"是已取消极海号；isv为"1"显示加V标识。
     */
    public static void setJiHaiHaoAndLevel(View jiHaiHaoView, ImageView levelView, View levelFlagView, String mp,
                                           int mpRank, String isv, TextView stateView) {
        // Only the exact string "1" counts. A null mp simply gives false, because equals is called
        // on the literal.
        boolean isJiHaiHao = "1".equals(mp);
        if (jiHaiHaoView != null) {
            // Needs both conditions: with mp "1" and mpRank -1 the marker hides, and the state
            // view below shows the banned text instead.
            jiHaiHaoView.setVisibility(isJiHaiHao && mpRank > -1 ? View.VISIBLE : View.GONE);
        }
        // Called without a null check because the level helper returns early when levelView is
        // null.
        setJiHaiHaoLevel(levelView, mp, mpRank);
        if (levelFlagView != null) {
            levelFlagView.setVisibility("1".equals(isv) ? View.VISIBLE : View.GONE);
        }
        if (stateView != null) {
            // The banned check uses the same rank boundary as the marker above, so exactly one of
            // the marker and the banned text shows when mp is "1". mp "3" shows the cancelled
            // text, and any other mp hides the state view.
            if (isJiHaiHao && mpRank <= -1) {
                stateView.setText("已封停");
                stateView.setVisibility(View.VISIBLE);
            } else if ("3".equals(mp)) {
                stateView.setText("已取消");
                stateView.setVisibility(View.VISIBLE);
            } else {
                stateView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same behavior with no state view, passing null so the state branch is skipped.
     */
    public static void setJiHaiHaoAndLevel(View jiHaiHaoView, ImageView levelView, View levelFlagView, String mp,
                                           int mpRank, String isv) {
        setJiHaiHaoAndLevel(jiHaiHaoView, levelView, levelFlagView, mp, mpRank, isv, null);
    }

    /**
     * The rank arrives as a string and goes through StringUtils.parseIntOrZero. Whatever that
     * returns for an empty or non-numeric string decides whether the account is shown as banned,
     * since only values of -1 or below count.
     */
    public static void setJiHaiHaoAndLevel(View jiHaiHaoView, ImageView levelView, View levelFlagView, String mp,
                                           String mpRank, String isv, TextView stateView) {
        setJiHaiHaoAndLevel(jiHaiHaoView, levelView, levelFlagView, mp, StringUtils.parseIntOrZero(mpRank), isv, stateView);
    }

    public static void setJiHaiHaoAndLevel(View jiHaiHaoView, ImageView levelView, View levelFlagView, String mp,
                                           String mpRank, String isv) {
        setJiHaiHaoAndLevel(jiHaiHaoView, levelView, levelFlagView, mp, StringUtils.parseIntOrZero(mpRank), isv, null);
    }

    /**
     * Argument order differs from the other overloads (levelView, mp, rank, flag view, isv), and
     * both the marker view and the state view are passed as null.
     */
    public static void setJiHaiHaoAndLevel(ImageView levelView, String mp, String mpRank, View levelFlagView, String isv) {
        setJiHaiHaoAndLevel(null, levelView, levelFlagView, mp, StringUtils.parseIntOrZero(mpRank), isv, null);
    }

    /**
     * Public string entry point that parses the rank and hands off to the private int version.
     */
    public static void setJiHaiHaoLevel(ImageView levelView, String mp, String mpRank) {
        setJiHaiHaoLevel(levelView, mp, StringUtils.parseIntOrZero(mpRank));
    }

    /**
     * 极海号显示作者等级图标，没有对应图标或不是极海号时隐藏
     */
    private static void setJiHaiHaoLevel(ImageView levelView, String mp, int mpRank) {
        if (levelView == null) {
            return;
        }
        // -1 works as a "no icon" sentinel. A non-"1" mp forces it, and ChatUtils.getLevelIconRes
        // is treated as returning -1 when it has no icon for the rank.
        int iconRes = "1".equals(mp) ? ChatUtils.getLevelIconRes(mpRank) : -1;
        if (iconRes != -1) {
            levelView.setImageResource(iconRes);
            levelView.setVisibility(View.VISIBLE);
        } else {
            levelView.setVisibility(View.GONE);
        }
    }

    /**
     * 用户经验等级标识：5级及以下、6-10、11-15、15以上分别用四种背景，显示等级数字
     */
    public static void setUserLevelView(int level, View levelLayout, TextView levelText) {
        // Both views are required. If either is null, nothing is changed.
        if (levelLayout == null || levelText == null) {
            return;
        }
        int levelFlagResId;
        // Checks run from the highest band down, so each branch only needs a lower bound. For
        // example, level 16 gives bg_user_level_4, 11 gives level_3, 6 gives level_2, and 5, 0 or
        // a negative value gives level_1.
        if (level > 15) {
            levelFlagResId = R.drawable.bg_user_level_4;
        } else if (level > 10) {
            levelFlagResId = R.drawable.bg_user_level_3;
        } else if (level > 5) {
            levelFlagResId = R.drawable.bg_user_level_2;
        } else {
            levelFlagResId = R.drawable.bg_user_level_1;
        }
        levelLayout.setBackgroundResource(levelFlagResId);
        // Converted to a string because TextView.setText(int) would treat the number as a string
        // resource id.
        levelText.setText(String.valueOf(level));
    }
}
