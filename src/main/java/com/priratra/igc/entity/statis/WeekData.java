/*
 * Stores one weekly statistics entry in t_week_data as a title, a week label and a file path. The
 * class has no logic; it only holds these three strings on top of BaseEntity.
 */
package com.priratra.igc.entity.statis;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel(value = "每周统计数据")
@Entity
@Table(name = "t_week_data")
public class WeekData extends BaseEntity {

	@ApiModelProperty("统计名称")
	private String title;

	@ApiModelProperty("时间")
	private String weekTime;

	/**
	 * Holds the path as text only, not the file's contents. Nothing here checks that the file
	 * exists.
	 */
	@ApiModelProperty("文件路径")
	private String url;

	public String getTitle() {
		return title;
	}

	public String getWeekTime() {
		return weekTime;
	}

	public String getUrl() {
		return url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWeekTime(String weekTime) {
		this.weekTime = weekTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
