/*
 * Payment methods, each carrying a Chinese display label returned by getDescription.
 */
package com.priratra.igc.model;

public enum PayWay {
    // 微信小程序支付
    WxMiniApp("微信小程序支付"),
    // 积分支付
    Gold("积分");

    private final String description;

    public String getDescription() {
        return description;
    }

    PayWay(String description) {
        this.description = description;
    }
}
