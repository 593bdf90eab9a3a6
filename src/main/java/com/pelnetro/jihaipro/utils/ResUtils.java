/*
 * Static helpers for an Android app that reach resources and system services through the
 * application-wide context from MainApplication.getAppContext(). They cover toasts, the soft
 * keyboard, list measuring and scrolling, password rules, screen and navigation-bar metrics,
 * foreground checks, the clipboard and click debouncing. Most helpers stand alone. The shared
 * state is one cached Toast reused by every toast method and one last-click timestamp kept by
 * checkClickInterval. Every toast path ends in showToastWithDuration, which shows text only on the
 * main thread while this package owns the top task. Password strength builds on isMixedPassword
 * and getUniqueChars, and the scroll helpers post work to the list and report completion through
 * ScrollCallback.
 */
package com.pelnetro.jihaipro.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.IdRes;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResUtils {

    /** 防止连续弹出多个Toast */
    private static Toast toast;
    /** 字符串编码名称 */
    private static final String CHARSET_NAME = "GBK";
    /** 连续点击按钮的时间间隔毫秒数 */
    private static final long CLICK_INTERVAL_MS = 500;
    /** 上一次点击事件的时间戳 */
    private static long lastClickTime = 0L;

    /**
     * The text becomes bytes through the platform default charset, not CHARSET_NAME, so the digest
     * of non-ASCII text depends on that default. A null text throws before hashing. Only the
     * length is logged.
     */
    public static String md5Encode(String text) {
        String md5 = md5Digest(text.getBytes());
        LogUtil.logDebug(StringUtils.class, "MD5Encode text length:" + text.length());
        return md5;
    }

    /**
     * Builds a 32-character lowercase hex string with two digits per digest byte. If MessageDigest
     * cannot be obtained, the exception is printed and whatever was appended so far, here nothing,
     * is returned.
     */
    public static String md5Digest(byte[] bytes) {
        StringBuffer md5 = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte[] buffer = digest.digest();
            for (int i = 0; i < buffer.length; i++) {
                // Masking with 0xFF turns a signed byte into 0..255 before hex conversion. Byte -1
                // becomes 255 and prints as "ff", while byte 10 prints as "a" and the check below
                // pads it to "0a", so each byte keeps exactly two digits.
                String s = Integer.toHexString(buffer[i] & 0xFF);
                if (s.length() < 2) {
                    s = "0" + s;
                }
                md5.append(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5.toString();
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeyboard(View view) {
        // Hiding is keyed on the view's window token, so the view must be attached to the window
        // whose keyboard should close. A null view does nothing.
        if (view == null) {
            return;
        }
        InputMethodManager mgr = (InputMethodManager) MainApplication.getAppContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr == null) {
            return;
        }
        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showToastRes(int resId) {
        // The resource is resolved first, so an unknown id throws Resources.NotFoundException
        // before any toast logic runs.
        showToast(getStringRes(resId));
    }

    /**
     * 显示Toast，取消Toast连续弹出功能
     */
    public static void showToast(CharSequence toastText) {
        showToastWithDuration(toastText, Toast.LENGTH_SHORT);
    }

    public static void showToastWithResFallback(CharSequence toastText, int fallbackResId) {
        // fallbackResId is resolved before toastText is checked, so an invalid id throws even when
        // toastText has text.
        showToastOrDefault(toastText, getStringRes(fallbackResId));
    }

    public static void showToastOrDefault(CharSequence toastText, CharSequence defaultText) {
        // Falls back to defaultText only when toastText is null or empty. If both are empty
        // nothing is shown, because showToastWithDuration ignores empty text.
        toastText = TextUtils.isEmpty(toastText) ? defaultText : toastText;
        showToastWithDuration(toastText, Toast.LENGTH_SHORT);
    }

    /**
     * The duration is applied only when the shared toast is first created. Later calls reuse that
     * toast and change only its text, so the first caller's duration stays for the life of the
     * process.
     */
    public static void showToastWithDuration(CharSequence toastText, int duration) {
        if (!TextUtils.isEmpty(toastText) && isAppInForeground()) {
            // Calls from a background thread return silently instead of posting to the main
            // thread, so such messages are dropped.
            if (!isMainThread()) {
                return;
            }
            // Because one Toast is reused, a new message replaces the text of one already on
            // screen instead of queueing a second toast behind it.
            if (toast == null) {
                toast = ToastFactory.makeToast(MainApplication.getAppContext(),
                        "", duration);
            }
            toast.setText(toastText);
            toast.show();
        }
    }

    public static boolean isMainThread() {
        // Compares the calling thread's Looper with the main Looper. A thread with no Looper
        // yields null and so gives false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 判断本应用是否在前台运行
     */
    private static boolean isAppInForeground() {
        // The app counts as foreground when the top activity of the first running task belongs to
        // this package. A SecurityException from getRunningTasks is printed and counts as not
        // foreground, which also suppresses every toast.
        Context context = MainApplication.getAppContext();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            try {
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                        .getRunningTasks(1);
                ComponentName cn = runningTaskInfos.get(0).topActivity;
                String currentPkgName = cn.getPackageName();
                if (!TextUtils.isEmpty(currentPkgName)
                        && currentPkgName.equals(context.getPackageName())) {
                    return true;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static Drawable getDrawableRes(int resId) {
        // These getters all read from the application context's Resources, so values follow the
        // application's configuration rather than an activity's. A missing id throws
        // Resources.NotFoundException.
        return MainApplication.getAppContext().getResources().getDrawable(resId);
    }

    public static int getColorRes(int resId) {
        return MainApplication.getAppContext().getResources().getColor(resId);
    }

    public static int getColor(int resId) {
        return getColorRes(resId);
    }

    public static ColorStateList getColorStateListRes(int resId) {
        return MainApplication.getAppContext().getResources().getColorStateList(resId);
    }

    public static String getStringRes(int resId) {
        return MainApplication.getAppContext().getResources().getString(resId);
    }

    public static String getString(int resId) {
        return getStringRes(resId);
    }

    public static String[] getStringArrayRes(int resId) {
        return MainApplication.getAppContext().getResources().getStringArray(resId);
    }

    public static String getFormattedString(int formatResId, Object... formatArgs) {
        // formatArgs fill the placeholders of the format string resource. For example, a resource
        // "%1$d items" with argument 3 gives "3 items".
        return MainApplication.getAppContext().getResources().getString(formatResId, formatArgs);
    }

    /**
     * 获取资源中设定的尺寸大小
     */
    public static float getDimensionSize(int resId) {
        // Returns the raw scaled value as a float. The two int variants below round it
        // differently: for 10.6px, getDimensionOffset truncates to 10, while getDimensionPixelSize
        // rounds to 11 and never turns a nonzero size into 0.
        return MainApplication.getAppContext().getResources().getDimension(resId);
    }

    public static int getDimensionOffset(int resId) {
        return MainApplication.getAppContext().getResources().getDimensionPixelOffset(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return MainApplication.getAppContext().getResources().getDimensionPixelSize(resId);
    }

    public static boolean containsPattern(String src, String regex) {
        // Uses find, so a match anywhere counts: src "abc123" with regex "\\d" gives true. The
        // pattern is compiled on every call. A malformed regex is printed and reported as false,
        // the same as null input.
        if (src == null || regex == null) {
            return false;
        }
        try {
            Pattern pattern = Pattern.compile(regex);
            if (pattern.matcher(src).find()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void recycleImageBitmap(ImageView imageView) {
        // Recycles the bitmap but leaves it set on the ImageView, so the caller must replace or
        // clear the drawable before the view draws again; a recycled bitmap cannot be drawn. Only
        // BitmapDrawable content is touched, and other drawables are left alone.
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                // 释放Bitmap存储空间
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

    }

    /**
     * 动态设置ListView的高度
     * 根据子项重新计算listView的高度
     */
    public static void setListViewHeightByChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the existing layout params stay as they are.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each item is built fresh with a null convertView and measured with measure(0, 0). That
        // is an UNSPECIFIED spec in both directions, so items take their natural size, and text
        // that would wrap at the list's width is measured on one line.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // 计算每个Item的高度
            View listItem = listAdapter.getView(i, null, listView);
            // 测量View的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of items and no padding: three 40px items with a 2px
        // divider give 120 + 2 × 2 = 124. The list must already have layout params, since this
        // writes into the existing object and sets it back to trigger a new layout.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 计算ListView的高度
     * 高度等于子项高度的总和、分割线高度的总和，以及上下padding的总和
     */
    public static int getListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Measures items the same way as setListViewHeightByChildren but returns the value instead
        // of applying it, and also counts vertical padding. Three 40px items, a 2px divider and
        // 8px top and bottom padding give 120 + 4 + 16 = 140.
        if (listAdapter == null) {
            return 0;
        }
        int itemTotalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            itemTotalHeight += listItem.getMeasuredHeight();
        }
        // specify the dividers and its paddingTop and paddingBottom
        int dividerTotalHeight = (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        dividerTotalHeight = dividerTotalHeight + listView.getPaddingTop()
                + listView.getPaddingBottom();
        return itemTotalHeight + dividerTotalHeight;
    }

    /**
     * 测量出ListView的宽度和高度
     * 高度等于各子项高度+各子项间分割线的高度+上下padding
     * 宽度等于子项中最大宽度+左右padding
     */
    public static void measureListView(ListView listView, int[] outSize) {
        // Writes width to outSize[0] and height to outSize[1]. When outSize is too short or there
        // is no adapter, it returns without touching the array, so the caller's preset values
        // remain.
        if (outSize == null || outSize.length < 2) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int childTotalHeight = 0;
        int childMaxWidth = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // 计算每个Item的高度
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            childTotalHeight += listItem.getMeasuredHeight();
            // 子项最大宽度
            int childWidth = listItem.getMeasuredWidth();
            if (childMaxWidth < childWidth) {
                childMaxWidth = childWidth;
            }
        }
        // specify the dividers and its paddingTop and paddingBottom
        int dividerTotalHeight = (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        dividerTotalHeight = dividerTotalHeight + listView.getPaddingTop()
                + listView.getPaddingBottom();
        int listViewHeight = childTotalHeight + dividerTotalHeight;
        // Width is the widest measured item plus horizontal padding. Items 100px and 150px wide
        // with 10px left and right padding give 170.
        int listViewWidth = childMaxWidth
                + listView.getPaddingLeft() + listView.getPaddingRight();
        outSize[0] = listViewWidth;
        outSize[1] = listViewHeight;
    }

    /**
     * 校验密码，必须同时包含字母和数字，6-16位。
     */
    public static boolean isLetterDigitPassword(String pwd) {
        // Length must be 6 to 16 inclusive. find looks for a letter and a digit anywhere, and
        // other characters are not rejected, so "ab12!@" passes while "abcdef" and "123456" fail.
        if (pwd == null
                || pwd.length() < 6
                || pwd.length() > 16) {
            return false;
        }
        try {
            Pattern patternLetter = Pattern.compile("[a-zA-Z]+");
            Pattern patternDigit = Pattern.compile("[0-9]+");
            Matcher matcherLetter = patternLetter.matcher(pwd);
            Matcher matcherDigit = patternDigit.matcher(pwd);
            if (!matcherLetter.find() || !matcherDigit.find()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 校验密码，必须包含字母、数字中的一个，可同时包含多个字符，不能包含中文，长度6-20位
     */
    public static boolean isMixedPassword(String pwd) {
        // Length must be 6 to 20 inclusive. Any ideograph in the filtered range rejects the text;
        // after that one ASCII letter or digit is enough, so "abc!!!" passes and "!!!!!!" fails.
        if (pwd == null
                || pwd.length() < 6
                || pwd.length() > 20) {
            return false;
        }
        try {
            Pattern patternLetter = Pattern.compile("[a-zA-Z]+");
            Pattern patternDigit = Pattern.compile("[0-9]+");
            Matcher matcherLetter = patternLetter.matcher(pwd);
            Matcher matcherDigit = patternDigit.matcher(pwd);
            //过滤掉中文
            Pattern patternFilter = Pattern.compile("[\\u4e00-\\u9fa5]");
            Matcher matcherFilter = patternFilter.matcher(pwd);
            if (matcherFilter.find()) {
                return false;
            }
            return matcherLetter.find() || matcherDigit.find();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * matches requires the whole string to be ASCII letters and digits, so "abc123" gives true and
     * "abc 123" or "" give false. A null string makes matcher throw NullPointerException, which
     * the catch turns into false.
     */
    public static boolean isAlphanumeric(String str) {
        try {
            //只包含数字和字母
            Pattern patternAlphanumeric = Pattern.compile("[0-9a-zA-Z]+");
            Matcher matcherAlphanumeric = patternAlphanumeric.matcher(str);
            //过滤掉中文
            Pattern patternFilter = Pattern.compile("[\\u4e00-\\u9fa5]");
            Matcher matcherFilter = patternFilter.matcher(str);
            if (matcherFilter.find()) {
                return false;
            }
            if (matcherAlphanumeric.matches()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取密码强度。密码不合法返回-1；只包含字母、数字、特殊字符中的一种为2；
     * 包含两种时长度不超过9位为3，否则为4；包含三种时长度不超过9位为4，否则为5
     */
    public static int getPasswordStrength(String pwd) {
        // Returns -1 for null or anything isMixedPassword rejects, and otherwise 2 to 5. Kinds are
        // counted on the de-duplicated characters, but the length threshold uses the full
        // password. "abc123" has two kinds and length 6, giving 3. "abc123!@#x" has three kinds
        // and length 10, giving 5. "aaaaaaa" has one kind, giving 2.
        if (pwd == null) {
            return -1;
        }
        LogUtil.logDebug(ResUtils.class, "pwd length:" + pwd.length());
        if (!isMixedPassword(pwd)) {
            return -1;
        }
        int passLv;
        //先剔除重复的字符，得到不重复的字符串。
        String uniqueStr = getUniqueChars(pwd);
        LogUtil.logDebug(ResUtils.class, "uniqueStr length:" + uniqueStr.length());
        int strLen = uniqueStr.length();
        int pwdLen = pwd.length();
        //验证字符是否是连续的，结果未使用
        isAscendingSequence(pwd);
        //包含的类型：字母、数字、特殊字符，包含记为1
        int containAbc = 0;
        int containNum = 0;
        int containSpecialChar = 0;
        // Anything that is not an ASCII letter or digit counts as special, including spaces and
        // non-ASCII letters. A password that reaches here always has at least one kind, because
        // isMixedPassword required a letter or digit.
        for (int i = 0; i < strLen; i++) {
            char item = uniqueStr.charAt(i);
            if ((item >= 'a' && item <= 'z') || (item >= 'A' && item <= 'Z')) {
                containAbc = 1;
            } else if (item >= '0' && item <= '9') {
                containNum = 1;
            } else {
                containSpecialChar = 1;
            }
        }
        LogUtil.logDebug(ResUtils.class, "containAbc:" + containAbc + " containNum:" + containNum
                + " containSpecialChar:" + containSpecialChar);
        switch (containAbc
                + containNum
                + containSpecialChar) {
            case 3:
                passLv = pwdLen > 9 ? 5 : 4;
                break;
            case 2:
                passLv = pwdLen > 9 ? 4 : 3;
                break;
            default:
                passLv = 2;
                break;
        }
        LogUtil.logDebug(ResUtils.class, "passLv:" + passLv);
        return passLv;
    }

    /**
     * 获取不重复的字符串，重复的字符只保留第一次出现的。例如："a12b1c23"-->"a12bc3"
     */
    public static String getUniqueChars(String value) {
        // Keeps the first occurrence of each character in order and is case-sensitive: "aabba"
        // becomes "ab", and "aA" stays "aA". An empty piece from split is never appended, because
        // indexOf("") returns 0 on any buffer.
        if (value == null) {
            return null;
        }
        String[] valueArr = value.split("");
        StringBuffer uniqueValue = new StringBuffer();
        for (String temp : valueArr) {
            if (uniqueValue.indexOf(temp) < 0) {
                uniqueValue.append(temp);
            }
        }
        return uniqueValue.toString();
    }

    /**
     * 判断是否是升序连续的字符串，例如：123，789，abc，ABC
     */
    public static boolean isAscendingSequence(String value) {
        // Each character must be followed by the character whose code is one higher. The last
        // character compares against its own successor, so it always passes. "abc" gives true,
        // "abd" gives false at d, and empty or one-character text gives true. Digits do not wrap
        // here: "90" gives false, and "9:" gives true because ':' follows '9' in code order.
        if (value == null) {
            return true;
        }
        int strLen = value.length();
        for (int i = 0; i < strLen; ) {
            int pre = value.charAt(i) + 1;
            i++;
            char cur = (char) pre;
            if (i < strLen) {
                cur = value.charAt(i);
            }
            if (cur != pre) {
                LogUtil.logDebug(ResUtils.class, "字符串不连续！");
                return false;
            }
        }
        return true;
    }

    /**
     * 是否是重复字符，如"AAA"，"bbb"，重复字符，至少两个相同字符。
     */
    public static boolean isRepeatedChar(String value) {
        // null counts as repeated, and text of length 0 or 1 does not. Otherwise every character
        // must equal the first, so "aa" gives true and "aab" gives false.
        if (value == null) {
            return true;
        }
        int strLen = value.length();
        if (strLen <= 1) {
            return false;
        }
        char temp = value.charAt(0);
        for (int i = 1; i < strLen; i++) {
            if (temp != value.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 数字是否升序连续，9之后接0也视为连续。不全是数字时返回true。
     */
    public static boolean isAscendingDigits(String value) {
        // Only all-digit text is checked; anything else, including the empty string, returns true.
        // Each digit must be followed by the next one, with 0 following 9: "7890" gives true,
        // "135" gives false, and a single digit gives true.
        if (value == null) {
            return true;
        }
        if (!isAllDigits(value)) {
            //不是全是数字则终止验证
            return true;
        }
        int strLen = value.length();
        for (int i = 0; i < strLen - 1; ) {
            char pre = value.charAt(i);
            //9之后视为0
            char suff = (char) (pre + 1);
            if (pre == '9') {
                suff = '0';
            }
            char cur = value.charAt(i + 1);
            if (cur != suff) {
                return false;
            }
            i++;
        }
        return true;
    }

    /**
     * The anchors make find act as a full match over ASCII digits only. null counts as all digits,
     * while the empty string does not, since + needs at least one digit.
     */
    public static boolean isAllDigits(String value) {
        if (value == null) {
            return true;
        }
        Pattern regex = Pattern.compile("^[0-9]+$");
        Matcher matcher = regex.matcher(value);
        return matcher.find();
    }

    public static void setTextAndMoveCursorToEnd(EditText editText, CharSequence text) {
        // Empty text is ignored, so this cannot clear the field. The cursor goes after the last
        // character by selecting an empty range at the text's length.
        if (editText == null || TextUtils.isEmpty(text)) {
            return;
        }
        editText.setText(text);
        // 将光标移动到文字末尾
        if (editText.getText() instanceof Spannable) {
            Spannable spannable = (Spannable) editText.getText();
            Selection.setSelection(spannable, spannable.length());
        }
    }

    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    public static LayoutInflater getLayoutInflater() {
        // The inflater comes from the application context, so inflated views use the application's
        // theme rather than an activity's.
        return (LayoutInflater) MainApplication.getAppContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static View inflateView(int layoutResId) {
        // With no parent, the layout_ attributes on the layout's root are not applied, so the
        // returned view has no layout params until it is added to a container.
        return inflateViewWithParent(layoutResId, null);
    }

    public static View inflateViewWithParent(int layoutResId, ViewGroup container) {
        // With a non-null container, the inflated view is attached to it and the container itself
        // is returned, not the new view.
        return getLayoutInflater().inflate(layoutResId, container);
    }

    public static Resources getResources() {
        return MainApplication.getAppContext().getResources();
    }

    public static Animation loadAnimation(int animResId) {
        return AnimationUtils.loadAnimation(MainApplication.getAppContext(), animResId);
    }

    public static Uri getResourceUri(int resId) {
        return Uri.parse("android.resource://"
                + MainApplication.getAppContext().getPackageName() + "/" + resId);
    }

    public static String getResourceUriString(int resId) {
        return "android.resource://"
                + MainApplication.getAppContext().getPackageName() + "/" + resId;
    }

    /**
     * 查看指定包名的应用程序是否安装
     */
    public static boolean isPackageInstalled(String packageName) {
        // Any package the lookup finds counts as installed. Only NameNotFoundException clears the
        // result, and the activity data requested by GET_ACTIVITIES is not read.
        PackageManager packageManager = MainApplication.getAppContext().getPackageManager();
        boolean ret = true;
        try {
            packageManager
                    .getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            ret = false;
        }
        return ret;
    }

    /**
     * 重启功能
     */
    public static void restartApp() {
        // Starts the package's launch activity from the application context. SINGLE_TOP with
        // CLEAR_TOP removes activities above an existing launcher instance in its task and hands
        // it the intent through onNewIntent instead of recreating it. The process itself keeps
        // running.
        Context context = MainApplication.getAppContext();
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(
                        context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Keeps the first three and last four characters around four asterisks, so "13812345678"
     * becomes "138****5678". Text shorter than 7 characters is returned unchanged.
     */
    public static String maskPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber;
        }
        int TEMPORARY = 7;
        if (phoneNumber.length() >= TEMPORARY) {
            return phoneNumber.substring(0, 3) + "****"
                    + phoneNumber.substring(phoneNumber.length() - 4);
        }
        return phoneNumber;
    }

    /**
     * Swaps the text around the first delimiter: "a-b" with "-" gives "b-a", and "a-b-c" gives
     * "b-c-a", because later delimiters stay in the suffix. Text without the delimiter comes back
     * unchanged. The suffix starts one character past the delimiter's index.
     */
    public static String rotateByDelimiter(String source, String delimiter) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }

        int delimiterIndex = source.indexOf(delimiter);
        if (delimiterIndex < 0 || delimiterIndex >= source.length()) {
            return source;
        }

        String prefix = source.substring(0, delimiterIndex);
        String suffix = source.substring(delimiterIndex + 1);
        return suffix + delimiter + prefix;
    }

    public static int getMemoryCacheSize(Context context) {
        // getMemoryClass is in megabytes, so a memory class of 192 gives 192 × 1024 × 1024 / 8 =
        // 25,165,824 bytes. Returns 0 when no ActivityManager is available.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        // 取应用可用内存的1/8
        return 1024 * 1024 * am.getMemoryClass() / 8;
    }

    /**
     * 隐藏输入键盘，使输入法不再显示
     */
    public static void hideInputMethod(View onView) {
        // Same effect as hideSoftKeyboard: hides the keyboard for the view's window and ignores a
        // null view.
        if (onView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) MainApplication.getAppContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(onView.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(View targetView) {
        if (targetView == null) {
            return;
        }
        // Focus is requested first because showSoftInput targets the view that should receive
        // input. The request has no effect on a view that cannot take focus.
        targetView.requestFocus();
        // 显示输入法
        InputMethodManager imm = (InputMethodManager) MainApplication.getAppContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(targetView, 0);
        }
    }

    public static Context getAppContext() {
        return MainApplication.getAppContext();
    }

    public static void setTextIfNotEmpty(TextView textView, String text) {
        // Null or empty text leaves the current text in place, so this cannot clear a TextView.
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        textView.setText(text);
    }

    public static int getMinScreenSide() {
        // Returns the shorter side in pixels regardless of orientation: 1080 × 1920 in portrait
        // and 1920 × 1080 in landscape both give 1080.
        Resources resources = MainApplication.getAppContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return screenWidth <= screenHeight ? screenWidth : screenHeight;
    }

    public static DisplayMetrics getDisplayMetrics2() {
        return MainApplication.getAppContext().getResources().getDisplayMetrics();
    }

    public static int getRandomInt(int randoms) {
        // Returns a value from 0 to randoms - 1, using a new Random on each call. Random.nextInt
        // throws IllegalArgumentException when randoms is 0 or less.
        Random random = new Random();
        return random.nextInt(randoms);
    }

    /**
     * @param oldData 历史数据
     * @param newData 新数据
     */
    public static FootballDetailActivity.OddsTrend getTrend(float oldData, float newData) {
        // Equal values give SAME, using exact float comparison. Negative old values compare by
        // size, so a more negative new value is RISE: old -0.5 and new -0.75 gives RISE, and a new
        // value of 0 or more also gives RISE. For an old value of 0 or more, a positive new value
        // gives RISE if larger (0.5 to 0.75) and LOWER otherwise, and a new value of 0 or below
        // gives LOWER.
        if (oldData == newData) {
            return FootballDetailActivity.OddsTrend.SAME;
        }
        if (oldData < 0) {
            if (newData < 0) {
                return newData < oldData
                        ? FootballDetailActivity.OddsTrend.RISE : FootballDetailActivity.OddsTrend.LOWER;
            } else {
                return FootballDetailActivity.OddsTrend.RISE;
            }
        }
        if (newData > 0) {
            return newData > oldData
                    ? FootballDetailActivity.OddsTrend.RISE : FootballDetailActivity.OddsTrend.LOWER;
        }
        return FootballDetailActivity.OddsTrend.LOWER;
    }

    /**
     * 像素转dp
     */
    public static int pxToDp(Context context, float pixel) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest whole number.
        // 100px at density 3.0 is 33.33 + 0.5, giving 33; 16dp at density 2.75 is 44 + 0.5, giving
        // 44.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pixel / scale + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 像素转sp
     */
    public static int pxToSp(Context context, float pixel) {
        // scaledDensity includes the user's font scale, so density 2.0 with font scale 1.3 gives
        // 2.6. spToPx then turns 14sp into 36.4 + 0.5, giving 36px, with the same rounding as
        // here.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pixel / scale + 0.5f);
    }

    public static int spToPx(Context context, float pixel) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pixel * scale + 0.5f);
    }

    public static float parseFloatSafe(String value) {
        // Only null and empty text map to 0. Any other text that is not a number still throws
        // NumberFormatException from Float.parseFloat.
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        return Float.parseFloat(value);
    }

    public static boolean isAppInBackground() {
        // Gives true only when the top task's top activity belongs to another package. A null or
        // empty task list counts as not in background, so this is not simply the negation of
        // isAppInForeground.
        Context context = MainApplication.getAppContext();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        if (runningTaskInfos != null
                && !runningTaskInfos.isEmpty()) {
            ActivityManager.RunningTaskInfo taskInfo = runningTaskInfos.get(0);
            ComponentName currentTopActivity = taskInfo.topActivity;
            String currentTopPackageName = currentTopActivity.getPackageName();
            String appPkgName = context.getPackageName();
            if (!currentTopPackageName.equals(appPkgName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppActiveForeground() {
        // The process is matched by a name equal to the package name, so components in a
        // separately named process are not considered. It then needs an importance of FOREGROUND
        // or VISIBLE, keyguard not restricting input, the screen on, and this package on the top
        // task. Failing any one of these gives false, so a locked phone with the app still on top
        // returns false.
        Context context = MainApplication.getAppContext();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager)
                context.getSystemService(Context.KEYGUARD_SERVICE);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        String currentTopPackageName = null;

        String appPkgName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
                .getRunningAppProcesses();
        if (processInfos == null || processInfos.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (TextUtils.equals(processInfo.processName, appPkgName)) {
                // The value named foreground is true when the importance is neither FOREGROUND nor
                // VISIBLE, which makes it one of the reasons to return false below.
                boolean foreground = processInfo.importance
                        != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && processInfo.importance
                        != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                boolean locked = keyguardManager.inKeyguardRestrictedInputMode();
                boolean poweroff = !powerManager.isScreenOn();
                if (foreground || locked || poweroff) {
                    return false;
                }
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                        .getRunningTasks(1);
                if (runningTaskInfos != null
                        && !runningTaskInfos.isEmpty()) {
                    ActivityManager.RunningTaskInfo taskInfo = runningTaskInfos.get(0);
                    ComponentName currentTopActivity = taskInfo.topActivity;
                    currentTopPackageName = currentTopActivity.getPackageName();
                    if (currentTopPackageName.equals(appPkgName)) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    public static boolean isAppInteractive() {
        // Runs the same checks as isAppActiveForeground except process importance; only keyguard,
        // screen state and the top task decide.
        Context context = MainApplication.getAppContext();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager)
                context.getSystemService(Context.KEYGUARD_SERVICE);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        String currentTopPackageName = null;

        String appPkgName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
                .getRunningAppProcesses();
        if (processInfos == null || processInfos.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (TextUtils.equals(processInfo.processName, appPkgName)) {
                boolean locked = keyguardManager.inKeyguardRestrictedInputMode();
                boolean poweroff = !powerManager.isScreenOn();
                if (locked || poweroff) {
                    return false;
                }
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                        .getRunningTasks(1);
                if (runningTaskInfos != null
                        && !runningTaskInfos.isEmpty()) {
                    ActivityManager.RunningTaskInfo taskInfo = runningTaskInfos.get(0);
                    ComponentName currentTopActivity = taskInfo.topActivity;
                    currentTopPackageName = currentTopActivity.getPackageName();
                    if (currentTopPackageName.equals(appPkgName)) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    public static boolean isTopActivity(Context context,
                                        Class<? extends Activity> clazz) {
        // App state is checked before the task lookup, so a locked screen or hidden app reports
        // false even if the class is on top. The comparison uses the fully qualified class name,
        // so a subclass of clazz on top does not match. context is used only to reach the
        // ActivityManager.
        if (!isAppActiveForeground()) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                    .getRunningTasks(1);
            ComponentName cn = runningTaskInfos.get(0).topActivity;
            String className = cn.getClassName();
            if (TextUtils.isEmpty(className)) {
                return false;
            }
            if (className.equals(clazz.getName())) {
                return true;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获得虚拟按键的高度，避免内容被遮挡或顶飞
     */
    public static int getNavigationBarHeight(Context context) {
        // On one device brand the height comes from a reflected framework dimension. Elsewhere it
        // comes from the framework "navigation_bar_height" dimension, and only when
        // hasNavigationBar says a bar exists. A result of 0 means no bar or a failed lookup.
        int result = 0;
        if (isMeizuDevice()) {
            result = getMeizuNavBarHeight(context);
        } else {
            if (hasNavigationBar(context)) {
                Resources res = context.getResources();
                int resId = res.getIdentifier("navigation_bar_height", "dimen", "android");
                if (resId > 0) {
                    result = res.getDimensionPixelSize(resId);
                }
            }
        }
        return result;
    }

    @SuppressLint("NewApi")
    public static boolean hasNavigationBar(Context context) {
        // Starts from the framework's config_showNavigationBar flag, then lets the
        // qemu.hw.mainkeys system property override it. "1" means hardware keys and no bar, "0"
        // forces a bar, and any other value, including an unset property, keeps the flag. Without
        // the framework flag, a bar is assumed whenever there is no permanent menu key.
        boolean hasNavigationBar = false;
        Resources res = context.getResources();
        int resId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resId != 0) {
            hasNavigationBar = res.getBoolean(resId);
            String sNavBarOverride = null;
            if (Build.VERSION.SDK_INT > 18) {
                sNavBarOverride = getSystemPropertyMainKeys();
            }
            if (sNavBarOverride != null) {
                if ("1".equals(sNavBarOverride)) {
                    hasNavigationBar = false;
                } else if ("0".equals(sNavBarOverride)) {
                    hasNavigationBar = true;
                }
            }
        } else {
            hasNavigationBar = !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        return hasNavigationBar;
    }

    private static String getSystemPropertyMainKeys() {
        // Calls the hidden SystemProperties.get(String) through reflection. It returns null below
        // API 19 or when any Throwable occurs, and the caller then keeps the framework flag.
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                @SuppressWarnings("PrivateApi") Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return sNavBarOverride;
    }

    private static boolean isMeizuDevice() {
        // Build.BRAND is compared exactly and case-sensitively, so any other spelling of the brand
        // takes the generic path.
        return Build.BRAND.equals("Meizu");
    }

    private static int getMeizuNavBarHeight(Context context) {
        // Reads a resource id stored as a static int field on the internal framework R$dimen
        // class. Field.get ignores the instance for a static field. The value's text is parsed
        // back to an int id and then converted to pixels. Any failure is printed and yields 0.
        int navHeight = 0;
        Class<?> c = null;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("mz_action_button_min_height");
            int height = Integer.parseInt(field.get(obj).toString());
            navHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return navHeight;
    }
    
    public static int parseColorSafe(String colorString) {
        // Accepts whatever Color.parseColor accepts, so "#FF0000" gives 0xFFFF0000. Empty or
        // unparsable text gives 0, which is also fully transparent black, so the two cases cannot
        // be told apart.
        int color = 0;
        if (!TextUtils.isEmpty(colorString)) {
            try {
                color = Color.parseColor(colorString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    public static void showToastWithFallback(String toastText, String fallbackText) {
        // When both texts are empty nothing is shown, because showToast ignores empty text.
        if (TextUtils.isEmpty(toastText)) {
            showToast(fallbackText);
        } else {
            showToast(toastText);
        }
    }

    public static void showToastOrRes(CharSequence toastText, int fallbackResId) {
        // The fallback resource is resolved only when toastText is empty, unlike
        // showToastWithResFallback, which always resolves it.
        if (TextUtils.isEmpty(toastText)) {
            showToastRes(fallbackResId);
        } else {
            showToast(toastText);
        }
    }

    /**
     * 检查是否双击
     */
    public static boolean isDoubleClick() {
        return checkClickInterval(CLICK_INTERVAL_MS);
    }

    /**
     * 检查单击是否间隔过快
     * @param intervalMs 两次单击事件的时间间隔毫秒数
     * @return true 表示单击事件间隔小于{@code intervalMs}, 可视为双击。
     */
    public static boolean checkClickInterval(long intervalMs) {
        // Accepted clicks reset the timestamp and rejected ones do not, so the window never
        // extends: with 500ms, clicks at 1000, 1300 and 1600 give false, true, false. A gap of 0,
        // or a negative gap after a clock change, counts as a new click. The timestamp is shared
        // by all callers, so taps on two different buttons within the interval also count as a
        // double click.
        boolean isDoubleClick = false;
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        if (0 < timeInterval && timeInterval < intervalMs) {
            isDoubleClick = true;
        } else {
            lastClickTime = currentTime;
        }
        return isDoubleClick;
    }

    /**
     * 列表滚动到顶部
     * @param callback 列表自动滚动到顶部后回调接口
     */
    public static void scrollToTop(final AbsListView absListView, final ScrollCallback callback) {
        scrollToPosition(absListView, 0, callback);
    }

    /** 滚动完成回调接口 */
    public interface ScrollCallback {
        /**
         * 列表自动滚动到指定位置后的回调接口
         */
        void onComplete();
    }

    public static void scrollToPosition(final AbsListView absListView,
                                        final int position, final ScrollCallback callback) {
        // A null list or negative position does nothing, and the callback never fires. If item 0
        // is already the first visible item, the callback runs at once without scrolling, whatever
        // position was requested. Otherwise the list's scroll listener is replaced and later set
        // to null, so a caller's own listener must be installed again.
        if (absListView == null || position < 0) {
            return;
        }
        if (absListView.getFirstVisiblePosition() == 0) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        absListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Idle arrives once the smooth scroll stops. The listener is removed first so this
                // runs only once, and setSelection then lands exactly on position even if the
                // smooth scroll stopped short of it.
                if (scrollState == SCROLL_STATE_IDLE) {
                    absListView.setOnScrollListener(null);
                    absListView.post(new Runnable() {
                        @Override
                        public void run() {
                            absListView.setSelection(position);
                            if (callback != null) {
                                callback.onComplete();
                            }
                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
        // The smooth scroll is queued on the view, so it starts after this method returns. By then
        // the listener above is in place to see its idle state.
        absListView.post(new Runnable() {
            @Override
            public void run() {
                absListView.smoothScrollToPositionFromTop(position, 0);
            }
        });
    }

    /**
     * 列表延迟滚动到顶部
     * @param callback 列表自动滚动到顶部后回调接口
     */
    public static void scrollToTopDelayed(final AbsListView absListView, ScrollCallback callback) {
        // Jumps to within three rows of the top and then smooth scrolls the rest, so a long list
        // reaches the top quickly.
        scrollToPositionSmooth(absListView, 3, callback);
    }

    public static void scrollToPositionSmooth(final AbsListView absListView,
                                              final int position, final ScrollCallback callback) {
        // Position 0 or less returns without a callback. If item 0 is already first visible, the
        // callback runs at once.
        if (absListView == null || position <= 0) {
            return;
        }
        if (absListView.getFirstVisiblePosition() == 0) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        ListAdapter adapter = absListView.getAdapter();
        // Jumps to row position - 1 only when the adapter has at least position items and the list
        // is scrolled past them. With position 3 and first visible row 50, it jumps to row 2 and
        // leaves two rows to animate. Otherwise it jumps straight to row 0, and the first poll
        // reports that as done.
        if (adapter == null || adapter.getCount() < position
                || absListView.getFirstVisiblePosition() < position) {
            absListView.setSelection(0);
        } else {
            absListView.setSelection(position - 1);
        }
        absListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-issues smoothScrollToPosition(0) and polls every millisecond through
                // postDelayed(this, 1) until row 0 is first visible. Only then does it fire the
                // callback, once.
                absListView.smoothScrollToPosition(0);
                if (absListView.getFirstVisiblePosition() == 0) {
                    if (callback != null) {
                        callback.onComplete();
                    }
                } else {
                    absListView.postDelayed(this, 1);
                }
            }
        }, 1);
    }

    /**
     * 箭头由下往上
     */
    public static void rotateToOpen(View imageArrow) {
        // Rotates from 0 to 180 degrees over 300ms and keeps the end angle because fillAfter is
        // true. rotateToClose runs the reverse, from 180 back to 0.
        rotateView(imageArrow, 0, 180, 300, true);
    }

    /**
     * 箭头由上往下
     */
    public static void rotateToClose(View imageArrow) {
        rotateView(imageArrow, 180, 0, 300, true);
    }

    public static void rotateView(View imageArrow, float fromDegress, float toDegress,
                                  int duration, boolean fillAfter) {
        if (imageArrow == null) {
            return;
        }
        // The pivot is the view's center in its own coordinates, taken from its current size. A
        // view not yet laid out is 0 × 0, so it turns around its top-left corner.
        float centerX = imageArrow.getWidth() / 2.0f;
        float centerY = imageArrow.getHeight() / 2.0f;
        RotateAnimation rotateAnimation =
                new RotateAnimation(fromDegress, toDegress, centerX, centerY);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillAfter(fillAfter);
        imageArrow.startAnimation(rotateAnimation);
    }

    /**
     * 清空集合内容
     */
    public static void clearList(List list) {
        if (list != null) {
            list.clear();
        }
    }

    public static void clearMap(Map map) {
        if (map != null) {
            map.clear();
        }
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V findViewByIdSafe(View rootView, @IdRes int id) {
        if (rootView != null) {
            return (V) rootView.findViewById(id);
        }
        return null;
    }

    public static boolean copyToClipboard(Context context, CharSequence label,
                                          CharSequence copyContent) {
        // Places a plain-text clip on the primary clipboard. A return of true only means the clip
        // was handed to the ClipboardManager.
        ClipboardManager clipboardManager = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clipData = ClipData.newPlainText(label, copyContent);
            clipboardManager.setPrimaryClip(clipData);
            return true;
        }
        return false;
    }

    public static CharSequence[] getClipboardText(Context context) {
        // Returns null when there is no clipboard service or no primary clip. Otherwise it returns
        // a two-slot array in which either slot can be null: the label when there is no
        // description, the text for an item without text such as a URI-only item. Only the first
        // item is read.
        ClipboardManager clipboardManager = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return null;
        }
        CharSequence[] contents = null;
        if (clipboardManager.hasPrimaryClip()) {
            //获得系统剪贴板中的内容（第一项），0-label;1-content;
            contents = new CharSequence[2];
            ClipData clipData = clipboardManager.getPrimaryClip();
            ClipDescription clipDescription = clipData.getDescription();
            if (clipDescription != null) {
                contents[0] = clipDescription.getLabel();
            }
            if (clipData.getItemCount() > 0) {
                contents[1] = clipData.getItemAt(0).getText();
            }
        }
        return contents;
    }

    public static Bitmap decodeBitmapRes(int resId) {
        // Decodes with the resources' density scaling applied, and returns null when the resource
        // cannot be decoded as a bitmap.
        return BitmapFactory.decodeResource(getResources(), resId);
    }
}
