/*
 * Models the author status and reward reply. Gson fills the outer entity, whose data holds the pay
 * and posting flags, one missed-amount record and a list of per-month money entries. parse builds
 * a fresh object from the whole JSON string, so the nested classes are reached only through
 * getData() on its result.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;

/**
 * 获取我的作者状态与有奖情况response实体类
 */
public class ArticleAuthorStatusEntity extends BaseEntity {
    /**
     * Left null when the JSON has no data key, so callers check it before reading any flag.
     */
    private ArticleAuthorStatusData data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a new instance rather than filling this one. The object parse is called on keeps
        // its old fields, so the caller must use the returned value.
        return GsonFactory.getGson().fromJson(jsonString,ArticleAuthorStatusEntity.class);
    }

    public ArticleAuthorStatusData getData() {
        return data;
    }

    public void setData(ArticleAuthorStatusData data) {
        this.data = data;
    }

    /**
     * 作者状态数据:payStatus 0未申请 1 待审核 2通过 3不通过 4正在封禁  ;
     * canPut 是否可以发文  0不可以 1可以 ;
     * miss 错失金额状态 ;
     * moneyList 月份数组;
     * seriesNum 断更文章天数
     */
    public static class ArticleAuthorStatusData {
        /**
         * Named values for payStatus; compare getPayStatus() against these instead of the raw
         * numbers 0 to 4.
         */
        public static final int PAY_STATUS_NONE = 0;
        public static final int PAY_STATUS_AUDIT = 1;
        public static final int PAY_STATUS_PASS = 2;
        public static final int PAY_STATUS_UNPASS = 3;
        public static final int PAY_STATUS_REJECT = 4;

        /**
         * A missing key leaves 0, which by the codes in the class comment reads as not allowed to
         * post.
         */
        private int canPut;
        /**
         * A missing key leaves 0, the same as PAY_STATUS_NONE.
         */
        private int payStatus;
        private ArticleAuthorMissData miss;
        /**
         * Null, not an empty list, when the key is absent.
         */
        private ArrayList<ArticleAuthorMoneyData> moneyList;
        private int seriesNum;

        public int getSeriesNum() {
            return seriesNum;
        }

        public void setSeriesNum(int seriesNum) {
            this.seriesNum = seriesNum;
        }

        public int getCanPut() {
            return canPut;
        }

        public void setCanPut(int canPut) {
            this.canPut = canPut;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public ArticleAuthorMissData getMiss() {
            return miss;
        }

        public void setMiss(ArticleAuthorMissData miss) {
            this.miss = miss;
        }

        public ArrayList<ArticleAuthorMoneyData> getMoneyList() {
            return moneyList;
        }

        public void setMoneyList(ArrayList<ArticleAuthorMoneyData> moneyList) {
            this.moneyList = moneyList;
        }
    }

    /**
     * 错失金额状态:num: 未领取数量;
     * firsttime 错失时间
     */
    public static class ArticleAuthorMissData {
        private int num;
        /**
         * Kept as the raw text from the server; no date parsing happens here.
         */
        private String firsttime;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getFirsttime() {
            return firsttime;
        }

        public void setFirsttime(String firsttime) {
            this.firsttime = firsttime;
        }
    }

    /**
     * 月份数组:money 应得金额;
     * status 打款状态: 0 未到账，1 马上到账,2打款失败
     */
    public static class ArticleAuthorMoneyData {
        private int money;
        /**
         * A missing key leaves 0, which the code table above treats as not yet received.
         */
        private int status;

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
