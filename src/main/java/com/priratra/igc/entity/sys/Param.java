/*
 * JPA entity for table t_param holding one named parameter value tied to a parameter group by both
 * the group's id and its code, with a remark, sort order, status and default marker. ParamGroup
 * lists its Param rows by this entity's paramGroupId and orders them by sortIndex descending.
 */
package com.priratra.igc.entity.sys;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.validator.constraints.Length;

@ApiModel(value = "参数")
@Entity
@Table(name = "t_param")
public class Param extends BaseEntity {
    @ApiModelProperty(value = "参数名")
    private String paramName;

    /**
     * The unique constraint covers the whole table, not one group, so no two parameters anywhere
     * may share a code; both the validator and the column cap it at 60 characters.
     */
    @ApiModelProperty(value = "参数代码/简称 同一参数组内唯一 长度60")
    @Length(max = 60, message = "最长不可超过60字")
    @Column(nullable = false, unique = true, length = 60)
    private String paramCode;

    @ApiModelProperty(value = "参数值")
    private String paramValue;

    @ApiModelProperty(value = "参数组编号")
    private String paramGroupId;

    @ApiModelProperty(value = "参数组代码")
    private String paramGroupCode;

    @ApiModelProperty(value = "备注")
    @Column(length = 500)
    private String remark;

    /**
     * Higher values come first, since ParamGroup orders its params by this field descending.
     */
    @ApiModelProperty(value = "排序 倒序")
    private Integer sortIndex = 0;

    /**
     * New parameters start enabled at 1; 0 marks them disabled.
     */
    @ApiModelProperty(value = "状态 1正常 0禁用")
    private Integer status = 1;

    /**
     * Starts at 0 in both the field and the column default, so a parameter is not the default
     * unless changed.
     */
    @ApiModelProperty(value = "默认值")
    @Column(length = 1, columnDefinition = "int(1) default 0")
    private Integer isDefault = 0;

    public String getParamName() {
        return paramName;
    }

    public String getParamCode() {
        return paramCode;
    }

    public String getParamValue() {
        return paramValue;
    }

    public String getParamGroupId() {
        return paramGroupId;
    }

    public String getParamGroupCode() {
        return paramGroupCode;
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

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public void setParamGroupId(String paramGroupId) {
        this.paramGroupId = paramGroupId;
    }

    public void setParamGroupCode(String paramGroupCode) {
        this.paramGroupCode = paramGroupCode;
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

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

}
