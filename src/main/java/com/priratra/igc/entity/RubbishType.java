/*
 * Reference row for one rubbish category in t_rubbish_type, which RubbishDeviceBin joins to
 * through its rubbishTypeId. It implements Serializable directly and extends no base class, so
 * these three fields are all it persists.
 */
package com.priratra.igc.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 垃圾分类
 */
@ApiModel(value = "垃圾类型")
@Entity
@Table(name = "t_rubbish_type")
public class RubbishType implements Serializable {

    /**
     * Caller-assigned and at most 20 characters; updatable=false leaves the id out of UPDATE
     * statements.
     */
    @ApiModelProperty(value = "编号")
    @Id
    @Column(length = 20, updatable = false)
    private String id;

    @ApiModelProperty(value = "名称")
    private String name;

    /**
     * A Long wrapper, so a new type has a null total until one is set.
     */
    @ApiModelProperty(value = "投递总量 单位：克", notes = "仅作为统计字段")
    @Column
    private Long totalWeight;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getTotalWeight() {
        return totalWeight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalWeight(Long totalWeight) {
        this.totalWeight = totalWeight;
    }
}
