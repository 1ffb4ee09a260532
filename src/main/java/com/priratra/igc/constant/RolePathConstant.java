/*
 * Two URL path prefixes, /api and /sys; each starts with a slash and has none at the end.
 */
package com.priratra.igc.constant;

public class RolePathConstant {
    // 系统访问路径
    public static final String API_PATH = "/api";
    // 系统访问路径
    public static final String SYS_PATH = "/sys";
}
