/*
 * Plot or area record: name, area id, address, one center coordinate, a type, a sort index, two
 * codes, and a list of PlotInfoVo points. The type is 1 for a residential plot and 2 for a
 * third-party body, per its annotation.
 */
package com.priratra.igc.vos;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PlotVo  implements Serializable {
    private  String id ;   //主键
    @ApiModelProperty("小区或区域名称")
    private  String name ;  // 小区或区域名称
    @ApiModelProperty("区镇编号")
    private  String areaId ;  //区镇编号
    @ApiModelProperty("详细地址")
    private  String address;//详细地址
    @ApiModelProperty("经度")
    private  BigDecimal longitude;//经度
    @ApiModelProperty("维度")
    private  BigDecimal latitude;//纬度
    @ApiModelProperty("1小区  2第三方机构")
    private  Integer type ;//1小区  2第三方机构
    @ApiModelProperty("经纬度")
    private List<PlotInfoVo> pointInfos;
    @ApiModelProperty("排序")
    private  Integer  sortIndex;//排序
    @ApiModelProperty("小区编码")
    private String plotCode;//小区编码
    @ApiModelProperty("智慧环卫编号")
    private String zhhwId;//智慧环卫编号

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setPointInfos(List<PlotInfoVo> pointInfos) {
        this.pointInfos = pointInfos;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setPlotCode(String plotCode) {
        this.plotCode = plotCode;
    }

    public void setZhhwId(String zhhwId) {
        this.zhhwId = zhhwId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAddress() {
        return address;
    }

    public BigDecimal getLongitude() {
        return longitude;
    }

    public BigDecimal getLatitude() {
        return latitude;
    }

    public Integer getType() {
        return type;
    }

    public List<PlotInfoVo> getPointInfos() {
        return pointInfos;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public String getPlotCode() {
        return plotCode;
    }

    public String getZhhwId() {
        return zhhwId;
    }
}
