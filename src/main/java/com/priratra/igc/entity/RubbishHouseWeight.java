/*
 * Persists one weighing record in t_rubbish_house_weight, tying a weight to a device id, a rubbish
 * type id and a bin number. All three references are plain values with no JPA association, so
 * nothing checks that they exist and loading a record fetches no related rows. Dynamic insert and
 * update write only non-null and changed columns.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@ApiModel(value = "垃圾房称重")
@Entity
@Table(name = "t_rubbish_house_weight")
@DynamicInsert
@DynamicUpdate
public class RubbishHouseWeight extends BaseEntity{

    @ApiModelProperty(value = "设备号")
    private String deviceId;

    @ApiModelProperty(value = "分类编号")
    private String rubbishTypeId;

    /**
     * An Integer here, unlike RubbishDeviceBin's int binNo, so a record may lack a bin number, and
     * a null is left out on insert.
     */
    @ApiModelProperty(value = "垃圾桶编号")
    private Integer binNo;

    @ApiModelProperty(value = "投递重量")
    private Long weight;

    public String getDeviceId() {
        return deviceId;
    }

    public String getRubbishTypeId() {
        return rubbishTypeId;
    }

    public Integer getBinNo() {
        return binNo;
    }

    public Long getWeight() {
        return weight;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRubbishTypeId(String rubbishTypeId) {
        this.rubbishTypeId = rubbishTypeId;
    }

    public void setBinNo(Integer binNo) {
        this.binNo = binNo;
    }

    public void setWeight(Long weight) {
        this.weight = weight;
    }
}
