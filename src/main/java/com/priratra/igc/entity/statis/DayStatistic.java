/*
 * Records one row of daily delivery figures in t_day_statistic. Each row is keyed by a date and
 * split by plot, rubbish type and political status. Each dimension is stored as an id with its
 * name copied beside it, so names can be read without joins, and a later rename elsewhere does not
 * alter rows already stored. The user count, weight, delivery count and points are plain ints that
 * default to 0 until set.
 */
package com.priratra.igc.entity.statis;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "t_day_statistic")
@ApiModel(value = "每日统计")
public class DayStatistic {

	/**
	 * Has no generator and no API label, so the caller assigns it.
	 */
	@Id
	private String id;

	/**
	 * Kept as text with no enforced format. Lookups by date only match if every writer uses one
	 * consistent form.
	 */
	@ApiModelProperty(value = "统计的日期")
	private String statisticDate;

	/**
	 * The plot id and name are independent strings. Nothing here checks that they belong together.
	 */
	@ApiModelProperty(value = "小区id")
	private String plotId;

	@ApiModelProperty(value = "小区名称")
	private String plotName;

	@ApiModelProperty(value = "垃圾类型id")
	private String rubbishTypeId;

	@ApiModelProperty(value = "垃圾类型名称")
	private String rubbishTypeName;

	@ApiModelProperty(value = "政治面貌id")
	private String politicId;

	@ApiModelProperty(value = "政治面貌名称")
	private String politicName;

	/**
	 * Counts users for this row's combination of date, plot, rubbish type and political status, as
	 * the label states.
	 */
	@ApiModelProperty(value = "用户数")
	private int userNum;

	/**
	 * Weight and points are whole numbers, so any fractional value must be rounded before the
	 * setter is called.
	 */
	@ApiModelProperty(value = "投递重量")
	private int deliveryWeight;

	@ApiModelProperty(value = "投递次数")
	private int deliveryNum;

	@ApiModelProperty(value = "积分")
	private int points;

	/**
	 * 0 means expired and 1 means current. A freshly built row holds 0, so it reads as expired
	 * until the status is set.
	 */
	@ApiModelProperty(value = "状态 0 过期， 1： 当时")
	private int status;

	public String getId() {
		return id;
	}

	public String getStatisticDate() {
		return statisticDate;
	}

	public String getPlotId() {
		return plotId;
	}

	public String getPlotName() {
		return plotName;
	}

	public String getRubbishTypeId() {
		return rubbishTypeId;
	}

	public String getRubbishTypeName() {
		return rubbishTypeName;
	}

	public String getPoliticId() {
		return politicId;
	}

	public String getPoliticName() {
		return politicName;
	}

	public int getUserNum() {
		return userNum;
	}

	public int getDeliveryWeight() {
		return deliveryWeight;
	}

	public int getDeliveryNum() {
		return deliveryNum;
	}

	public int getPoints() {
		return points;
	}

	public int getStatus() {
		return status;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStatisticDate(String statisticDate) {
		this.statisticDate = statisticDate;
	}

	public void setPlotId(String plotId) {
		this.plotId = plotId;
	}

	public void setPlotName(String plotName) {
		this.plotName = plotName;
	}

	public void setRubbishTypeId(String rubbishTypeId) {
		this.rubbishTypeId = rubbishTypeId;
	}

	public void setRubbishTypeName(String rubbishTypeName) {
		this.rubbishTypeName = rubbishTypeName;
	}

	public void setPoliticId(String politicId) {
		this.politicId = politicId;
	}

	public void setPoliticName(String politicName) {
		this.politicName = politicName;
	}

	public void setUserNum(int userNum) {
		this.userNum = userNum;
	}

	public void setDeliveryWeight(int deliveryWeight) {
		this.deliveryWeight = deliveryWeight;
	}

	public void setDeliveryNum(int deliveryNum) {
		this.deliveryNum = deliveryNum;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
