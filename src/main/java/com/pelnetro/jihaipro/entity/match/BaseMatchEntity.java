package com.pelnetro.jihaipro.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.StringUtils;

/**
 * 基础赛事实体
 */
public abstract class BaseMatchEntity implements IEntity{

    public static final String STRIPING = "-";
    public static final String COLON = ":";
    /**
     * The trailing space is part of the value.
     */
    public static final String HALF = "半 ";
    public static final String HEXADECIMAL_PRE = "0x";

    protected static final String MATCH_SPLIT = "!";
    /**
     * These are regular expressions for String.split. $ and ^ are anchors, so they are escaped to
     * match the literal "$$" and "^". "!" needs no escape.
     */
    protected static final String LEAGUE_MATCH = "\\$\\$";
    protected static final String MATCH_PROPERTY = "\\^";
    public static final String MATCH_COMMA_SPLIT = ",";

    public static final String COLOR_PRE = "#";

    /**
     * 获取数据，字符串
     *
     * @param index        属性下标
     * @param matchPropertys 数据
     * @param pointProperty  有效数据长度
     * @return 指定属性
     */
    protected static String getString(int index, String[] matchPropertys, int pointProperty) {
        // Returns the raw element, which may be empty or null. Indices at or above pointProperty
        // give "", e.g. pointProperty 5 and index 7. pointProperty must not exceed the array
        // length, and a negative index is not guarded.
        return index < pointProperty ? matchPropertys[index] : "";
    }

    /**
     * 获取数据，字符串
     *
     * @param index        属性下标
     * @param matchPropertys 数据
     * @param pointProperty  有效数据长度
     * @param defaultValue   默认值
     * @return 指定属性
     */
    protected static String getString(int index, String[] matchPropertys, int pointProperty, String defaultValue) {
        // Unlike the three-argument overload, null or empty elements also fall back to
        // defaultValue.
        if (index < pointProperty) {
            String value = matchPropertys[index];
            return TextUtils.isEmpty(value) ? defaultValue : value;
        } else {
            return defaultValue;
        }
    }

    /**
     * 获取数据，整型
     *
     * @param index        属性下标
     * @param matchPropertys 数据
     * @param pointProperty  有效数据长度
     * @return 指定属性
     */
    protected static int getInt(int index, String[] matchPropertys, int pointProperty) {
        return getInt(index, matchPropertys, pointProperty, 0);
    }

    /**
     * 获取数据，整型
     *
     * @param index        属性下标
     * @param matchPropertys 数据
     * @param pointProperty  有效数据长度
     * @param defaultValue   默认值
     * @return 指定属性
     */
    protected static int getInt(int index, String[] matchPropertys, int pointProperty, int defaultValue) {
        if (index < pointProperty) {
            String value = matchPropertys[index];
            // An empty element returns defaultValue without calling the parser. For example, index
            // 1 of {"7", ""} with default -1 gives -1.
            return TextUtils.isEmpty(value) ? defaultValue : StringUtils.parseIntOrDefault(value, defaultValue);
        } else {
            return defaultValue;
        }
    }

    /**
     * 获取数据，长整型
     *
     * @param index        属性下标
     * @param matchPropertys 数据
     * @param pointProperty  有效数据长度
     * @param defaultValue   默认值
     * @return 指定属性
     */
    protected static long getLong(int index, String[] matchPropertys, int pointProperty, long defaultValue) {
        if (index < pointProperty) {
            String value = matchPropertys[index];
            return TextUtils.isEmpty(value) ? defaultValue : StringUtils.parseLongOrDefault(value, defaultValue);
        } else {
            return defaultValue;
        }
    }

    /**
     * 获取数据，浮点型
     *
     * @param index        属性下标
     * @param matchPropertys 数据
     * @param pointProperty  有效数据长度
     * @return 指定属性
     */
    protected static float getFloat(int index, String[] matchPropertys, int pointProperty) {
        return getFloat(index, matchPropertys, pointProperty, 0f);
    }

    /**
     * 获取数据，浮点型
     *
     * @param index        属性下标
     * @param matchPropertys 数据
     * @param pointProperty  有效数据长度
     * @param defaultValue   默认值
     * @return 指定属性
     */
    protected static float getFloat(int index, String[] matchPropertys, int pointProperty, float defaultValue) {
        if (index < pointProperty) {
            String value = matchPropertys[index];
            return TextUtils.isEmpty(value) ? defaultValue : StringUtils.parseFloatOrDefault(value, defaultValue);
        } else {
            return defaultValue;
        }
    }

    @Override
    public IEntity parse(String jsonStr) {
        // Always null here. A subclass must override this to produce an entity.
        return null;
    }
}
