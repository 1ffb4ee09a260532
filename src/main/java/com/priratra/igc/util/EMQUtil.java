/*
 * Publishes a message over HTTP by posting the value object's toString() text to the publish
 * endpoint under the static address, with the static basic value as the Authorization header; both
 * statics must be set first.
 */
package com.priratra.igc.util;

import cn.hutool.http.HttpRequest;

import com.priratra.igc.vos.EMQVo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EMQUtil {

    private static final Logger log = LoggerFactory.getLogger(EMQUtil.class);

    public static String address;

    public static String basic;

    public static void send(EMQVo vo) {
        final String message = vo.toString();
        log.info(message);

        try {
            final String res = HttpRequest.post(address + "/api/v4/mqtt/publish").header("Authorization", basic).body(message).execute().body();
            log.info(res);
        } catch (Exception e) {
            log.info("发送失败");
            // Any failure, including connection errors, is logged and rethrown unchecked; the
            // response body itself is only logged, never inspected.
            throw new RuntimeException(e);
        }
    }
}
