/*
 * Sends bin-full alerts for one device bin: an SMS to each clearer assigned to the device's plot,
 * then, when the device has an address id, a form POST to an external alarm HTTP endpoint. sendMsn
 * runs asynchronously; main posts one fixed payload to the same endpoint and prints the response.
 */
package com.priratra.igc.service;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;

import com.priratra.igc.entity.RubbishDevice;
import com.priratra.igc.entity.RubbishDeviceBin;
import com.priratra.igc.entity.plot.PlotClearer;
import com.priratra.igc.util.MsnTool;
import com.xframe.core.ht.HT;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class MsnNotifyService {

    @Autowired
    private HT ht;

    @Async
    public void sendMsn(String deviceId, String rubbishBinId) {

        // Device and bin are loaded by id and used without null checks, so an unknown id fails
        // with NullPointerException inside the async thread.
        RubbishDevice rubbishDevice = ht.get(RubbishDevice.class, deviceId);
        RubbishDeviceBin bin = ht.get(RubbishDeviceBin.class, rubbishBinId);
        List<PlotClearer> plotClearers = ht.findByHql("from PlotClearer where plotId = ?0", rubbishDevice.getBelongPlotId());
        if (CollectionUtil.isNotEmpty(plotClearers)) {
            plotClearers.forEach(plotClearer -> {
                // The bin number becomes a string by concatenation, and the type name gets a fixed
                // suffix.
                MsnTool.sendFullNotify(plotClearer.getPhone(), rubbishDevice.getLocationRemark(), bin.getBinNo() + "", bin.getRubbishType().getName() + "垃圾", new Date());
            });
        }
        // Devices without an address id get only the SMS messages; the HTTP alarm is skipped.
        if (StrUtil.isBlank(rubbishDevice.getBelongAddressId())) {
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>(16);
        map.put("objectId", rubbishDevice.getBelongAddressId());
        map.put("alarmTypeId", "MYBJ");
        map.put("alarmDescribe", bin.getRubbishType().getName() + "垃圾已满，请及时清理");
        HttpUtil.post("https://alarm.example/api/alarmRecord/siteAlarm", map);

    }


    public static void main(String[] args) {
        Map<String, Object> map = new HashMap<String, Object>(16);
        map.put("objectId", "137e325f77424000");
        map.put("alarmTypeId", "MYBJ");
        map.put("alarmDescribe", "其他垃圾已满，请及时清理");

        String res = HttpUtil.post("https://alarm.example/api/alarmRecord/siteAlarm", map);
        System.out.println(res);
    }

}
