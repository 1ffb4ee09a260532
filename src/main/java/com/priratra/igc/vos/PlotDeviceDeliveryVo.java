/*
 * Serializable summary of one device's stored weight, with user id, id, device id and the device's
 * location remark.
 */
package com.priratra.igc.vos;

import java.io.Serializable;

public class PlotDeviceDeliveryVo  implements  Serializable {
    private String userId;//用户编号
    private String id;//设备编号
    private String deviceId;//设备id
    /**
     * Integer grams, so a value of 2500 means 2.5 kg; it is boxed and may be null.
     */
    private Integer weight ; //存储重量 单位：g
    private String locationRemark;// 设备地址

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public void setLocationRemark(String locationRemark) {
        this.locationRemark = locationRemark;
    }

    public String getUserId() {
        return userId;
    }

    public String getId() {
        return id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Integer getWeight() {
        return weight;
    }

    public String getLocationRemark() {
        return locationRemark;
    }
}
