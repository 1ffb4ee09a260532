// Stand-in for the xframe framework (com.xframe.core), which no registry serves.
package com.xframe.core.utils.ip;

import cn.hutool.extra.servlet.ServletUtil;

import javax.servlet.http.HttpServletRequest;

public class IpUtil {

    public static String getIp(HttpServletRequest request) {
        return ServletUtil.getClientIP(request);
    }
}
