/*
 * Persistent JPA entity for table t_log: a log line tied to an owner id, with numeric codes for
 * what kind of thing owns it and whether it is a system or user entry.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel("日志")
@Entity
@Table(name = "t_log")
public class Log extends BaseEntity {
    @ApiModelProperty("所属编号")
    private String dId;

    /**
     * The codes are 1 garbage box, 2 bag dispenser and 3 garbage box quality check. The field is a
     * nullable Integer with no range check.
     */
    @ApiModelProperty("1垃圾箱 2发袋机 3垃圾箱质检")
    private Integer belong;

    @ApiModelProperty(value = "内容", notes = "格式：xxx在xxxx年xx月xx日 xx:xx 投放了xxgxx垃圾")
    private String content;

    @ApiModelProperty("1系统日志 2用户日志")
    private Integer type;

    public String getDId() {
        return dId;
    }

    public Integer getBelong() {
        return belong;
    }

    public String getContent() {
        return content;
    }

    public Integer getType() {
        return type;
    }

    public void setDId(String dId) {
        this.dId = dId;
    }

    public void setBelong(Integer belong) {
        this.belong = belong;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
