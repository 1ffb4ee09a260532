/*
 * Stores one coordinate point of a plot in t_plot_point. A plot can have several rows sharing its
 * plotId, which Plot exposes only through its transient pointInfos list.
 */
package com.priratra.igc.entity.plot;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel("小区位置点")
@Entity
@Table(name = "t_plot_point")
public class PointInfo extends BaseEntity {


    @ApiModelProperty("小区id")
    private String plotId;
    /**
     * Uses the same precision and scale as Plot's coordinates: six decimal places and up to four
     * digits before the point.
     */
    @ApiModelProperty("经度")
    @Column(precision = 10, scale = 6)
    private BigDecimal lng;
    @ApiModelProperty("纬度")
    @Column(precision = 10, scale = 6)
    private BigDecimal lat;


    public String getPlotId() {
        return this.plotId;
    }

    public BigDecimal getLng() {
        return this.lng;
    }

    public BigDecimal getLat() {
        return this.lat;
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
}
