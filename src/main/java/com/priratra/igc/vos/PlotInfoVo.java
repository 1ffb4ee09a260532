/*
 * One coordinate point tied to a plot: a row id, the plot id, and longitude and latitude as
 * BigDecimal, which keeps the decimal digits exactly as supplied. PlotVo holds a list of these in
 * its pointInfos.
 */
package com.priratra.igc.vos;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

public class PlotInfoVo implements Serializable {
    @ApiModelProperty("id")
    private String id ;   //主键
    @ApiModelProperty("小区id")
    private String plotId ;  //小区或区域ID
    @ApiModelProperty("经度")
    private BigDecimal lng;//经度
    @ApiModelProperty("纬度")
    private BigDecimal lat;//纬度

    public void setId(String id) {
        this.id = id;
    }

    public void setPlotId(String plotId) {
        this.plotId = plotId;
    }

    public void setLng(BigDecimal lng) {
        this.lng = lng;
    }

    public void setLat(BigDecimal lat) {
        this.lat = lat;
    }

    public String getId() {
        return id;
    }

    public String getPlotId() {
        return plotId;
    }

    public BigDecimal getLng() {
        return lng;
    }

    public BigDecimal getLat() {
        return lat;
    }
}
