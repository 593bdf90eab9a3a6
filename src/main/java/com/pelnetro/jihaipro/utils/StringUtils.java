/*
 * Static helpers that turn strings and numbers into display text. They format numbers, money and
 * percentages, and parse strings into numbers with fallbacks. They build SpannableStrings whose
 * spans color, bold or resize ranges found by index or by regular expression. They also hash bytes
 * to hex and pull pieces out of URLs and key-value strings. Many of them return null for a null
 * input string, and they catch exceptions by printing the stack trace instead of throwing. The
 * span helpers share the number patterns declared below, and the range helpers clamp start and end
 * the same way before calling setSpan.
 */
package com.pelnetro.jihaipro.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static. The only mutable static state is domainSuffixSet, which extractDomain
 * fills on demand.
 */
public class StringUtils {
	public static final String EMPTY = "";
	public static final String ZERO = "0";
	public static final String SPACE = " ";
	/**
	 * formatSignedMoney puts this before positive amounts.
	 */
	public static final String PLUS = "+";

	/**
	 * 正则表达式
	 */
	private static final String NUMBER_PERCENT_REGEX = "(-?[0-9]+)(,[0-9]+)*(\\.[0-9]+)?(\\%)?";

	/**
	 * Matches a run of numbers, each followed by optional spaces, so colorNumberGroups treats "10
	 * 20 " in "10 20 x 30" as a single span that includes the trailing space.
	 */
	private static final String NUMBER_SPACED_REGEX = "([0-9]+(,[0-9]+)*(.[0-9]+)?( )*)+";

	/**
	 * Unsigned number with optional comma groups and a fractional part, such as "1,234.5". There
	 * is no minus sign in it, which lets colorNegativeNumbers look at the character before each
	 * match itself.
	 */
	private static final String NUMBER_REGEX = "([0-9]+)(,[0-9]+)*(\\.[0-9]+)?";

	/**
	 * Charset name passed to getBytes and URLDecoder.decode.
	 */
	private static final String CHARSET_UTF8 = "UTF-8";

	/**
	 * extractDomain fills this from domainSuffixes while it is empty and then uses it to test each
	 * host label.
	 */
	private static HashSet<String> domainSuffixSet = new HashSet<String>();
	/**
	 * extractDomain keeps the trailing labels that appear here, plus the one label in front of
	 * them.
	 */
	private static String[] domainSuffixes = { "cn", "com", "edu", "gov", "net", "org", "biz", "info", "pro", "name", "coop", "jp", "us", "ca", "tw" };

