/*
 * Persists one real-time delivery summary per row in t_current_statistic. Each row holds an
 * overall delivery count and weight, plus a list of per-type breakdown rows linked through a
 * foreign key column. The class holds no logic. Callers fill it through setters, and JPA reads and
 * writes the fields directly.
 */
package com.priratra.igc.entity.statis;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "t_current_statistic")
@ApiModel(value = "实时统计")
public class CurrentStatistic {

	/**
	 * No generation strategy is declared, so the caller must assign the id before the entity is
	 * persisted.
	 */
	@Id
	@ApiModelProperty(value = "id")
	private String id;

	/**
	 * Kept as plain text. No date format is checked here.
	 */
	@ApiModelProperty(value = "日期")
	private String date;

	/**
	 * This is a unidirectional one-to-many. The currentStatisticId column lives in
	 * t_current_type_statistic, not in this table, and JPA keeps it in step with this list. Under
	 * JPA defaults the list is fetched lazily.
	 */
	@ApiModelProperty(value = "各个类型的重量及次数")
	@OneToMany
	@JoinColumn(name = "currentStatisticId")
	private List<CurrentTypeStatistic> currentTypeStatistics;

	@ApiModelProperty(value = "投递总次数")
	private int totalNum;

	@ApiModelProperty(value = "投递总重量")
	private int weight;

	/**
	 * 1 marks a valid row and 0 an expired one. An unset int defaults to 0, so a new instance
	 * reads as expired until the status is set.
	 */
	@ApiModelProperty(value = "状态 1： 有效， 0： 过期")
	private int status;

	public String getId() {
		return id;
	}

	public String getDate() {
		return date;
	}

	public List<CurrentTypeStatistic> getCurrentTypeStatistics() {
		return currentTypeStatistics;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public int getWeight() {
		return weight;
	}

	public int getStatus() {
		return status;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setCurrentTypeStatistics(List<CurrentTypeStatistic> currentTypeStatistics) {
		this.currentTypeStatistics = currentTypeStatistics;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
