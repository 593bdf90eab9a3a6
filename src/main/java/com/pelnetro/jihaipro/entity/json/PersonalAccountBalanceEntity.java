/*
 * Deserializes an account-balance response whose data holds three amounts. Each amount is kept as
 * the string the server sends.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

public class PersonalAccountBalanceEntity extends BasePagingEngity<PersonalAccountBalanceEntity.PersonalAccountReadData> {

    /**
     * No post-step runs, so fromJson's result, including null for null or empty input, is returned
     * as is.
     */
    @Override
    public IEntity parse(String jsonData) {
        return GsonFactory.getGson().fromJson(jsonData, PersonalAccountBalanceEntity.class);
    }

    public static class PersonalAccountReadData {
        /**
         * Amounts stay strings. Arithmetic needs parsing first, e.g. new BigDecimal(balance),
         * which throws on a null or empty value.
         */
        private String balance;//金额
        private String news_balance;//悬赏金额
        private String reward_balance;//红包金额


        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getNews_balance() {
            return news_balance;
        }

        public void setNews_balance(String news_balance) {
            this.news_balance = news_balance;
        }

        public String getReward_balance() {
            return reward_balance;
        }

        public void setReward_balance(String reward_balance) {
            this.reward_balance = reward_balance;
        }

    }
}
