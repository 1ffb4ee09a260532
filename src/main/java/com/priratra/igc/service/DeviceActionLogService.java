/*
 * Saves device action logs and counts rows of t_device_action_log, either in total or for the
 * window from yesterday's date to today's date.
 */
package com.priratra.igc.service;

import cn.hutool.core.date.DateUtil;

import com.priratra.igc.entity.DeviceActionLog;
import com.xframe.core.ht.HT;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional(
        rollbackOn = Exception.class
)
public class DeviceActionLogService {


    @Autowired
    private HT ht;

    /**
     * Returns the same instance that was passed to ht.save.
     */
    public DeviceActionLog save(DeviceActionLog deviceActionLog) {
        ht.save(deviceActionLog);
        return deviceActionLog;
    }


    public long av() {

        return ht.fetchCountBySql("select count(1) from t_device_action_log ");
    }

    public long yav() {

        // Both values are yyyy-MM-dd strings from Hutool. STR_TO_DATE turns each into midnight, so
        // the range runs from yesterday 00:00 to today 00:00, with both ends included.
        String ys = DateUtil.yesterday().toDateStr();
        String ye = DateUtil.today();

        return ht.fetchCountBySql("select count(1) from t_device_action_log where  actionTime >= STR_TO_DATE( ?0, '%Y-%m-%d' ) and actionTime <= STR_TO_DATE( ?1, '%Y-%m-%d' )",ys,ye);
    }


    /**
     * Prints the two date strings that yav builds.
     */
    public  static void main(String[] args){
        String ys = DateUtil.yesterday().toDateStr();
        String ye = DateUtil.today();

        System.out.println(ys);
        System.out.println(ye);
    }
}
