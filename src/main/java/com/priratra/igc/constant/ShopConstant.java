/*
 * Holds fixed shop identifiers as strings; two entries are lists, so one name can cover several
 * ids.
 */
package com.priratra.igc.constant;

import java.util.Arrays;
import java.util.List;

public class ShopConstant {
    /**
     * Arrays.asList returns a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException, so the shared lists cannot grow.
     */
    public final static List<String> haoling = Arrays.asList("144c30bc61021000");
    public final static String suifeng = "143caee7c8021000";
    public final static String dinabingdianjiang = "144f0786a2821000";
    public final static String suifengzhineng = "297727009804485";
    public final static String laojiedian = "144f07e04ac21000";
    public final static List<String> lvdoutang = Arrays.asList("298854957351109", "298854252429445");
}
