/*
 * Three string key names; fields in an interface are implicitly public, static and final.
 */
package com.priratra.igc.constant;

public interface IdConstant {
    String orderId = "ORDER_ID";
    String userPhone = "userPhone";
    String qrCode = "qrCode";
}
