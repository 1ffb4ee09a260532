/*
 * Maps a request's User-Agent header to one of four platform codes: "ios", "apk", "wx" or "pc".
 */
package com.priratra.igc.auth.http;

import javax.servlet.http.HttpServletRequest;

/**
 * PlatformUtil 区分请求来源
 *
 */
public class PlatformUtil {

    /**
     * 判断 request 请求来源，及微信方
     */
    public static String getPlatform(HttpServletRequest request) {
        String agent = request.getHeader("user-agent");
        if (null == agent) {
            agent = "";
        }
        String type = "";
        // Branch order decides the result. Any agent containing "Linux" gets "apk". "wx" is
        // reached only when no Apple or Android/Linux marker matched, and indexOf > 0 ignores a
        // match at position 0.
        if (agent.contains("iPhone") || agent.contains("iPod") || agent.contains("iPad")) {
            type = "ios";
        } else if (agent.contains("Android") || agent.contains("Linux")) {
            type = "apk";
        } else if (agent.toLowerCase().indexOf("micromessenger") > 0) {//来自微信客户端
            type = "wx";
        } else {
            type = "pc";
        }
        return type;
    }

}
