/*
 * Holds one rubbish weighing record as a mutable bean whose setters store and getters return each
 * value unchanged. RubbishVo carries a list of these records.
 */
package com.priratra.igc.vos;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

public class SiteRubbishVo {
    @ApiModelProperty("垃圾记录编号")
    private String recordNo;
    @ApiModelProperty("设备编号")
    private String deviceNo;
    @ApiModelProperty("桶号")
    private String binNo;
    @ApiModelProperty("卡号")
    private String carNo;
    /**
     * operatePeopleId and operatePeople are stored independently, and nothing here ties the name
     * to the id.
     */
    @ApiModelProperty("操作人")
    private String operatePeopleId;
    @ApiModelProperty("操作人")
    private String operatePeople;
    @ApiModelProperty("垃圾类型")
    private String rubbishType;
    /**
     * operateTime is a mutable Date shared by reference in both directions, so changing it after
     * setOperateTime or getOperateTime changes this record.
     */
    @ApiModelProperty("操作时间")
    private Date operateTime;
    /**
     * gross, tare and net are whole grams in separate Long fields. net is not computed from the
     * other two: gross 1500 and tare 300 give net 1200 only if the producer sets it so. Any of the
     * three may be null.
     */
    @ApiModelProperty("毛重 g")
    private Long gross;
    @ApiModelProperty("皮重 g")
    private Long tare;
    @ApiModelProperty("净重 g")
    private Long net;

    public void setRecordNo(String recordNo) {
        this.recordNo = recordNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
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

    public String getRecordNo() {
        return recordNo;
    }

    public String getDeviceNo() {
        return deviceNo;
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
}
