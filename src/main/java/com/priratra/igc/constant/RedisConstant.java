/*
 * Collects the names of Redis keys as string constants so that callers share one spelling. Each
 * constant's value equals its own name, except MNS_CODE, which adds a trailing colon.
 */
package com.priratra.igc.constant;

public class RedisConstant {
    /**
     * The trailing colon makes this a key prefix rather than a whole key: an identifier is
     * appended to it, giving keys such as MNS_CODE:abc.
     */
    public final static String MNS_CODE = "MNS_CODE:";
    public static final String REPAIR_SMS = "REPAIR_SMS";
    public static final String PUSH_MESSAGE = "PUSH_MESSAGE";
    public static final String WEB_SCOKET_JOB = "WEB_SCOKET_JOB";
    public static final String QUART = "QUART";
    public static final String DATA_DICTIONARY = "DATA_DICTIONARY";
    public static final String SMS_QUEUE_JOB = "SMS_QUEUE_JOB";
    public static final String WEATHER = "WEATHER";

    // 智能垃圾桶
    public static final String PACKAGE_MACHINE = "PACKAGE_MACHINE";
    // 人行
    public static final String PEOPLE_DUSTBIN = "PEOPLE_DUSTBIN";
    // 快递柜人行
    public static final String PEOPLE_PACKAGE_MACHINE = "PEOPLE_PACKAGE_MACHINE";

    public static final String PARTY_FIRST = "PARTY_FIRST";

    // 大屏设备edge数据
    public static final String BIG_SCREEN_DATA = "BIG_SCREEN_DATA";

    public static final String TOKEN = "TOKEN";
}
