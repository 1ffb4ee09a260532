/*
 * Stores a named group of residential areas in t_limit_plot. The area ids and the area names are
 * each kept as text in the same row, next to a status flag.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

@ApiModel(value = "限销小区分组")
@Entity
@Table(name = "t_limit_plot")
public class LimitPlot extends BaseEntity {
	@ApiModelProperty("分组名称")
    private String groupName;
	@ApiModelProperty("小区编号")
    @Lob
    private String plotId;
	@ApiModelProperty("小区名字")
    @Lob
    private String plotName;
	/**
	 * As with the other status flags, a value of 0 leaves the row in the table.
	 */
	@ApiModelProperty("0删除 1启用")
    private Integer status;

    public LimitPlot() {
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getPlotId() {
        return this.plotId;
    }

    public String getPlotName() {
        return this.plotName;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setGroupName(final String groupName) {
        this.groupName = groupName;
    }

    public void setPlotId(final String plotId) {
        this.plotId = plotId;
    }

    public void setPlotName(final String plotName) {
        this.plotName = plotName;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }
}
