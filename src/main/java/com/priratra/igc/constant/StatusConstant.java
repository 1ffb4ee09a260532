/*
 * Integer status flags as static final primitives, which the compiler inlines as compile-time
 * constants.
 */
package com.priratra.igc.constant;

public class StatusConstant {
    //有效
    public static final int STATUS_VALID = 1;
    //无效
    public static final int STATUS_INVALID = 0;
}
