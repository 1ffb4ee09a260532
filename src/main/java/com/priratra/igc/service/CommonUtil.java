package com.priratra.igc.service;

import org.springframework.stereotype.Service;

/**
 *  公共方法类接口
 *
 */
@Service
public interface CommonUtil {

    /**
     * 数字按指定位数补零
     * @param number
     * @param size
     * @return
     */
    String numberFormat(int number, int size);

    /**
     * 设置日志
     * @param operation
     * @param deviceIds
     */
    void setLog(String operation, String... deviceIds);

}
