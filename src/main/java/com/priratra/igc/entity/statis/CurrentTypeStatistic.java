/*
 * Holds one delivery type's count and weight within a real-time summary, stored in
 * t_current_type_statistic. The type is kept as both an id and a name, so the name is a stored
 * copy rather than a join. Rows are tied to their parent summary through the currentStatisticId
 * column.
 */
package com.priratra.igc.entity.statis;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "t_current_type_statistic")
@ApiModel(value = "实时类别统计")
public class CurrentTypeStatistic {

	/**
	 * No generator is declared, so the caller assigns the id.
	 */
	@Id
	@ApiModelProperty(value = "id")
	private String id;

	@ApiModelProperty(value = "垃圾分类id")
	private String rubbishTypeId;

	/**
	 * A copy of the type name stored beside the id. Changing it here does not touch any other
	 * table.
	 */
	@ApiModelProperty(value = "垃圾分类名称")
	private String rubbishTypeName;

	/**
	 * Both counters are plain ints, so they read 0 until set.
	 */
	@ApiModelProperty(value = "投递总次数")
	private int totalNum;

	@ApiModelProperty(value = "投递总重量")
	private int weight;

	@ApiModelProperty(value = "实时统计主键")
	private  String currentStatisticId;

	public String getId() {
		return id;
	}

	public String getRubbishTypeId() {
		return rubbishTypeId;
	}

	public String getRubbishTypeName() {
		return rubbishTypeName;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public int getWeight() {
		return weight;
	}

	public String getCurrentStatisticId() {
		return currentStatisticId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRubbishTypeId(String rubbishTypeId) {
		this.rubbishTypeId = rubbishTypeId;
	}

	public void setRubbishTypeName(String rubbishTypeName) {
		this.rubbishTypeName = rubbishTypeName;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setCurrentStatisticId(String currentStatisticId) {
		this.currentStatisticId = currentStatisticId;
	}
}
