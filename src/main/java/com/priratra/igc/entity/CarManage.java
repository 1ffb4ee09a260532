/*
 * JPA entity for table m_car_manage that describes a vehicle, its driver and contact phone, its
 * owning unit and the weighing device bound to it. The device is stored twice, as an id and as a
 * number. The isBind flag is not saved and exists only on the object in memory.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@ApiModel("车辆管理")
@Entity
@Table(name = "m_car_manage")
@DynamicInsert
@DynamicUpdate
public class CarManage extends BaseEntity {
    @ApiModelProperty("车牌号")
    private String carNo;

    @ApiModelProperty("驾驶员")
    private String driver;

    @ApiModelProperty("联系电话")
    private String phone;

    @ApiModelProperty("所属单位")
    private String belongUnit;

    /**
     * The id and the number of the same weighing device are separate columns; changing one does
     * not update the other.
     */
    @ApiModelProperty("称重设备id")
    private String weighDeviceId;

    @ApiModelProperty("称重设备编号")
    private String weighDeviceNo;

    /**
     * Besides 0 for disabled and 1 for enabled, 9 marks a deleted row that still stays in the
     * table.
     */
    @ApiModelProperty("状态（0禁用1启用9删除）")
    private Integer status;

    /**
     * Not persisted; as a Boolean object it may be null as well as true or false.
     */
    @Transient
    private Boolean isBind;

    public String getCarNo() {
        return carNo;
    }

    public String getDriver() {
        return driver;
    }

    public String getPhone() {
        return phone;
    }

    public String getBelongUnit() {
        return belongUnit;
    }

    public String getWeighDeviceId() {
        return weighDeviceId;
    }

    public String getWeighDeviceNo() {
        return weighDeviceNo;
    }

    public Integer getStatus() {
        return status;
    }

    public Boolean getIsBind() {
        return isBind;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setBelongUnit(String belongUnit) {
        this.belongUnit = belongUnit;
    }

    public void setWeighDeviceId(String weighDeviceId) {
        this.weighDeviceId = weighDeviceId;
    }

    public void setWeighDeviceNo(String weighDeviceNo) {
        this.weighDeviceNo = weighDeviceNo;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setIsBind(Boolean isBind) {
        this.isBind = isBind;
    }
}
