/*
 * Holds custom permission name constants; GetuiPermission's string joins two literals into one
 * compile-time constant.
 */
package com.pelnetro.jihaipro;

/**
 * 自定义权限常量，各模块上层调用需要自定义权限的时候在此处定义
 */

public final class PermissionNames {

    /**
     * 个推权限常量
     */
    public static final class GetuiPermission {
        public static final String PERMISSION_GETUI = "getui" +
                ".permission.GetuiService.com.pelnetro.jihaipro";
    }
}
