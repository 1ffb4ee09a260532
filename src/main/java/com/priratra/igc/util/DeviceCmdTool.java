/*
 * Sends fixed device commands through PushTool, one push per key in the order given. An empty key
 * list sends nothing, and the boolean result of each push is discarded.
 */
package com.priratra.igc.util;

import com.priratra.igc.constant.DeviceCmd;

public class DeviceCmdTool {

    public static void shutdown(final String... keys) {
        for (String key : keys) {
            PushTool.send(key, DeviceCmd.SHUTDOWN);
        }
    }

    public static void restart(final String... keys) {
        for (String key : keys) {
            PushTool.send(key, DeviceCmd.RESTART);
        }
    }

    public static void relaunch(final String... keys) {
        for (String key : keys) {
            PushTool.send(key, DeviceCmd.RELAUNCH);
        }
    }

    public static void update(final String... keys) {
        for (String key : keys) {
            // DeviceCmd.UPDATE is a format template, and its placeholder receives the package
            // download address.
            PushTool.send(key, String.format(DeviceCmd.UPDATE,"http://downloads.example/app-release.apk"));
        }
    }
}
