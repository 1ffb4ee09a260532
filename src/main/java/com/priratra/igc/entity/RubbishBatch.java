/*
 * Entity for table t_rubbish_batch that tracks a running weight total and drop count for one bin
 * (rubbishDeviceBinId) of one device. The latest flag marks the batch currently in use, and
 * endTime records when the batch was reset. The two-argument constructor opens a fresh batch; the
 * no-arg one lets JPA create instances when loading rows. Weight and count are primitives, so they
 * are never null and read 0 until set.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel("垃圾批次")
@Entity
@Table(name = "t_rubbish_batch")
public class RubbishBatch extends BaseEntity {

    /**
     * nullable = false makes this a NOT NULL column in the mapping, as are rubbishDeviceBinId and
     * latest.
     */
    @ApiModelProperty("设备编号")
    @Column(nullable = false)
    private String deviceId;

    @ApiModelProperty("设备位置信息")
    private String locationRemark;

    @ApiModelProperty("垃圾桶编号")
    @Column(nullable = false)
    private String rubbishDeviceBinId;

    @ApiModelProperty("垃圾桶号")
    private Integer rubbishNo;

    @ApiModelProperty("最新批次")
    @Column(nullable = false)
    private boolean latest;

    @ApiModelProperty("当前重量")
    private long currentWeight;

    @ApiModelProperty("次数统计")
    private int count;

    @ApiModelProperty("重置时间")
    private Date endTime;

    @ApiModelProperty(value = "小区编号", notes = "冗余")
    private String plotId;

    /**
     * Leaves every field at its Java default: null references, latest false, currentWeight 0,
     * count 0.
     */
    public RubbishBatch() {

    }

    /**
     * For example, new RubbishBatch("dev1", "bin1") yields latest true, currentWeight 0 and count
     * 0, with rubbishNo, plotId, locationRemark and endTime still null.
     */
    public RubbishBatch(String deviceId,String rubbishDeviceBinId) {
        this.deviceId = deviceId;
        this.rubbishDeviceBinId = rubbishDeviceBinId;
        this.latest = true;
        this.currentWeight = 0;
        this.count = 0;
    }



    public void setRubbishDeviceBinId(String rubbishDeviceBinId) {
        this.rubbishDeviceBinId = rubbishDeviceBinId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLocationRemark() {
        return locationRemark;
    }

    public String getRubbishDeviceBinId() {
        return rubbishDeviceBinId;
    }

    public Integer getRubbishNo() {
        return rubbishNo;
    }

    public boolean isLatest() {
        return latest;
    }

    public long getCurrentWeight() {
        return currentWeight;
    }

    public int getCount() {
        return count;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getPlotId() {
        return plotId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLocationRemark(String locationRemark) {
        this.locationRemark = locationRemark;
    }

    public void setRubbishNo(Integer rubbishNo) {
        this.rubbishNo = rubbishNo;
    }

    /**
     * Changes only this batch; other batches of the same bin keep their flag.
     */
    public void setLatest(boolean latest) {
        this.latest = latest;
    }

    /**
     * Replaces the stored total rather than adding to it.
     */
    public void setCurrentWeight(long currentWeight) {
        this.currentWeight = currentWeight;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setPlotId(String plotId) {
        this.plotId = plotId;
    }
}
