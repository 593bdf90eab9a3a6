/*
 * Deserializes one page of personal account entries together with the current balance. data holds
 * the record list, currentPage, pageCount and a nested balance object. Each record has an int
 * type, an amount and a payment time, and amounts are kept as strings. parse returns a new
 * Gson-built instance.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 个人账户明细
 */
public class PersonalAccountEntity extends BaseEntity {
    private PersonalAccountData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, PersonalAccountEntity.class);
    }

    public static class AccountBalanceItem {
        private String balance;

        public String getBalance() {
            return balance;
        }
    }

    public static class PersonalAccountData {
        private List<PersonalAccountItem> record;
        private int currentPage;
        private int pageCount;
        /**
         * The balance arrives as an object with its own balance string, so the value is read as
         * getData().getBalance().getBalance(). Either level may be null.
         */
        private AccountBalanceItem balance;

        public List<PersonalAccountItem> getRecord() {
            return record;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageCount() {
            return pageCount;
        }

        public AccountBalanceItem getBalance() {
            return balance;
        }
    }

    public static class PersonalAccountItem {
        private int type;
        private String money;
        private String pay_time;

        public int getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public String getPay_time() {
            return pay_time;
        }
    }

    public PersonalAccountData getData() {
        return data;
    }
}
