/*
 * JPA entity for table t_politics_status listing political status options as an id, name and sort
 * index, where the id doubles as the code and is assigned by the caller.
 */
package com.priratra.igc.entity.sys;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 *
 * description 政治面貌 数据编号即为代码
 */
@Entity
@Table(name = "t_politics_status")
@ApiModel(value = "政治面貌")
public class PoliticsStatus {
	
	@ApiModelProperty(value = "编号")
	@Id
	@Column(length = 50)
	private String id;
	
	@ApiModelProperty(value = "名称")
	private String name;
	
	/**
	 * Sorted descending per its description; stays null unless set.
	 */
	@ApiModelProperty(value = "排序 倒序")
	private Integer sortIndex;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Integer getSortIndex() {
		return sortIndex;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSortIndex(Integer sortIndex) {
		this.sortIndex = sortIndex;
	}
	
	

}