	/**
	 * 使用系统的fromHtml解析Html文本
	 * 
	 * @param textView
	 * @param clickable
	 * @param htmlText
	 *            待解析的html文本
	 */
	public static void setHtmlText(TextView textView, boolean clickable, String htmlText) {
		// Null or empty text leaves the TextView unchanged, so any earlier text stays on screen.
		if (htmlText != null && htmlText.length() > 0) {
			// No ImageGetter is supplied. Tags that fromHtml does not handle itself are passed to
			// HtmlTagHandler.
			Spanned string = Html.fromHtml(htmlText, null, new HtmlTagHandler());
			textView.setText(string);
			if (clickable) {
				textView.setClickable(true);
				// LinkMovementMethod makes the URLSpans in the parsed text respond to taps;
				// setClickable alone does not dispatch them.
				textView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}

	/**
	 * Loads the string resource through AppUtils and renders it by the same rules as setHtmlText,
	 * so an empty resource leaves the view untouched.
	 */
	public static void setHtmlTextFromResource(TextView textView, boolean clickable, int resId) {
		String html = AppUtils.getStringRes(resId);
		setHtmlText(textView, clickable, html);
	}

	/**
	 * Copies each entry into a new JSONObject as a string value. An entry that put rejects with
	 * JSONException is skipped after its stack trace is printed, and the remaining entries are
	 * still copied. A null map throws.
	 */
	public static JSONObject mapToJson(Map<String, String> map) {
		Iterator<Entry<String, String>> iterator = map.entrySet().iterator();
		JSONObject jsonObj = new JSONObject();
		while (iterator.hasNext()) {
			Entry<String, String> entry = iterator.next();
			String key = entry.getKey();
			String val = entry.getValue();
			try {
				jsonObj.put(key, val);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObj;

	}

	/**
	 * Writes one "key:value" line per entry, each ending in a newline, in the map's iteration
	 * order. An empty map gives an empty string.
	 */
	public static String mapToString(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			sb.append(entry.getKey());
			sb.append(":");
			sb.append(entry.getValue());
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Appends each element's toString followed by a newline. A null element throws
	 * NullPointerException.
	 */
	public static <E> String listToString(List<E> list) {
		StringBuilder sb = new StringBuilder();
		for (E item : list) {
			sb.append(item.toString());
			sb.append("\n");
		}
		return sb.toString();
	}

    /** 将包含多个键值的一串字符串转换为Bundle. 格式如: key1=value1#key2=value2
     * @param props 属性字符串
     * @return Bundle.
     */
    public static Bundle parseBundle(String props) {
        // Splits on '#', then splits each pair at its first '=' and trims both sides. "a=1#b =
        // 2=3" gives a to "1" and b to "2=3". A pair without '=' makes substring(0, -1) throw, and
        // a null props throws too. Both are caught and null is returned, not a partial bundle.
        try {
            String[] temps = props.split("#");
            Bundle bundle = new Bundle();
            for (String temp : temps) {
                int index = temp.indexOf("=");
                bundle.putString(temp.substring(0, index).trim(),
                        temp.substring(index + 1).trim());
            }
            return bundle;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param d double
     * @param places int
     * @param omitDecimal boolean, 整数是否省略小数位
     * @return String
     */
    public static String formatDouble(double d, int places, boolean omitDecimal) {
        // With omitDecimal set, whole values lose the decimal point. For 3.0, round gives 3, the
        // difference is 0, and the result is "3". For 3.5 with two places, round gives 4, the
        // difference is not zero, and the result is "3.50".
        if (omitDecimal) {
            double roundValue = Math.round(d);
            boolean integer = (roundValue - d == 0.0);
            if (integer) {
                // String.valueOf on a long avoids the ".0" that a double would print.
                return String.valueOf(((long) d));
            } else {
                // For places 2 the pattern is "%1$.2f". Locale.CHINESE keeps '.' as the decimal
                // separator whatever the device locale is.
                String pattern = "%1$." + places + "f";
                return String.format(Locale.CHINESE, pattern, d);
            }
        } else {
            String pattern = "%1$." + places + "f";
            return String.format(Locale.CHINESE, pattern, d);
        }
    }

    /**
     * @param d double
     * @param places int
     * @return String
     */
    public static String formatDouble(double d, int places) {
        return formatDouble(d, places, false);
    }

    /**
     * @param d double
     * @return String double的字符串形式。
     */
    public static String formatDouble(double d) {
        return formatDouble(d, 2);
    }

    /**
     * @param f float
     * @return String float的字符串形式。
     */
    public static String formatFloat(float f) {
        // The float is widened to double and rounded to two places, so 0.1f prints as "0.10".
        return formatDouble(f, 2);
    }

    /**
     * @param percent 百分比
     * @param places 保留的小数位
     * @return String double的字符串形式。
     */
    public static String formatPercentValue(float percent, int places) {
        // Scales the fraction to percent before formatting: 0.1234f with two places gives
        // "12.34%".
        return formatDouble(100 * percent, places) + "%";
    }

    /**
     * 设置背景资源,同时保持padding不变.
     * 
     * @param view
     * @param drawableRes
     */
    public static void setBackgroundKeepPadding(View view, int drawableRes) {
        // The padding is read before setBackgroundResource because a new drawable can bring its
        // own padding and replace the view's. Writing the saved values back afterwards restores
        // them.
        int paddingTop = view.getPaddingTop();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        view.setBackgroundResource(drawableRes);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Whole amounts are printed as integers with locale grouping: 1200.0 gives "1,200元" in a
     * locale that groups with commas. Other amounts get two decimals and no grouping: 20.1 gives
     * "20.10元". Amounts outside the int range fail the equality test and take the decimal branch.
     */
    public static String formatMoney(final double money) {
        int moneyInt = (int) money;
        if (money == moneyInt) {
            return String.format(Locale.getDefault(), "%,d元", moneyInt);
        } else {
            return String.format(Locale.getDefault(), "%.2f元", money);
        }
    }

    /**
     * 格式化带符号的钱数,例如 +120元、-20.10元.
     *
     * @param amount
     * @return the money formatted string signed.
     */
    public static CharSequence formatSignedMoney(final double amount) {
        // Only positive amounts get an explicit '+'. Negative amounts already carry '-' from the
        // formatting, and zero is printed without a sign.
        if (amount > 0) {
            return StringUtils.PLUS + StringUtils.formatMoney(amount);
        } else {
            return StringUtils.formatMoney(amount);
        }
    }

    /**
     * Convert <cite>***</cite> to <font>***</font><br/>
     * Convert <class="aaaa">***</class> to <color="aaaa">***</color>
     * 
     * @param value
     *            the value to be convert
     * @return the Converted value;
     */
    public static String convertHtmlTags(String value) {
        if (value == null) {
            return null;
        }
        // Plain substring replacement over the whole value, so the words also change in text
        // content outside tags.
        return value.replace("cite", "font").replace("class", "color");
    }

    /**
     * 提取字符串中第一个数.
     * 
     * @param string
     * @return
     */
    public static String extractNumber(String string) {
        // Returns the first match of NUMBER_PERCENT_REGEX, keeping the minus sign, comma groups
        // and percent sign: "rate -1,200.5% today" gives "-1,200.5%". No match gives null.
        if (string == null) {
            return null;
        }
        try {
            Pattern pattern = Pattern.compile(NUMBER_PERCENT_REGEX);
            Matcher matcher = pattern.matcher(string);
            if (matcher.find()) {
                return matcher.group();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
	/**
	 * 为多个数字段中分别使用不同颜色. 将字符串中的所有数字用指定的一组颜色进行渲染, 颜色的数目应该大于数字段的数目
	 * 当colors为null时,将返回的是原始的SpannableString.
	 * 
	 * @param string
	 * @param colors
	 *            指定的颜色数组.
	 * @return
	 */
	public static SpannableString colorNumberGroups(String string, int[] colors) {
		// Colors are used in order, one per spaced number run. Runs beyond the length of colors
		// stay uncolored.
		if (string == null) {
			return null;
		}
		SpannableString spannableString = new SpannableString(string);

		try {
			Pattern pattern = Pattern.compile(NUMBER_SPACED_REGEX);
			Matcher matcher = pattern.matcher(string);
			int index = 0;
			if (colors == null) {
				return spannableString;
			}
			int length = colors.length;

			// find() runs before the index test, so the loop stops when the matches run out or
			// every color has been used once. For "10 20 x 30" with two colors, "10 20 " takes
			// colors[0] and "30" takes colors[1].
			while (matcher.find() && index < length) {// 一次查找一个连续的数字段
				int start = matcher.start();
				int count = matcher.group().length();
				int end = start + count;

				int color = colors[index];
				index++;
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
				// SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the end of a span take its color
				// if the text is later copied into an editable buffer.
				spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return spannableString;
	}
	
    /**
	 * 渲染字符串中的前n个数字段.<p>
     * colors的数目应该小于数字段的数目才有效.
     *
     * @param colors
     *            指定的颜色数组.
     * @return
     */
    public static SpannableString colorNumbers(String string, int[] colors) {
        // Unlike colorNumberGroups, each single number gets its own color, with its minus sign and
        // percent sign included. In "-5% and 7" with one color, only "-5%" is colored.
        if (string == null) {
            return null;
        }
        SpannableString spannableString = new SpannableString(string);

        try {
            Pattern pattern = Pattern.compile(NUMBER_PERCENT_REGEX);
            Matcher matcher = pattern.matcher(string);
            int index = 0;
            if (colors == null) {
                return spannableString;
            }
            int length = colors.length;

            while (matcher.find() && index < length) {// 一次查找一个数字
                int start = matcher.start();
                int count = matcher.group().length();
                int end = start + count;

                int color = colors[index];
                index++;
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * 为字符串中的所有数字使用同样的颜色.
     *
     * @param color 指定的颜色.
     * @return SpannableString
     */
    public static SpannableString colorAllNumbers(String string, int color) {
        // Every number, including its sign and percent, gets the same color.
        if (string == null) {
            return null;
        }
        SpannableString spannableString = new SpannableString(string);

        try {
            Pattern pattern = Pattern.compile(NUMBER_PERCENT_REGEX);
            Matcher matcher = pattern.matcher(string);
            while (matcher.find()) {// 一次查找一个数字
                int start = matcher.start();
                int count = matcher.group().length();
                int end = start + count;

                // A new span is created for each match, because attaching the same span object
                // again moves it instead of adding a second range.
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * 正数使用posColor渲染, 前面带负号的数字(连同负号)使用negColor渲染.
     */
    public static SpannableString colorNegativeNumbers(String string, int posColor, int negColor) {
        // In "up 3, down -4", "3" gets posColor and "-4" gets negColor, with the minus sign inside
        // the colored range.
        if (string == null) {
            return null;
        }
        SpannableString spannableString = new SpannableString(string);

        try {
            Pattern pattern = Pattern.compile(NUMBER_REGEX);
            Matcher matcher = pattern.matcher(string);

            while (matcher.find()) {// 一次查找一个数字
                int start = matcher.start();
                int count = matcher.group().length();
                int end = start + count;

                int color = posColor;
                // The pattern has no sign, so the code checks the character just before the match.
                // If it is '-', the span is widened by one to cover it.
                if (start > 0 && string.charAt(start - 1) == '-') {
                    start--;
                    color = negColor;
                }

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;

    }

    /**
     * 为字符串中的所有数字使用同样的加粗颜色.
     *
     * @param string
     * @param color
     *            指定的颜色.
     * @return
     */
    public static SpannableString boldColorNumbers(String string, int color) {
        // Each number gets two separate spans over the same range, one for color and one for
        // Typeface.BOLD.
        if (string == null) {
            return null;
        }
        SpannableString spannableString = new SpannableString(string);

        try {
            Pattern pattern = Pattern.compile(NUMBER_PERCENT_REGEX);
            Matcher matcher = pattern.matcher(string);

            while (matcher.find()) {// 一次查找一个数字
                int start = matcher.start();
                int count = matcher.group().length();
                int end = start + count;

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * 将指定区间的字符串包装为字体标签.
     *
     * @param string 原始字符串
     * @param start 开始位置
     * @param end 结束位置,负数及大于长度的数值被视为字符串的末端
     * @param color 颜色值
     * @return the string拼装后的字符串波包装了的字符串
     */
    public static String wrapWithFontTag(String string, int start, int end, int color) {
        // Puts an HTML font tag around [start, end) after clamping. For "abcdef", 1, 3 and color
        // 255 the result is "a<font color='255'>bc</font>def". The color is written as the decimal
        // int it was given.
        StringBuffer sb = new StringBuffer();
        if (string == null) {
            return null;
        }
        if (start < 0) {
            start = 0;
        }
        if (end > string.length() || end < 0) {
            end = string.length();
        }

        sb.append(string.substring(0, start));
        sb.append("<font color=" + "'" + color + "'" + ">");
        sb.append(string.substring(start, end));
        sb.append("</font>");

        sb.append(string.substring(end));

        return sb.toString();
    }

    /**
     * 渲染整个字符串.
     *
     * @param string
     * @param color
     * @return
     */
    public static SpannableString colorWholeText(String string, int color) {
        if (string == null) {
            return null;
        }
        // Covers the whole string, from 0 to its length.
        return colorRange(string, 0, string.length(), color);
    }

    /**
     * 指定区域的字体颜色,包含开始索引,不包含结束索引.
     *
     * @param string
     *            原始字符串
     * @param start
     *            开始位置
     * @param end
     *            结束位置,负数及大于长度的数值被视为字符串的末端
     * @param color
     * @return SpannableString
     */
    public static SpannableString colorRange(String string, int start, int end, int color) {
        if (string == null) {
            return null;
        }

        SpannableString spannableString = new SpannableString(string);
        // Start is raised to 0. An end that is negative or beyond the length becomes the length,
        // so end -1 colors through the last character.
        if (start < 0) {
            start = 0;
        }
        if (end > string.length() || end < 0) {
            end = string.length();
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start joins the span and text
        // inserted at the end does not, the reverse of the number helpers.
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * 渲染文字的style样式, Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC.
     *
     * @param start
     *            开始位置
     * @param end
     *            结束位置
     * @param style
     * @return SpannableString
     */
    public static SpannableString styleRange(String string, int start, int end, int style) {
        // style goes straight into StyleSpan, for example Typeface.BOLD. Clamping follows
        // colorRange.
        if (string == null) {
            return null;
        }

        SpannableString spannableString = new SpannableString(string);
        if (start < 0) {
            start = 0;
        }
        if (end > string.length() || end < 0) {
            end = string.length();
        }
        StyleSpan boldSpan = new StyleSpan(style);
        spannableString.setSpan(boldSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * 为整个字符串设置字体样式.
     */
    public static SpannableString styleWholeText(String string, int style) {
        if (string == null) {
            return null;
        }
        return styleRange(string, 0, string.length(), style);
    }

    /**
     * 修改指定区域的字体大小, 包含开始索引,不包含结束索引.
     *
     * @param string
     *            原始字符串
     * @param start
     *            开始位置
     * @param end
     *            结束位置,负数及大于长度的数值被视为字符串的末端
     * @param sizePercent
     *            字体大小占原始大小的百分比
     * @return SpannableString
     */
    public static SpannableString sizeRange(String string, int start, int end, float sizePercent) {
        // sizePercent is a multiplier, not a percentage: 1.5f draws the range at one and a half
        // times the TextView's text size.
        if (string == null) {
            return null;
        }

        SpannableString spannableString = new SpannableString(string);
        if (start < 0) {
            start = 0;
        }
        if (end > string.length() || end < 0) {
            end = string.length();
        }
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(sizePercent);
        spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * 修改指定区域的字体大小和颜色, 包含开始索引,不包含结束索引.
     *
     * @param string
     *            原始字符串
     * @param start
     *            开始位置
     * @param end
     *            结束位置,负数及大于长度的数值被视为字符串的末端
     * @param sizePercent
     *            字体大小占原始大小的百分比
     * @param color
     *            颜色
     * @return SpannableString
     */
    public static SpannableString sizeAndColorRange(String string, int start, int end,
            float sizePercent, int color) {
        if (string == null) {
            return null;
        }
        if (start < 0) {
            start = 0;
        }
        if (end > string.length() || end < 0) {
            end = string.length();
        }
        // Unlike sizeRange, a zero or negative proportion is replaced by 1. The size then stays
        // the same while the color still applies.
        if (sizePercent <= 0) {
            sizePercent = 1;
        }
        SpannableString spannableString = new SpannableString(string);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(sizePercent);
        spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 修改整个字符串的字体大小.
     *
     * @param string
     * @param sizePercent
     * @return
     */
    public static SpannableString sizeWholeText(String string, float sizePercent) {
        if (string == null) {
            return null;
        }
        return sizeRange(string, 0, string.length(), sizePercent);
    }

    /**
     * 渲染整个字符串.
     *
     * @param string String
     * @param color int
     * @return SpannableString
     */
    public static SpannableString colorEntireText(String string, int color) {
        // Produces the same result as colorWholeText.
        if (string == null) {
            return null;
        }
        return colorRange(string, 0, string.length(), color);
    }

    /**
     * 为字符串中的所有每正则表达式匹配出来的段落的颜色。
     *
     * @param string String
     * @param color int
     * @param regex String
     * @return SpannableString
     */
    public static SpannableString colorByRegex(String string, int color, String regex) {
        // An invalid or null regex throws inside the try, and the string is returned without any
        // spans. Otherwise every match is colored.
        if (string == null) {
            return null;
        }
        SpannableString spannableString = new SpannableString(string);

        try {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(string);
            while (matcher.find()) {// 一次查找一个匹配段
                int start = matcher.start();
                int count = matcher.group().length();
                int end = start + count;

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * 为字符串中按正则表达式匹配串出来的串的颜色。
     *
     * @param string 字符串
     * @param color 颜色值
     * @param regexes 正则式数组
     * @return SpannableString
     */
    public static SpannableString colorByRegexes(String string, int color, String[] regexes) {
        if (string == null) {
            return null;
        }
        SpannableString spannableString = new SpannableString(string);
        if (regexes == null) {
            return spannableString;
        }

        // Only the first match of each pattern is colored. A pattern that fails to compile ends
        // the loop, so spans from earlier patterns are kept and later patterns are skipped.
        try {
            for (String regex : regexes) {
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(string);
                if (matcher.find()) {// 每个正则式只渲染第一个匹配段
                    int start = matcher.start();
                    int count = matcher.group().length();
                    int end = start + count;

                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    spannableString.setSpan(colorSpan, start, end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * 修改指定区域的字体大小, 包含开始索引,不包含结束索引.
     *
     * @param string 原始字符串
     * @param start 开始位置
     * @param end 结束位置,负数及大于长度的数值被视为字符串的末端
     * @param sizePercent 字体大小占原始大小的百分比
     * @return SpannableString
     */
    public static SpannableString sizeRangeNoFlags(String string, int start, int end,
            float sizePercent) {
        // Clamps like sizeRange, but uses SPAN_EXCLUSIVE_INCLUSIVE, so an edit at the end of the
        // range extends the span instead of one at the start.
        if (string == null) {
            return null;
        }

        SpannableString spannableString = new SpannableString(string);
        if (start < 0) {
            start = 0;
        }
        if (end > string.length() || end < 0) {
            end = string.length();
        }
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(sizePercent);
        spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return spannableString;
    }

    /**
     * 修改字符串中数字的字体大小.
     * 
     * @param str
     * @param sizePercent
     *            字体大小占原始大小的百分比
     * @return SpannableString
     */
    public static SpannableString sizeNumbers(String str, float sizePercent) {
        // Every number, with its sign and percent, is scaled by the same proportion.
        if (str == null) {
            return null;
        }
        SpannableString spannableString = new SpannableString(str);
        try {
            Pattern pattern = Pattern.compile(NUMBER_PERCENT_REGEX);
            Matcher matcher = pattern.matcher(str);
            while (matcher.find()) {
                int start = matcher.start();
                int count = matcher.group().length();
                int end = start + count;

                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(sizePercent);
                spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * 查找字符串中的连续n个数字.
     * 
     * @param str
     * @param n
     * @return
     */
    public static String extractDigits(String str, int n) {
        // Returns the first n consecutive digits, which may lie inside a longer digit run: "code
        // 98765" with n 4 gives "9876". With n 0 the pattern matches empty text and "" is
        // returned.
        if (str == null) {
            return null;
        }
        try {
            Pattern pattern = Pattern.compile("[0-9]{" + n + "}");
            Matcher matcher = pattern.matcher(str);
            if (matcher.find()) {
                int start = matcher.start();
                int count = matcher.group().length();
                return str.substring(start, start + count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Convert string to UTF-8.
     * @param source String
     * @return String
     */
    public static String normalizeUtf8(String source) {
        // The UTF-8 bytes are decoded again with the platform default charset. A null source
        // throws NullPointerException.
        byte[] bytes;
        try {
            bytes = source.getBytes(CHARSET_UTF8);
            return new String(bytes);
        } catch (UnsupportedEncodingException e) {
            return source;
        }
    }

    /**
     * 提取域名.
     * 
     * @param url
     * @return
     */
    public static String extractDomain(String url) {
        if (url.startsWith("http://")) {
            url = url.substring(7);
        } else if (url.startsWith("https://")) {
            url = url.substring(8);
        }
        // The set is filled only while it is empty, so later calls reuse it.
        if (domainSuffixSet.size() == 0) {
            for (String tag : domainSuffixes) {
                domainSuffixSet.add(tag);
            }
        }

        int index = url.indexOf("/");
        String body = url;
        if (index != -1) {
            body = url.substring(0, index);
        }

        List<String> array = new ArrayList<String>();
        StringTokenizer tokenizer = new StringTokenizer(body, ".");
        while (tokenizer.hasMoreTokens()) {
            String tag = (String) tokenizer.nextElement();
            array.add(tag);
        }

        // backward 反向查找
        int size = array.size();
        StringBuffer sb = new StringBuffer();
        boolean found = false;
        // Walks from the rightmost label. Each suffix label is prepended with a dot. The first
        // non-suffix label after a suffix is prepended without a dot and ends the walk.
        for (int i = size - 1; i >= 0; i--) {
            String tag = array.get(i);
            if (domainSuffixSet.contains(tag)) {
                found = true;
                sb.insert(0, tag);
                sb.insert(0, ".");
            } else {
                if (found) {
                    sb.insert(0, tag);
                    break;
                }
            }
        }
        return sb.toString();
    }

    /**
     * find and count occurrences of sub in string
     * 
     * @param string
     *            string need to be matched
     * @param sub
     *            character need to be filtered
     * @return amount of sub in string
     */
    public static int countOccurrences(String string, String sub) {
        // Counts non-overlapping matches by jumping past each one: "aaaa" with "aa" gives 2. An
        // empty string returns 0 before the empty sub is checked, and an empty sub then returns
        // -1.
        int subNum = 0;
        int subLen = sub.length();
        int strLen = string.length();

        if (0 == strLen)
            return 0;
        if (0 == subLen)
            return -1;

        int fromIndex = 0;

        while (-1 != string.indexOf(sub, fromIndex)) {
            subNum++;
            fromIndex = string.indexOf(sub, fromIndex) + subLen;
        }
        return subNum;
    }

    /**
     * Writes a string to an output stream encoded in UTF-8.
     * 
     * @param string
     *            the string to write
     * @param output
     *            the stream to write to
     * @throws IOException
     *             if the write fails
     */
    public static void writeUtf8(String string, OutputStream output) throws IOException {
        // Each UTF-16 char is encoded separately as one, two or three bytes, chosen by its value.
        // 'é' (0xE9) becomes 0xC3 0xA9. Nothing is written when either argument is null.
        if (output == null || string == null)
            return;
        for (int strLen = string.length(), i = 0; i < strLen; i++) {
            int c = string.charAt(i);
            if (c < 0x80) {
                output.write((byte) c);
            } else if (c >= 0x80 && c < 0x800) {
                output.write(0xc0 | (c >> 6));
                output.write(0x80 | (c & 0x3f));
            } else {
                // Three bytes hold four, six and six bits, which covers every value a char can
                // have.
                output.write(0xe0 | (c >> 12));
                output.write(0x80 | ((c >> 6) & 0x3f));
                output.write(0x80 | (c & 0x3f));
            }
        }
    }

    /**
     * MD5要求转化为十六进制字符串.
     */
    public static String md5Hex(final byte[] bytes) {
        // Formats the 16-byte MD5 digest as 32 lowercase hex digits through joinHex with an empty
        // delimiter. A missing MD5 provider is rethrown as an unchecked RuntimeException.
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(bytes);

            byte[] output = digest.digest();
            CharSequence hex = joinHex(output, "");
            return (String) hex;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * 计算字节数组的MD5值,以补零的十六进制字符串返回.
     *
     * @param source
     * @return
     */
    public static String md5HexPadded(final byte[] source) {
        // Gives the same hex form as md5Hex. Any exception is printed instead of thrown, and the
        // result is then empty, because the hex loop only runs once the digest has succeeded.
        StringBuffer resultBuffer = new StringBuffer();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(source);
            byte[] bytes = md5.digest();
            for (int n = 0; n < bytes.length; ++n) {
                String hex = Integer.toHexString(0xff & bytes[n]);
                // 小于两位的,将高位补0
                if (hex.length() < 2) {
                    hex = "0" + hex;
                }
                resultBuffer.append(hex);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return resultBuffer.toString();
    }

    /**
     * getBytes uses the platform default charset. The digest is logged through LogUtil before
     * being returned, and a null source throws.
     */
    public static String md5Encode(String source) {
        byte[] bytes = source.getBytes();
        String result = md5HexPadded(bytes);
        LogUtil.logDebug(StringUtils.class, "MD5Encode md5：" + result);
        return result;
    }

    /**
     * Integer.toHexString produces lowercase digits, so the result is lowercase.
     */
    private static String joinHex(byte[] array, String delimiter) {
        StringBuilder buffer = new StringBuilder();
        for (byte b : array) {
            // A byte below 0x10 is padded to two digits, so 0x0A gives "0a". The delimiter is
            // appended after every byte, including the last.
            String hex = Integer.toHexString(0xFF & b);
            if (hex.length() < 2) {
                hex = "0" + hex;
            }
            buffer.append(hex);
            buffer.append(delimiter);
        }
        return buffer.toString();
    }

    /**
     * Sha加密.
     * @param source
     * @return
     */
    public static String sha(String source) {
        // Digests with the algorithm named "SHA" and returns the raw digest bytes decoded as a
        // String in the default charset, not as hex. On NoSuchAlgorithmException the result stays
        // empty.
        byte[] btInput = source.getBytes();
        String result = "";
        MessageDigest sha;
        try {
            sha = MessageDigest.getInstance("SHA");
            sha.update(btInput);
            byte[] output = sha.digest();
            result = new String(output);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sha1加密.
     * 
     * @param source
     * @return
     */
    public static String sha1Hex(String source) {
        // Returns the SHA-1 digest as 40 lowercase hex characters, or an empty string if the
        // algorithm is unavailable.
        byte[] btInput = source.getBytes();
        String result = "";
        MessageDigest mdInst;
        try {
            mdInst = MessageDigest.getInstance("SHA-1");
            mdInst.update(btInput);
            byte[] output = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < output.length; i++) {
                int temp = output[i];
                // Adding 256 turns a negative signed byte into 0 to 255, so -1 becomes 255, "ff".
                // Values below 16 get a leading zero so that each byte stays two characters.
                if (temp < 0)
                    temp += 256;
                if (temp < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(temp));
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取小数点及其后字符的个数, 没有小数点时返回-1.
     * @param decimal
     * @return
     */
    public static int decimalPlaces(String decimal) {
        // The dot is counted: "3.14" gives 4 minus 1, which is 3, "5." gives 1, and "5" gives -1.
        // A null decimal throws.
        int index = decimal.indexOf(".");
        if (index != -1) {
            return decimal.length() - index;
        }
        return -1;
    }

    /**
     * 返回处理过的掩码手机号.
     * @param phone
     * @return
     */
    public static String maskPhoneNumber(String phone) {
        // Only strings of exactly 11 characters are masked. Indexes 3 to 5 become '*', so
        // "12345678901" gives "123***78901". Any other length, and empty input, is returned
        // unchanged.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return phone;
        }
        char[] phoneArray = phone.toCharArray();
        phoneArray[3] = '*';
        phoneArray[4] = '*';
        phoneArray[5] = '*';
        return new String(phoneArray);
    }

    /**
     * 将0到1之间八位形式的小数转换为百分比，保留指定的小数位.
     * @param percent
     * @param digits
     * @return
     */
    public static String formatPercentDigits(float percent, int digits) {
        // Uses the default locale's percent format, which multiplies by 100. Setting the minimum
        // fraction digits also raises the maximum to match, so 0.1234f with 2 digits gives
        // "12.34%" in an English locale.
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(digits);
        return nf.format(percent);
    }

    /**
     * 将0到1之间八位形式的小数转换为百分比,默认保留两位小数.
     * @param percent
     * @return
     */
    public static String formatPercent(float percent) {
        return formatPercentDigits(percent, 2);
    }

    /**
     * 将x.x% 形式的百分数转换为0到1之间的八位小数形式的百分数.
     * @param percent
     * @return
     */
    public static float parsePercent(String percent) {
        // Drops the last character whatever it is and divides by 100: "12.5%" gives 0.125. Text
        // that does not parse throws NumberFormatException to the caller.
        if (TextUtils.isEmpty(percent)) {
            return 0.0f;
        }
        String subStr = percent.substring(0, percent.length() - 1); // 去掉最后的百分号
        float f = Float.parseFloat(subStr);
        return f / 100;
    }

    /**
     * 取前两位小数,例如 12.23456 ->12.23.
     *
     * @param value
     * @return
     */
    public static float roundTwoDecimals(float value) {
        // Scales by 100, rounds half up, and scales back: 12.23456f gives 1223.456, then 1223,
        // then 12.23. Math.round(float) returns int, so hundredfold values beyond the int range
        // saturate.
        int temValue = Math.round(value * 100);
        return (float) temValue / 100;
    }

    /**
     * 将一个字符串的列表连接起来，使用逗号对各个子字符串进行分隔.
     * @param list
     * @return
     */
    public static String joinWithComma(List<String> list) {
        // A null or empty list gives "". Commas go only between elements, and a null element
        // appears as "null".
        if (list == null || list.size() == 0) {
            return "";
        }
        final String SEP_COMMA = ",";
        StringBuffer buffer = new StringBuffer();
        int length = list.size();
        for (int i = 0; i < length; i++) {
            buffer.append(list.get(i));
            if (i != length - 1) {
                buffer.append(SEP_COMMA);
            }
        }
        return buffer.toString();

    }

    /**
     * 使用指定的分隔符(逗号),将字符串拆分为多个部分.
     * @param source
     * @return
     */
    public static List<String> splitByComma(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        // String.split drops trailing empty parts, so "a,b," gives [a, b] and ",," gives an empty
        // array, which returns null like empty input does. Empty parts in the middle are kept, and
        // no part is trimmed.
        String[] array = source.split(",");
        if (array == null || array.length == 0) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        for (String str : array) {
            list.add(str);
        }
        return list;
    }

    /**
     * 将形如 12.142的字符串转换为百分比格式的字符串,保留指定数量的小数位.
     * @param value
     * @param retainNcontent
     * @return
     */
    public static String formatPercentString(String value, int retainNcontent) {
        // The input is already in percent units, so it is divided by 100 before
        // formatPercentDigits multiplies it back: "12.142" with 1 digit gives "12.1%". Unparsable
        // text gives "", and a null value throws NullPointerException, which is not caught.
        String percent = "";
        try {
            float v = Float.parseFloat(value);
            percent = formatPercentDigits(v / 100, retainNcontent);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        return percent;
    }

    /**
     * 将形如 12.14233的字符串转换为指定了小数位的浮点数字符串.
     * @param value
     * @param retainNcontent
     * @return
     */
    public static String formatFloatString(String value, int retainNcontent) {
        // Parsing as float drops any precision beyond float before formatting with Locale.CHINESE:
        // "12.14233" with 2 places gives "12.14". Unparsable text gives "".
        String floatStr = "";
        try {
            float v = Float.parseFloat(value);
            floatStr = formatDouble(v, retainNcontent, false);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }

        return floatStr;
    }

    /**
     * 数字格式化为1000显示为1k,1500->1.5k.
     * @param num
     * @return
     */
    public static String formatCount(int num) {
        if (num >= 1000) {
            // Integer division truncates to tenths of a thousand before the float divide: 1550 /
            // 100 is 15, 15 / 10f is 1.5, and the result is "1.5k". 1000 gives "1.0k".
            float value = num / 100 / 10f;
            return value + "k";
        } else {
            // Negative counts are shown as "0".
            int value = num < 0 ? 0 : num;
            return String.valueOf(value);
        }
    }

    /**
     * 将字符串转换为int类型,默认为0.
     * @param value The value of {@link String}.
     * @return int
     */
    public static int parseIntOrZero(String value) {
        return parseIntOrDefault(value, 0);
    }

    /**
     * 将字符串转换成整形,指定转换异常时的默认值.
     * @param value
     * @param def
     * @return
     */
    public static int parseIntOrDefault(String value, int def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        // Integer.parseInt is tried first, then Double.valueOf. The double path accepts decimals
        // and truncates them toward zero ("12.9" gives 12, "-3.7" gives -3), accepts surrounding
        // whitespace, and clamps out-of-range whole numbers ("3000000000" gives
        // Integer.MAX_VALUE). Only text that both parsers reject returns def.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            try {
                double dValue = Double.valueOf(value);
                return (int) dValue;
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
            }
        }

        return def;
    }

    /**
     * Parse the value of {@link String} to double.
     *
     * @param value
     * @param def
     * @return
     */
    public static double parseDoubleOrDefault(String value, double def) {
        // Double.valueOf also accepts forms such as "1e3", "NaN" and surrounding whitespace. Empty
        // or null text gives def without parsing.
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return def;
        }

    }

    /**
     * Parse the value of {@link String} to float.
     *
     * @param value The value of {@link String}.
     * @param def default value if any exception occured.
     * @return The float value.
     */
    public static float parseFloatOrDefault(String value, float def) {
        // Values beyond the float range parse to Infinity rather than falling back to def.
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Float.valueOf(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return def;
        }

    }

    /**
     * 将字符串解析为long.
     * @param value
     * @param def
     * @return
     */
    public static long parseLongOrDefault(String value, long def) {
        // There is no decimal fallback like the one in parseIntOrDefault, so "12.5" returns def.
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return def;
        }

    }

    /**
     * 返回指定范围內的数字, 包括边界.
     * @param max inclusive.
     * @param min inclusive.
     * @return
     */
    public static int randomInRange(int min, int max) {
        // One is added to the range so that max can be drawn: min 3 and max 5 call nextInt(3) and
        // give 3, 4 or 5. When max is not above min, min is returned.
        int range = max - min;
        if (range > 0) {
            Random random = new Random();
            range++;
            return min + random.nextInt(range);
        }
        return min;
    }

    /**
     * 将以分为单位的数值字符串格式化为两位小数的绝对值.
     * @param value
     * @return
     */
    public static String formatCents(String value) {
        // Converts cents to units and drops the sign: "-1234" gives "12.34". Empty or unparsable
        // text parses to 0 and gives "0.00".
        int cent = parseIntOrZero(value);
        if (cent > 0) {
            return formatDouble(cent * 0.01, 2, false);
        } else if (cent < 0) {
            cent = Math.abs(cent);
            return formatDouble(cent * 0.01, 2, false);
        } else {
            return "0.00";
        }
    }

    /**
     * 计算显示时占用的空间个数,可以计算带中文的字符串所占的显示空间.
     * @param showStr
     * @return
     */
    public static int countDisplayWidth(String showStr) {
        int count = 0;
        if (TextUtils.isEmpty(showStr)) {
            return 0;
        }
        for (int i = 0; i < showStr.length(); i++) {
            String temp = showStr.substring(i, i + 1);
            // Each char is tested on its own against the range in the pattern. Chars inside that
            // range count as two columns and all others as one, so two in-range chars followed by
            // "ab" count 6.
            if (temp.matches("[Α-￥]")) {
                count = count + 2;
            } else {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * url字符串解码,字符集: UTF-8. 解码失败时返回空字符串.
     * @param value
     * @return
     */
    public static String urlDecode(String value) {
        // A null value returns EMPTY. Because '+' becomes a space before decoding, an encoded
        // "%2B" still decodes to '+': "a+b%2Bc" gives "a b+c".
        if (value == null) {
            return EMPTY;
        }
        String result = "";
        try {
            // A malformed percent escape makes URLDecoder throw IllegalArgumentException, and an
            // empty string is then returned.
            result = URLDecoder.decode(value.replace("+", " "), CHARSET_UTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Returns def when Color.parseColor throws, for example on a null or malformed value.
     * "#FF0000" gives opaque red.
     */
    public static int parseColor(String colorStr, int def) {
        int color = def;
        try {
            color = Color.parseColor(colorStr);
            return color;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }
}
