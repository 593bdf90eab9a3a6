/*
 * Validates phone numbers and passwords for forms. The check methods show a toast through AppUtils
 * naming the first rule that failed and then return false, so callers only need to stop on false
 * and do not show their own message.
 */
package com.pelnetro.jihaipro.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验，不通过时弹出提示
 */
public class InputValidator {
    /**
     * The number must be exactly eleven digits starting with 1 and nothing else: "13800000000"
     * matches, "+8613800000000" does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * 是否为11位手机号
     */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 校验手机号，不通过时提示
     */
    public static boolean checkPhoneNumber(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            AppUtils.showToast("手机号不能为空");
            return false;
        }
        if (!isMobileNumber(mobile)) {
            AppUtils.showToast("请填写正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * 校验密码：6-20位字母或数字，不能含中文，不通过时提示
     */
    public static boolean checkPasswordRules(String password) {
        if (TextUtils.isEmpty(password)) {
            AppUtils.showToast("密码不能为空");
            return false;
        }
        // The character and length rules live in AppUtils.isMixedPassword; only the empty case
        // gets its own message.
        if (!AppUtils.isMixedPassword(password)) {
            AppUtils.showToast("密码为6-20位字母或数字");
            return false;
        }
        return true;
    }
}
