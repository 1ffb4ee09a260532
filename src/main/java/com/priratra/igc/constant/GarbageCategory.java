/*
 * Holds four Chinese garbage-category labels as public string constants; each value is the label
 * text itself, not a code.
 */
package com.priratra.igc.constant;

public class GarbageCategory {
    //可回收垃圾
    public static final String RECYCLING = "可回收垃圾";
    //废弃垃圾
    public static final String UNRECYCLING = "不可回收垃圾";
    //有毒有害垃圾
    public static final String POI_HAR = "有毒有害垃圾";
    //厨余垃圾
    public static final String KITCHEN = "厨余垃圾";

}
