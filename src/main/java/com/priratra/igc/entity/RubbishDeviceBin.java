/*
 * Stores one bin of a device in t_rubbish_device_bin. A device loads its bins by matching this
 * deviceId column, ordered by binNo, and each bin reaches its RubbishType through a read-only join
 * on rubbishTypeId. Dynamic insert and update write only non-null and changed columns.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import io.swagger.annotations.ApiParam;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.ColumnDefault;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 垃圾设备桶
 */
@ApiModel(value = "垃圾箱内垃圾桶")
@Entity
@Table(name = "t_rubbish_device_bin")
@DynamicInsert
@DynamicUpdate
public class RubbishDeviceBin extends BaseEntity {

    /**
     * RubbishDevice's bin list is joined on this column, so this value alone decides which device
     * a bin belongs to.
     */
    @ApiModelProperty(value = "设备编号")
    private String deviceId;

    @ApiModelProperty("分类编号")
    private String rubbishTypeId;

    @ApiModelProperty(value = "当前批次编号")
    private String currentRubbishBatchId;

    /**
     * A Boolean wrapper, so a bin can be full, not full or unknown (null); a null value is left
     * out on insert.
     */
    @ApiModelProperty(value = "是否满桶")
    private Boolean isFull;

    /**
     * A primitive int, so it is never null and defaults to 0; with dynamic insert it is always
     * written, and the device's list sorts on it.
     */
    @ApiModelProperty(value = "对应桶编号")
    private int binNo;

    @ApiModelProperty(value = "重量 单位：克")
    @Column(length = 20)
    private Long weight;

    @ApiModelProperty(value = "温度")
    @Column(length = 5)
    private String tmp;

    /**
     * Read-only over rubbishTypeId: to change the bin's type, set rubbishTypeId; this object
     * reflects the change only after a reload.
     */
    @ManyToOne
    @JoinColumn(name = "rubbishTypeId", insertable = false, updatable = false)
    private RubbishType rubbishType;

    @ApiModelProperty(value = "开门时常")
    @ColumnDefault("15")
    @ApiParam(defaultValue = "15")
    private Integer openSeconds;

    public String getDeviceId() {
        return deviceId;
    }

    public String getRubbishTypeId() {
        return rubbishTypeId;
    }

    public String getCurrentRubbishBatchId() {
        return currentRubbishBatchId;
    }

    public Boolean getIsFull() {
        return isFull;
    }

    public int getBinNo() {
        return binNo;
    }

    public Long getWeight() {
        return weight;
    }

    public String getTmp() {
        return tmp;
    }

    public RubbishType getRubbishType() {
        return rubbishType;
    }

    public Integer getOpenSeconds() {
        return openSeconds;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRubbishTypeId(String rubbishTypeId) {
        this.rubbishTypeId = rubbishTypeId;
    }

    public void setCurrentRubbishBatchId(String currentRubbishBatchId) {
        this.currentRubbishBatchId = currentRubbishBatchId;
    }

    public void setIsFull(Boolean isFull) {
        this.isFull = isFull;
    }

    public void setBinNo(int binNo) {
        this.binNo = binNo;
    }

    public void setWeight(Long weight) {
        this.weight = weight;
    }

    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    public void setRubbishType(RubbishType rubbishType) {
        this.rubbishType = rubbishType;
    }

    public void setOpenSeconds(Integer openSeconds) {
        this.openSeconds = openSeconds;
    }
}
