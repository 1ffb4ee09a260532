/*
 * Maps one monitoring device per row in t_rubbish_monitor, with its plot and drop-off point
 * recorded both by id and by name, plus its serial number, verification code and location text.
 * The names are stored copies rather than associations, so renaming a plot or address does not by
 * itself change these rows.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel(value = "垃圾房监控")
@Entity
@Table(name = "t_rubbish_monitor")
public class RubbishMonitor extends BaseEntity {

    @ApiModelProperty(value = "小区名称")
    private String plotName;

    @ApiModelProperty(value = "小区编号")
    private String plotId;

    @ApiModelProperty(value = "投放点编号")
    private String addressId;

    @ApiModelProperty(value = "投放点名称")
    private String addressName;

    /**
     * No unique index is declared, so the database accepts two rows with the same serial number.
     */
    @ApiModelProperty(value = "设备序列号")
    private String monitorNo;

    @ApiModelProperty(value = "设备验证码")
    private String monitorCode;

    @ApiModelProperty(value = "设备位置描述")
    private String locationRemark;

    public String getPlotName() {
        return plotName;
    }

    public String getPlotId() {
        return plotId;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getMonitorNo() {
        return monitorNo;
    }

    public String getMonitorCode() {
        return monitorCode;
    }

    public String getLocationRemark() {
        return locationRemark;
    }

    public void setPlotName(String plotName) {
        this.plotName = plotName;
    }

    public void setPlotId(String plotId) {
        this.plotId = plotId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setMonitorNo(String monitorNo) {
        this.monitorNo = monitorNo;
    }

    public void setMonitorCode(String monitorCode) {
        this.monitorCode = monitorCode;
    }

    public void setLocationRemark(String locationRemark) {
        this.locationRemark = locationRemark;
    }
}
