/*
 * Handles a device whose hardware id has changed: rows that point to the old id are moved to the
 * new one. The core tables are updated in the calling transaction, and the remaining log and
 * record tables are updated asynchronously afterwards. findDeviceIfNotExit is the entry point: it
 * looks a device up by its new id, migrates it from oldId when only the old row exists, and
 * otherwise creates a fresh online device.
 */
package com.priratra.igc.service;

import cn.hutool.core.util.StrUtil;

import com.priratra.igc.entity.RubbishDevice;
import com.priratra.igc.enums.DeviceState;
import com.xframe.core.ht.HT;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(
        rollbackFor = Exception.class
)
public class DeviceService {

    @Autowired
    private HT ht;
    @Autowired
    private ApplicationContext context;

    /**
     * 硬件设备的id改变了，将旧id替换为新id
     */
    public void changeId(String deviceId, String oldId) {

        // The batch, device, bin and available-time updates run before the async call starts. If
        // any of them throws, the transaction rolls back and the async step is never reached.
        ht.executeBySql("update t_rubbish_batch set deviceId = ?0 where deviceId = ?1", deviceId, oldId);
        // The device row keeps its previous id in oldId while its primary key becomes deviceId.
        ht.executeBySql("update t_rubbish_device set oldId = ?0,id = ?1 where id = ?2", oldId, deviceId, oldId);
        ht.executeBySql("update t_rubbish_device_bin set deviceId = ?0 where deviceId = ?1", deviceId, oldId);
        ht.executeBySql("update t_available_time set binId = ?0 where binId = ?1", deviceId, oldId);

        // Calling through the bean from the context goes through Spring's proxy, so @Async
        // applies. A direct this.asyncChangId call would run synchronously.
        context.getBean(DeviceService.class).asyncChangId(deviceId, oldId);

    }

    /**
     * 非核心表的更新  异步更新数据
     */
    @Async
    public void asyncChangId(String deviceId, String oldId) {


        // Runs on another thread after changeId returns, so for a short time these tables can
        // still hold oldId while the core tables already use deviceId.
        ht.executeBySql("update t_rubbish_device_crash_log set deviceId = ?0 where deviceId = ?1", deviceId, oldId);
        ht.executeBySql("update t_rubbish_device_log set deviceId = ?0 where deviceId = ?1", deviceId, oldId);

        ht.executeBySql("update "+"t_delivery_record" +" set rubbishDeviceId = ?0 where rubbishDeviceId = ?1", deviceId, oldId);

        ht.executeBySql("update t_log set dId = ?0 where dId = ?1", deviceId, oldId);

    }



    /**
     * Never returns null. The result is the device under deviceId, the migrated device from oldId,
     * or a newly saved device.
     */
    public RubbishDevice findDeviceIfNotExit(String deviceId, String oldId){

        RubbishDevice device = ht.get(RubbishDevice.class, deviceId);
        // The oldId lookup happens only when nothing exists under deviceId and oldId is not blank.
        if (null == device && StrUtil.isNotBlank(oldId)) {
            device = ht.findOne("from RubbishDevice where id = ?0",oldId);
            if(null!=device){
                changeId(deviceId,oldId);
                ht.restart();
                // After changeId has rewritten the primary key, the device is fetched again under
                // its new id.
                device =  ht.get(RubbishDevice.class, deviceId);
            }
        }

        if(null == device) {
            // A new device starts with deviceNo equal to its id, total weight 0, state online and
            // the current time as its last online time.
            device = new RubbishDevice ();
            device.setId(deviceId);
            device.setDeviceNo(deviceId);
            device.setTotalWeight(0L);
            device.setDeviceState(DeviceState.online);
            device.setLastOnlineTime(new Date());
            ht.save(device);
        }

        return device;
    }


}
