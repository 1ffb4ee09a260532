/*
 * Persists one residential plot or third-party site in t_plot, with its address, its coordinates
 * and the area, street and community it belongs to. Each of those three levels is stored twice, as
 * an id and as a name in separate columns, and nothing in this class keeps a name in step with its
 * id when either changes. Outline points live in their own table as PointInfo rows keyed by
 * plotId. The pointInfos list here is transient, so saving a Plot neither stores nor deletes them.
 */
package com.priratra.igc.entity.plot;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.ColumnDefault;

@ApiModel("小区/区域")
@Entity
@Table(name = "t_plot")
public class Plot extends BaseEntity {


    @ApiModelProperty("小区或区域名称")
    @Column(length = 100)
    private String name;
    @ApiModelProperty("详细地址")
    private String address;
    @ApiModelProperty("所属镇区编号")
    private String areaId;
    @ApiModelProperty("乡镇名称")
    private String areaName;
    @ApiModelProperty("街道编号")
    private String streetId;
    @ApiModelProperty("街道名称")
    private String streetName;
    @ApiModelProperty("社区编号")
    private String communityId;
    @ApiModelProperty("社区名称")
    private String communityName;
    /**
     * Precision 10 with scale 6 keeps six decimal places and at most four digits before the point,
     * so a value such as 121.473701 fits. Latitude uses the same layout.
     */
    @ApiModelProperty("经度")
    @Column(precision = 10, scale = 6)
    private BigDecimal longitude;
    @ApiModelProperty("维度")
    @Column(precision = 10, scale = 6)
    private BigDecimal latitude;
    /**
     * Type 1 is a plot and 2 is a third-party organisation. The column default of 1 only helps
     * rows inserted without this column, because a null field is still written as NULL by this
     * entity.
     */
    @ApiModelProperty("区域类型 1小区  2第三方机构")
    @ColumnDefault("1")
    private Integer type;
    @ApiModelProperty("经纬度")
    @Transient
    private List<PointInfo> pointInfos;
    @ApiModelProperty("排序")
    private Integer sortIndex;

    @ApiModelProperty("小区编码")
    private String plotCode;
    @ApiModelProperty("居民等级户数")
    private Integer unitNum;
    @ApiModelProperty("被合并过来的小区编号")
    private String historyPlot;


    public String getName() {
        return this.name;
    }

    public String getAddress() {
        return this.address;
    }

    public String getAreaId() {
        return this.areaId;
    }

    public String getAreaName() {
        return this.areaName;
    }

    public String getStreetId() {
        return this.streetId;
    }

    public String getStreetName() {
        return this.streetName;
    }

    public String getCommunityId() {
        return this.communityId;
    }

    public String getCommunityName() {
        return this.communityName;
    }

    public BigDecimal getLongitude() {
        return this.longitude;
    }

    public BigDecimal getLatitude() {
        return this.latitude;
    }

    public Integer getType() {
        return this.type;
    }

    public List<PointInfo> getPointInfos() {
        return this.pointInfos;
    }

    public Integer getSortIndex() {
        return this.sortIndex;
    }

    public String getPlotCode() {
        return this.plotCode;
    }

    public Integer getUnitNum() {
        return this.unitNum;
    }

    public String getHistoryPlot() {
        return this.historyPlot;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setStreetId(String streetId) {
        this.streetId = streetId;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setPointInfos(List<PointInfo> pointInfos) {
        this.pointInfos = pointInfos;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setPlotCode(String plotCode) {
        this.plotCode = plotCode;
    }

    public void setUnitNum(Integer unitNum) {
        this.unitNum = unitNum;
    }

    public void setHistoryPlot(String historyPlot) {
        this.historyPlot = historyPlot;
    }

}
