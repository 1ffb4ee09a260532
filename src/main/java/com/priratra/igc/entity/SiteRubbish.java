/*
 * Maps one drop-off record to the t_site_rubbish table: which device, community and bin it came
 * from, who operated it and when, what kind of waste, and three weights in grams. It is a plain
 * field holder. Every getter returns its field, and every setter overwrites it with no checks, so
 * any rule linking fields, such as net against gross and tare, is left to callers. Because of
 * DynamicUpdate, Hibernate writes only the columns whose values changed when it flushes an update.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;

@ApiModel("投递记录")
@Entity
@Table(name = "t_site_rubbish")
@DynamicUpdate
public class SiteRubbish extends BaseInfoEntity {

    /**
     * Declared here with no generator, so callers must assign it before persisting. The generated
     * column holds at most 22 characters.
     */
    @ApiModelProperty("系统编号")
    @Id
    @Column(length = 22)
    private String id;

    @ApiModelProperty("垃圾记录编号")
    private String recordNo;

    @ApiModelProperty("设备编号")
    private String deviceNo;

    @ApiModelProperty("所属小区")
    private String plotId;

    @ApiModelProperty("小区名称")
    private String plotName;

    @ApiModelProperty("位置描述")
    private String locationRemark;

    @ApiModelProperty("桶号")
    private String binNo;

    @ApiModelProperty("卡号")
    private String carNo;

    /**
     * Stored as a separate column next to operatePeople, under the same label. Both are plain
     * strings, so nothing keeps them consistent.
     */
    @ApiModelProperty("操作人")
    private String operatePeopleId;

    @ApiModelProperty("操作人")
    private String operatePeople;

    /**
     * Pairs with rubbishTypeName. The two are saved independently, so changing one does not update
     * the other.
     */
    @ApiModelProperty("垃圾类型")
    private String rubbishType;

    @ApiModelProperty("垃圾类型")
    private String rubbishTypeName;

    @ApiModelProperty("操作时间")
    private Date operateTime;

    /**
     * All three weights are whole grams in nullable Longs, so fractions of a gram are lost and
     * null means unknown. Nothing here computes net: for gross 1500 and tare 300, net is 1200 only
     * if the caller sets it.
     */
    @ApiModelProperty("毛重 g")
    private Long gross;

    @ApiModelProperty("皮重 g")
    private Long tare;

    @ApiModelProperty("净重 g")
    private Long net;

    public String getId() {
        return id;
    }

    public String getRecordNo() {
        return recordNo;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getPlotId() {
        return plotId;
    }

    public String getPlotName() {
        return plotName;
    }

    public String getLocationRemark() {
        return locationRemark;
    }

    public String getBinNo() {
        return binNo;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getOperatePeopleId() {
        return operatePeopleId;
    }

    public String getOperatePeople() {
        return operatePeople;
    }

    public String getRubbishType() {
        return rubbishType;
    }

    public String getRubbishTypeName() {
        return rubbishTypeName;
    }

    public Date getOperateTime() {
        return operateTime;
    }

    public Long getGross() {
        return gross;
    }

    public Long getTare() {
        return tare;
    }

    public Long getNet() {
        return net;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecordNo(String recordNo) {
        this.recordNo = recordNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setPlotId(String plotId) {
        this.plotId = plotId;
    }

    public void setPlotName(String plotName) {
        this.plotName = plotName;
    }

    public void setLocationRemark(String locationRemark) {
        this.locationRemark = locationRemark;
    }

    public void setBinNo(String binNo) {
        this.binNo = binNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setOperatePeopleId(String operatePeopleId) {
        this.operatePeopleId = operatePeopleId;
    }

    public void setOperatePeople(String operatePeople) {
        this.operatePeople = operatePeople;
    }

    public void setRubbishType(String rubbishType) {
        this.rubbishType = rubbishType;
    }

    public void setRubbishTypeName(String rubbishTypeName) {
        this.rubbishTypeName = rubbishTypeName;
    }

    public void setOperateTime(Date operateTime) {
        this.operateTime = operateTime;
    }

    public void setGross(Long gross) {
        this.gross = gross;
    }

    public void setTare(Long tare) {
        this.tare = tare;
    }

    public void setNet(Long net) {
        this.net = net;
    }
}
