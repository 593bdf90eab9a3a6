/*
 * Reads values from a JSONObject with null-tolerant defaults and serializes objects with the
 * shared Gson from GsonFactory. Failures return a default or null rather than throwing.
 */
package com.pelnetro.jihaipro.utils;

import com.pelnetro.jihaipro.binding.GsonFactory;

import org.json.JSONObject;

/**
 * 从JSONObject安全取值，没有该键时返回默认值
 * 对象转json
 */
public class JsonUtils {

    /**
     * @return 键不存在或不是数字时返回0
     */
    public static int getInt(JSONObject jsonObject, String key) {
        if (jsonObject == null || key == null) {
            return 0;
        }
        // optInt also converts numeric strings, so "12" yields 12.
        return jsonObject.optInt(key);
    }

    /**
     * @return 键不存在或值为null时返回空串
     */
    public static String getString(JSONObject jsonObject, String key) {
        // The isNull check is needed because optString would turn a JSON null into the text
        // "null".
        if (jsonObject == null || key == null || jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key);
    }

    /**
     * @return 对象为null或转换失败时返回null
     */
    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return GsonFactory.getGson().toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
