/*
 * Maps plot-level weekly statistics to t_week_plot_data. Each row has every WeekBaseData column
 * plus a plot id and name, so each plot row also carries its area's id and name.
 */
package com.priratra.igc.entity.statis;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel("小区每周统计数据")
@Entity
@Table(name = "t_week_plot_data")
public class WeekPlotData extends WeekBaseData {
	@ApiModelProperty("小区编号")
	private String plotId;

	/**
	 * The plot name is a stored copy kept beside the id.
	 */
	@ApiModelProperty("小区名称")
	private String plotName;

	public String getPlotId() {
		return plotId;
	}

	public String getPlotName() {
		return plotName;
	}

	public void setPlotId(String plotId) {
		this.plotId = plotId;
	}

	public void setPlotName(String plotName) {
		this.plotName = plotName;
	}
}
