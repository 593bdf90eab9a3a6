/*
 * Lazily created singleton that maps league codes to display names; a lookup falls back to the
 * code itself.
 */
package com.pelnetro.jihaipro.utils;

import java.util.HashMap;

/**
 * 联赛代号到显示名称的对应，没有对应名称的代号按原样显示
 */
public class NameResolver {
    private static NameResolver instance;
    private final HashMap<String, String> names = new HashMap<>();

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized NameResolver getInstance() {
        if (instance == null) {
            instance = new NameResolver();
        }
        return instance;
    }

    public String getNameByCode(String code) {
        // A null code skips the map and returns null; an unmapped code returns the code unchanged.
        String name = code == null ? null : names.get(code);
        return name != null ? name : code;
    }
}
