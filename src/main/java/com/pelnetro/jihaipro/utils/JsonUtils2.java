package com.pelnetro.jihaipro.utils;

import com.pelnetro.jihaipro.binding.GsonFactory;

/**
 * 对象转json
 */
public class JsonUtils2 {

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
