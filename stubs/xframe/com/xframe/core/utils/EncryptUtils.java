// Stand-in for the xframe framework (com.xframe.core), which no registry serves.
package com.xframe.core.utils;

import cn.hutool.crypto.SecureUtil;

import java.nio.charset.StandardCharsets;

public class EncryptUtils {

    /** AES/ECB/PKCS5Padding, hex result. */
    public static String encryptToAES(String key, String data) {
        return SecureUtil.aes(key.getBytes(StandardCharsets.UTF_8)).encryptHex(data);
    }
}
