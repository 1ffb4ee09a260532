/*
 * Maps a rubbish-type code to its Chinese display label.
 */
package com.priratra.igc.constant;

public class RubbishTypeConstant {
    /**
     * An unknown code returns an empty string. A null argument throws NullPointerException,
     * because a switch on a null String does.
     */
    public static String rubbishTyName(String rubbishType) {
        switch (rubbishType) {
            case "kehuishou":
                return "可回收物";
            case "qita":
                return "其他垃圾";
            case "yifu":
                return "厨余垃圾";
            case "youhai":
                return "有害垃圾";
            default:
                return "";
        }
    }
}
