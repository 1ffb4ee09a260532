/*
 * Builds the locations of the QR-code image files once, when the class loads, under a files folder
 * in the JVM working directory.
 */
package com.priratra.igc.constant;

import java.io.File;

// 设置二维码相关参数
public class QrConstant {
    /**
     * The path ends with a separator so file names can be appended directly; it changes with the
     * directory the process was started from.
     */
    public static final String filePath = System.getProperty("user.dir") + File.separator + "files" + File.separator;
    public static final File coverImage = new File(filePath + "垃圾人员封面.png");
    public static final File qrBackground = new File(filePath + "垃圾人员二维码.jpg");
    public static final String url = "";
}
