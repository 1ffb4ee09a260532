/*
 * Stores one household unit of a plot in t_plot_unit, placed by building, unit, floor and door
 * within the plot named by plotId, with the account of its head of household.
 */
package com.priratra.igc.entity.plot;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@ApiModel("住户")
@Entity
@Table(name = "t_plot_unit", indexes = {@Index(columnList = "plotId", name = "plotId"),
        @Index(columnList = "buildingNo", name = "buildingNo"),
        @Index(columnList = "doorNo", name = "doorNo")})
@DynamicUpdate
@DynamicInsert
public class PlotUnit extends BaseEntity {


    @ApiModelProperty("社区编号")
    private String plotId;
    @ApiModelProperty("简称")
    private String simpleName;
    // Building and door numbers are strings, so values like 3A are allowed and sort as text, while
    // unit and floor are integers.
    @ApiModelProperty("楼号")
    private String buildingNo;
    @ApiModelProperty("单元号")
    private Integer unitNo;
    @ApiModelProperty("第几层")
    private Integer floorNo;
    @ApiModelProperty("门牌号")
    private String doorNo;
    @ApiModelProperty("户主帐号")
    private String masterUserId;

    public String getPlotId() {
        return this.plotId;
    }

    public String getSimpleName() {
        return this.simpleName;
    }

    public String getBuildingNo() {
        return this.buildingNo;
    }

    public Integer getUnitNo() {
        return this.unitNo;
    }

    public Integer getFloorNo() {
        return this.floorNo;
    }

    public String getDoorNo() {
        return this.doorNo;
    }

    public String getMasterUserId() {
        return this.masterUserId;
    }

    public void setPlotId(String plotId) {
        this.plotId = plotId;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public void setBuildingNo(String buildingNo) {
        this.buildingNo = buildingNo;
    }

    public void setUnitNo(Integer unitNo) {
        this.unitNo = unitNo;
    }

    public void setFloorNo(Integer floorNo) {
        this.floorNo = floorNo;
    }

    public void setDoorNo(String doorNo) {
        this.doorNo = doorNo;
    }

    public void setMasterUserId(String masterUserId) {
        this.masterUserId = masterUserId;
    }
}
