/*
 * Holds one shared string key for big-screen data, with the same value as
 * RedisConstant.BIG_SCREEN_DATA.
 */
package com.priratra.igc.constant;

public class EMQConstant {
    // 大屏数据
    public static final String BIG_SCREEN_DATA = "BIG_SCREEN_DATA";
}
