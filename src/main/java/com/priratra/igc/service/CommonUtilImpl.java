/*
 * Implements the shared helpers: zero-padded number formatting and writing device operation log
 * rows through HT.
 */
package com.priratra.igc.service;

import com.priratra.igc.entity.RubbishDeviceLog;
import com.xframe.core.ht.HT;
import com.xframe.core.id.IDGenerator;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *  公共方法类实现
 *
 */
@Service
public class CommonUtilImpl implements CommonUtil{

    @Autowired
    private HT ht;

    @Override
    public String numberFormat(int number, int size) {
        // Pads with leading zeros to size digits, e.g. 7 with size 3 gives "007". Longer numbers
        // are not cut, so 1234 stays "1234".
        return String.format("%0" + size + "d", number);
    }

    @Override
    public void setLog(String operation, String... deviceIds) {
        // Writes one log row per device id, each with a snowflake id and the current time; passing
        // no ids writes nothing.
        for (String deviceId : deviceIds) {
            RubbishDeviceLog rubbishDeviceLog = new RubbishDeviceLog();
            rubbishDeviceLog.setCreateTime(new Date());
            rubbishDeviceLog.setDeviceId(deviceId);
            rubbishDeviceLog.setId((String) IDGenerator.SNOW_FLAKE_STRING.generate());
            rubbishDeviceLog.setOperation(operation);
            ht.save(rubbishDeviceLog);
        }
    }
}
