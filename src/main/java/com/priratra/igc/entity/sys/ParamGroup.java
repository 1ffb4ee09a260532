/*
 * JPA entity for table t_param_group naming a group of parameters by a required name and a unique
 * code, with a remark, sort order, status and a one-to-many list of Param rows ordered by
 * sortIndex descending. @DynamicUpdate limits updates to changed columns.
 */
package com.priratra.igc.entity.sys;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

/**
 * description 参数组
 */
@ApiModel(value = "参数组")
@Entity
@Table(name = "t_param_group")
@DynamicUpdate
public class ParamGroup extends BaseEntity {

	@NotBlank(message = "参数组名称不为空")
	@ApiModelProperty(value = "参数组名称")
	private String groupName;

	/**
	 * Unique across the table and capped at 60 characters by both the validator and the column.
	 */
	@ApiModelProperty(value = "参数组代码 唯一 长度60")
	@Length(max = 60, message = "最长不可超过60字")
	@Column(nullable = false, unique = true, length = 60)
	private String groupCode;

	@ApiModelProperty(value = "备注")
	@Column(length = 500)
	private String remark;

    @ApiModelProperty(value = "排序")
    private Integer sortIndex = 0;

	@ApiModelProperty(value = "状态 1正常 0禁用")
	private Integer status = 1;

    /**
     * Inverse side named by Param's paramGroupId, so adding to this list alone writes nothing;
     * entries come highest sortIndex first.
     */
    @ApiModelProperty(value = "参数组参数值")
    @OneToMany(mappedBy = "paramGroupId")
    @OrderBy(" sortIndex desc ")
    private List<Param> params;

	public String getGroupName() {
		return groupName;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public String getRemark() {
		return remark;
	}

    public Integer getSortIndex() {
        return sortIndex;
    }

	public Integer getStatus() {
		return status;
	}

    public List<Param> getParams() {
        return params;
    }

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setParams(List<Param> params) {
        this.params = params;
    }

}
