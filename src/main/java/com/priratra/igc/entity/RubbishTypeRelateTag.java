/*
 * Links a tag name to a type id in t_rubbish_type_relate_tags, with status as an enable flag.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 分类相关的标签
 */
@ApiModel(value = "分类相关标签")
@Entity
@Table(name = "t_rubbish_type_relate_tags")
public class RubbishTypeRelateTag extends BaseEntity {

    /**
     * Fixed so that serialized instances stay compatible after recompiling.
     */
    private static final long serialVersionUID = -1039145879412765457L;

    @ApiModelProperty(value = "标签名")
    private String tagName;

    /**
     * A plain string, not an association, so nothing loads or checks a matching type row.
     */
    @ApiModelProperty(value = "类型编号")
    private String typeId;

    @ApiModelProperty(value = "0禁用 1启用")
    private Integer status;

    public String getTagName() {
        return tagName;
    }

    public String getTypeId() {
        return typeId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
