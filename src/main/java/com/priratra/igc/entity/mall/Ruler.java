/*
 * Defines a purchase limit for a shop as a JPA entity in t_ruler: its scope, time window, window
 * length, allowed quantity and status. PeopleProduct rows carry an indexed rulerId, so exchanges
 * can be counted against a rule.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * @description: 商品销售规则
 */
@ApiModel(value = "商品销售规则")
@Entity
@Table(name = "t_ruler")
public class Ruler extends BaseEntity {
    @ApiModelProperty(value = "规则名称")
    private String name;
    @ApiModelProperty(value = "备注")
    private String remark;
    @ApiModelProperty(value = "限制范围 1店铺 2单商品 3同规则下商品")
    @NotNull(message = "限制范围不能为空")
    private Integer fanwei;
    @ApiModelProperty(value = "限制时间 1自然日 2自然周 3自然月 4永久")
    @NotNull(message = "限制时间不能为空")
    private Integer time;
    @ApiModelProperty(value = "限制时长")
    private Integer timeNum;
    @ApiModelProperty(value = "限制数量")
    @NotNull(message = "限制数量不能为空")
    private Integer num;
    @ApiModelProperty(value = "所属店铺")
    private String shopId;
    @ApiModelProperty(value = "店铺名称")
    private String shopName;
    /**
     * Status is a plain integer with no constraint, so only the code that writes it keeps it to
     * the listed states.
     */
    @ApiModelProperty(value = "状态 0删除 1启用 2暂存")
    private Integer status;

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getFanwei() {
        return fanwei;
    }

    public Integer getTime() {
        return time;
    }

    public Integer getTimeNum() {
        return timeNum;
    }

    public Integer getNum() {
        return num;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFanwei(Integer fanwei) {
        this.fanwei = fanwei;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public void setTimeNum(Integer timeNum) {
        this.timeNum = timeNum;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
