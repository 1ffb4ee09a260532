/*
 * Stores one crash report per row in t_rubbish_device_crash_log. The log body is mapped with @Lob,
 * so it goes to a large-object column without the usual string length limit.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * 闪退日志
 */
@ApiModel(value = "闪退日志")
@Entity
@Table(name = "t_rubbish_device_crash_log")
public class RubbishDeviceCrashLog extends BaseEntity {

    public RubbishDeviceCrashLog() {
    }

    @ApiModelProperty(value = "设备编号")
    private String deviceId;

    @ApiModelProperty(value = "闪退信息")
    @Lob
    private String log;

    /**
     * A plain String column, so unlike log it gets the provider's default length of 255.
     */
    @ApiModelProperty(value = "异常")
    private String e;

    public String getDeviceId() {
        return deviceId;
    }

    public String getLog() {
        return log;
    }

    public String getE() {
        return e;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setE(String e) {
        this.e = e;
    }
}
