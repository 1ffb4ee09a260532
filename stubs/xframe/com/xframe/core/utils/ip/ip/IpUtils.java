// Stand-in for the xframe framework (com.xframe.core), which no registry serves.
package com.xframe.core.utils.ip.ip;

import cn.hutool.extra.servlet.ServletUtil;

import javax.servlet.http.HttpServletRequest;

public class IpUtils {

    public static String getIpAddr(HttpServletRequest request) {
        return ServletUtil.getClientIP(request);
    }
}
