/*
 * Maps a clear-out record for a collection vehicle (清运车清运记录) to table t_clear_record through JPA,
 * and labels it for Swagger-generated API docs. It is a plain bean: each getter and setter reads
 * or writes one field with no checks, so nulls and any integer values pass straight through. The
 * persisted fields describe a rubbish type, a batch, two weights in grams, the depositing user and
 * their plot, the device bin, and two flags, labelled as whether points were converted and whether
 * points were rolled back. Fields marked @Transient (hasProblem and the ext/ixt/bxt group) live
 * only in memory and are never written to or read from the table.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import io.swagger.annotations.ApiParam;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 清运车清运记录
 */
@ApiModel("清运车清运记录")
@Entity
@Table(name = "t_clear_record")
public class ClearRecord extends BaseEntity {

    public String getRubbishTypeId() {
        return rubbishTypeId;
    }

    public String getRubbishTypeName() {
        return rubbishTypeName;
    }

    public String getRubbishBatchId() {
        return rubbishBatchId;
    }

    /**
     * Weight is an Integer wrapper, so an unset value comes back as null, and auto-unboxing that
     * null into an int throws a NullPointerException.
     */
    public Integer getWeight() {
        return weight;
    }

    public Integer getRealWeight() {
        return realWeight;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getPlotId() {
        return plotId;
    }

    public String getPlotAddress() {
        return plotAddress;
    }

    public String getPlotName() {
        return plotName;
    }

    public Integer getRubbishDeviceBinNo() {
        return rubbishDeviceBinNo;
    }

    public String getRubbishDeviceId() {
        return rubbishDeviceId;
    }

    public String getRubbishDeviceBinId() {
        return rubbishDeviceBinId;
    }

    public String getLocationRemark() {
        return locationRemark;
    }

    /**
     * This getter returns the Boolean wrapper, so it is null if a setter stored null, and unboxing
     * it into a boolean then throws.
     */
    public Boolean getHasTransGold() {
        return hasTransGold;
    }

    public Boolean getGoldBack() {
        return goldBack;
    }

    public Boolean getHasProblem() {
        return hasProblem;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public Integer getIxt1() {
        return ixt1;
    }

    public Integer getIxt2() {
        return ixt2;
    }

    public Boolean getBxt1() {
        return bxt1;
    }

    public Boolean getBxt2() {
        return bxt2;
    }

    public void setRubbishTypeId(String rubbishTypeId) {
        this.rubbishTypeId = rubbishTypeId;
    }

    public void setRubbishTypeName(String rubbishTypeName) {
        this.rubbishTypeName = rubbishTypeName;
    }

    public void setRubbishBatchId(String rubbishBatchId) {
        this.rubbishBatchId = rubbishBatchId;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public void setRealWeight(Integer realWeight) {
        this.realWeight = realWeight;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setPlotId(String plotId) {
        this.plotId = plotId;
    }

    public void setPlotAddress(String plotAddress) {
        this.plotAddress = plotAddress;
    }

    public void setPlotName(String plotName) {
        this.plotName = plotName;
    }

    public void setRubbishDeviceBinNo(Integer rubbishDeviceBinNo) {
        this.rubbishDeviceBinNo = rubbishDeviceBinNo;
    }

    public void setRubbishDeviceId(String rubbishDeviceId) {
        this.rubbishDeviceId = rubbishDeviceId;
    }

    public void setRubbishDeviceBinId(String rubbishDeviceBinId) {
        this.rubbishDeviceBinId = rubbishDeviceBinId;
    }

    public void setLocationRemark(String locationRemark) {
        this.locationRemark = locationRemark;
    }

    public void setHasTransGold(Boolean hasTransGold) {
        this.hasTransGold = hasTransGold;
    }

    public void setGoldBack(Boolean goldBack) {
        this.goldBack = goldBack;
    }

    public void setHasProblem(Boolean hasProblem) {
        this.hasProblem = hasProblem;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setIxt1(Integer ixt1) {
        this.ixt1 = ixt1;
    }

    public void setIxt2(Integer ixt2) {
        this.ixt2 = ixt2;
    }

    public void setBxt1(Boolean bxt1) {
        this.bxt1 = bxt1;
    }

    public void setBxt2(Boolean bxt2) {
        this.bxt2 = bxt2;
    }

    /**
     * The type id and the type name are stored side by side, and nothing in this class keeps the
     * name in step with the id.
     */
    @ApiModelProperty("垃圾类型编号")
    private String rubbishTypeId;

    @ApiModelProperty("垃圾类型名称")
    private String rubbishTypeName;

    @ApiModelProperty("投递批次编号")
    private String rubbishBatchId;

    /**
     * This is the declared weight in grams, per its label. As an Integer it caps at 2,147,483,647
     * g, which is about 2,147 tonnes.
     */
    @ApiModelProperty("投递重量 单位：克")
    private Integer weight;

    /**
     * The real weight, also in grams, is kept apart from weight, and no code here derives one from
     * the other.
     */
    @ApiModelProperty("真实重量 单位：克")
    private Integer realWeight;

    @ApiModelProperty("投递人员编号")
    private String userId;

    @ApiModelProperty(value = "用户名")
    private String userName;

    @ApiModelProperty(value = "用户手机号")
    private String userPhone;

    /**
     * The notes mark plotId, plotAddress and plotName as redundant copies. This class does not
     * keep them consistent with each other or with any source.
     */
    @ApiModelProperty(value = "小区编号",notes = "冗余")
    private String plotId;

    @ApiModelProperty(value = "投递人员小区描述",notes = "冗余")
    private String plotAddress;

    @ApiModelProperty(value = "小区名称",notes = "冗余")
    private String plotName;

    /**
     * The bin number is an Integer and is separate from rubbishDeviceBinId, which is the bin's
     * string id.
     */
    @ApiModelProperty("垃圾桶号")
    private Integer rubbishDeviceBinNo;

    @ApiModelProperty("设备编号")
    private String rubbishDeviceId;

    @ApiModelProperty("垃圾桶编号")
    private String rubbishDeviceBinId;

    @ApiModelProperty("设备位置信息")
    private String locationRemark;

    /**
     * columnDefinition sets the generated DDL to an int(1) column with default 0. length applies
     * only to string columns, so it adds nothing here. The field starts as false, so a JPA insert
     * writes 0 explicitly, and the column default only matters for inserts that omit the column.
     * hidden = true keeps the field out of Swagger parameter docs.
     */
    @ApiParam(hidden = true, defaultValue = "false", name = "是否转换成积分")
    @Column(length = 1, columnDefinition = "int(1) default 0")
    private Boolean hasTransGold = false;

    /**
     * This rollback flag is mapped the same way as hasTransGold and also starts false on new
     * instances.
     */
    @ApiParam(hidden = true, defaultValue = "false", name = "是否回滚过积分")
    @Column(length = 1, columnDefinition = "int(1) default 0")
    private Boolean goldBack = false;

    @ApiModelProperty(value = "数据是否有问题")
    @Transient
    private Boolean hasProblem = false;

    @Transient
    private String ext1;

    @Transient
    private String ext2;

    @Transient
    private Integer ixt1;

    @Transient
    private Integer ixt2;

    @Transient
    private Boolean bxt1;

    @Transient
    private Boolean bxt2;

}
