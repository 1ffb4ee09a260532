/*
 * Persistent JPA entity for table t_device_action_log: one device event, with its kind, when it
 * happened, and the user and device involved. Shared identity and bookkeeping come from
 * BaseEntity, and the rest is plain getter and setter pairs.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "t_device_action_log")
@ApiModel("设备事件日志")
public class DeviceActionLog extends BaseEntity {
    @ApiModelProperty(value = "事件类型")
    private ActionType actionType;

    @ApiModelProperty(value = "事件时间")
    private Date actionTime;

    @ApiModelProperty("关联用户")
    private String userId;

    @ApiModelProperty("设备编号")
    private String deviceId;

    public enum ActionType{
        FaceLogin("人脸识别登录"),
        QrLogin("手机扫码登录"),
        PhoneLogin("手机号登录"),
        IcLogin("Ic卡刷卡或扫码"),
        Clean("清运开门");
        private final String remark;

        private ActionType(final String remark) {
            this.remark = remark;
        }

        public String getRemark() {
            return remark;
        }
    }

    public ActionType getActionType() {
        return actionType;
    }

    public Date getActionTime() {
        return actionTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public void setActionTime(Date actionTime) {
        this.actionTime = actionTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
