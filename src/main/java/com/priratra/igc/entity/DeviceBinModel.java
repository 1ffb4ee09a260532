/*
 * Persistent JPA entity for table t_device_bin_model, describing a bin inside a collection box
 * with its category ids, a linked RubbishType and a sort value. The link is loaded through the
 * rubbishTypeId column.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@ApiModel("垃圾箱内垃圾桶")
@Entity
@Table(name = "t_device_bin_model")
public class DeviceBinModel extends BaseEntity {
    /**
     * Both typeId and rubbishTypeId carry the same label, but only rubbishTypeId drives the
     * RubbishType join.
     */
    @ApiModelProperty(value = "分类编号")
    private String typeId;

    @ApiModelProperty(value = "分类编号")
    private String rubbishTypeId;

    /**
     * Read-only side of the rubbishTypeId column. Because insertable and updatable are false,
     * setRubbishType never changes what is stored, so write rubbishTypeId instead.
     */
    @ManyToOne
    @JoinColumn(name = "rubbishTypeId", insertable = false, updatable = false)
    private RubbishType rubbishType;

    @ApiModelProperty(value = "排序")
    private Integer sortIndex;

    public String getTypeId(){
        return typeId;
    }

    public String getRubbishTypeId() {
        return rubbishTypeId;
    }

    public RubbishType getRubbishType() {
        return rubbishType;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setRubbishTypeId(String rubbishTypeId) {
        this.rubbishTypeId = rubbishTypeId;
    }

    public void setRubbishType(RubbishType rubbishType) {
        this.rubbishType = rubbishType;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }
}
