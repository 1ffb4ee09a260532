/*
 * Holds the literal command strings sent to devices. UPDATE has to go through String.format to
 * fill its one placeholder.
 */
package com.priratra.igc.constant;

/**
 * 设备推送指令
 */
public class DeviceCmd {
    public static final String SHUTDOWN = "shutdown";
    public static final String RESTART = "restart";
    public static final String RELAUNCH = "relaunch";
    /** %s 为安装包地址 */
    public static final String UPDATE = "update:%s";
}
