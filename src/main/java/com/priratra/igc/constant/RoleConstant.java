/*
 * Defines role codes as string constants, grouped by the comment banners into platform roles,
 * merchant-shop roles and further roles. The values differ in case, for example super versus
 * SHANG_JIA, and the shop roles map to SHANGPU_ codes instead of their own names, so any exact
 * string comparison must use the value rather than the field name.
 */
package com.priratra.igc.constant;

public class RoleConstant {
    // ----------------------------------无人值守---平台用户角色-------------------------------------
    // 超级管理员
    public static final String SUPER = "super";
    // 管理员PM
    public static final String USER = "user";
    // 轮询员PM
    public static final String POLL = "pm";
    // 监察员
    public static final String PARTY = "party";
    // 安卓平板
    public static final String check = "check";
    // 安卓平板H5
    public static final String SHANG_JIA = "SHANG_JIA";
    /**
     * The value equals the field name; unlike the shop roles below, it has no SHANGPU_ prefix.
     */
    public static final String DIAN_YUAN = "DIAN_YUAN";
    // 营销管理---商铺角色
    // 店员
    public static final String MERCHANT_DIANYUAN = "SHANGPU_DIANYUAN";
    // 店长
    public static final String MERCHANT_BOSS = "SHANGPU_USER";
    // 超级管理员
    public static final String MERCHANT_ADMIN = "SHANGPU_ADMIN";
    // 垃圾站管理员
    public static final String COLLLECT_ADMIN = "COLLLECT_ADMIN";
    //小站管理员
    public static final String SMALL_ADMIN = "SMALL_ADMIN";

    //云上张主管
    public static final String YSZ_SUPERVISOR = "YSZ_SUPERVISOR";
    // 垃圾驿站
    public static final String LDSY = "LDSY";

    /**
     * Declared outside the banner groups above; the value equals the field name.
     */
    public static final String YUN_WEI = "YUN_WEI";

    // 组织部
    public static final String ZUZHIIBU = "ZUZHIBU";

    public static final String JIGOU = "JIGOU";

    public static final String LDZX = "LDZX";

    /**
     * Each lowercase constant from here down holds its own name as its value, so the field name
     * and the stored code read the same.
     */
    public final static String yangshe = "yangshe";

    public final static String jinfeng = "jinfeng";

    public final static String tangqiao = "tangqiao";

    public final static String leyu = "leyu";

    public final static String fenghuang = "fenghuang";

    public final static String nanfeng = "nanfeng";

    public final static String daxin = "daxin";

    public final static String changys = "changys";

    public final static String jingangjd = "jingangjd";

    public final static String houchengjd = "houchengjd";

    public final static String dejijd = "dejijd";

    public final static String ssxs = "ssxs";

}
