package com.priratra.igc.enums;

/**
 * 设备状态
 */
public enum DeviceState {
    //在线
    online,
    //离线
    offline,
    //满仓
    full,
    //故障
    error
}
