/*
 * Maps the user balance reply onto a UserBalance object with a nested Coupon, and builds the
 * parameters for requesting it. Callers send getParams, then read the new entity that parse
 * returns. Most profile fields stay strings, but balance is a double and the coupon counts are
 * ints, so Gson converts those while deserializing.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.HashMap;

/**
 * 用户余额信息实体
 */
public class UserBalanceEntity extends BaseEntity {

    /** 用户信息数据 */
    private UserBalance data;

    @Override
    public IEntity parse(String value) {
        // Returns a Gson-built entity; the receiver itself is not filled.
        return GsonFactory.getGson().fromJson(value, UserBalanceEntity.class);
    }

    public UserBalance getData() {
        return data;
    }

    public void setData(UserBalance data) {
        this.data = data;
    }

    /**
     * 用户余额信息
     */
    public static class UserBalance {
        /** 用户编号 */
        private String uid;
        /** 用户昵称 */
        private String nickname;
        /** 用户头像地址 */
        private String avatar;
        /** 用户性别 */
        private String sex;
        /** 用户简介 */
        private String intro;
        /** 用户等级 */
        private String level;
        /** 加入天数 */
        private String joinDay;

        // 用户可用余额
        private double balance;
        /** 达人兑换额度 */
        private String exch_quota;
        /** 总经验值 */
        private String totalexp;

        /** 红包数据 */
        private Coupon coupon;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        /**
         * Join days and level are strings as sent, and no arithmetic happens here.
         */
        public String getJoinDay() {
            return joinDay;
        }

        public void setJoinDay(String joinDay) {
            this.joinDay = joinDay;
        }

        /**
         * A double defaults to 0.0 when the reply omits balance, so a missing value cannot be told
         * apart from a zero balance.
         */
        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public String getExch_quota() {
            return exch_quota;
        }

        public void setExch_quota(String exch_quota) {
            this.exch_quota = exch_quota;
        }

        public String getTotalexp() {
            return totalexp;
        }

        public void setTotalexp(String totalexp) {
            this.totalexp = totalexp;
        }

        /**
         * Null when the reply has no coupon object, so callers should check it before reading its
         * counts.
         */
        public Coupon getCoupon() {
            return coupon;
        }

        public void setCoupon(Coupon coupon) {
            this.coupon = coupon;
        }
    }

    /**
     * 红包数据
     */
    public static class Coupon {
        /**
         * Both counts are ints that default to 0 when absent; a JSON value that is not an integer
         * makes Gson fail the whole parse.
         */
        private int use_num;
        private int wait_num;

        public int getUse_num() {
            return use_num;
        }

        public void setUse_num(int use_num) {
            this.use_num = use_num;
        }

        public int getWait_num() {
            return wait_num;
        }

        public void setWait_num(int wait_num) {
            this.wait_num = wait_num;
        }
    }

    /**
     * 获取参数
     */
    public static HashMap<String, String> getParams() {
        // Starts from the shared public parameters, so every call carries them.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        // The value is the sum of MatchListConfig.lastRefreshTime and the current clock, turned
        // into a string; for example, 5 plus 1000 gives "1005". It changes from call to call as
        // time passes.
        params.put("_t", "" + (MatchListConfig.lastRefreshTime + System.currentTimeMillis()));
        return params;
    }
}
