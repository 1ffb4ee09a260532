/*
 * Records one device event per row in t_rubbish_device_log. Unlike the other entities here, it
 * extends no base class and declares its own id and createTime. The mapping neither generates the
 * id nor stamps the time, so the caller must set both before saving.
 */
package com.priratra.igc.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 设备日志
 */
@ApiModel(value = "垃圾箱设备运行日志")
@Entity
@Table(name = "t_rubbish_device_log")
public class RubbishDeviceLog {

    public RubbishDeviceLog() {
    }

    @ApiModelProperty(value = "id")
    @Id
    private String id;

    @ApiModelProperty(value = "设备id")
    private String deviceId;

    /**
     * The codes 1 to 6 are stored as text, such as "5", so queries must compare against strings
     * rather than numbers.
     */
    @ApiModelProperty(value = "操作 1：开机 2：关机 3：重启 4：更新，5：上线，6：下线")
    private String operation;

    @ApiModelProperty(value = "创建时间")
    private Date createTime;

    @ApiModelProperty(value = "备注说明")
    private String remark;

    public String getId() {
        return id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOperation() {
        return operation;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
