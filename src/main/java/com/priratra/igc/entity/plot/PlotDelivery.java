/*
 * Records, per plot and per day, the weight of garbage delivered in four categories plus a total,
 * stored in t_plot_delivery. The day is kept both as a Date and as a string. These are independent
 * columns, so callers must set them consistently.
 */
package com.priratra.igc.entity.plot;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel("小区/区域 每日垃圾投放数量统计")
@Entity
@Table(name = "t_plot_delivery")
public class PlotDelivery extends BaseEntity {
    @ApiModelProperty("小区编号")
    private String plotId;
    @ApiModelProperty("小区名字")
    private String plotName;
    @ApiModelProperty("时间 时间类型")
    private Date date;
    @ApiModelProperty("时间 字符串类型")
    private String day;
    /**
     * The weights are Long objects and may be null, so summing them needs a null check to avoid a
     * NullPointerException on unboxing.
     */
    @ApiModelProperty("可回收重量")
    private Long khsWeight;
    @ApiModelProperty("其他重量")
    private Long qtWeight;
    @ApiModelProperty("厨余重量")
    private Long yfWeight;
    @ApiModelProperty("有害重量")
    private Long yhWeight;
    @ApiModelProperty("总重量")
    private Long totalWeight;

    /**
     * JPA needs this no-argument constructor to create the objects for rows it loads.
     */
    public PlotDelivery() {
    }

    /**
     * Stores every argument as given, and totalWeight is not derived from the four category
     * weights. For example, a caller passing khs 10, qt 20, yf 30 and yh 5 must pass 65 itself for
     * the total to agree.
     */
    public PlotDelivery(String plotId, String plotName, Date date, String day, Long khsWeight, Long qtWeight, Long yfWeight, Long yhWeight, Long totalWeight) {
        this.plotId = plotId;
        this.plotName = plotName;
        this.date = date;
        this.day = day;
        this.khsWeight = khsWeight;
        this.qtWeight = qtWeight;
        this.yfWeight = yfWeight;
        this.yhWeight = yhWeight;
        this.totalWeight = totalWeight;
    }

    public String getPlotId() {
        return this.plotId;
    }

    public String getPlotName() {
        return this.plotName;
    }

    public Date getDate() {
        return this.date;
    }

    public String getDay() {
        return this.day;
    }

    public Long getKhsWeight() {
        return this.khsWeight;
    }

    public Long getQtWeight() {
        return this.qtWeight;
    }

    public Long getYfWeight() {
        return this.yfWeight;
    }

    public Long getYhWeight() {
        return this.yhWeight;
    }

    public Long getTotalWeight() {
        return this.totalWeight;
    }

    public void setPlotId(String plotId) {
        this.plotId = plotId;
    }

    public void setPlotName(String plotName) {
        this.plotName = plotName;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setKhsWeight(Long khsWeight) {
        this.khsWeight = khsWeight;
    }

    public void setQtWeight(Long qtWeight) {
        this.qtWeight = qtWeight;
    }

    public void setYfWeight(Long yfWeight) {
        this.yfWeight = yfWeight;
    }

    public void setYhWeight(Long yhWeight) {
        this.yhWeight = yhWeight;
    }

    public void setTotalWeight(Long totalWeight) {
        this.totalWeight = totalWeight;
    }
}
