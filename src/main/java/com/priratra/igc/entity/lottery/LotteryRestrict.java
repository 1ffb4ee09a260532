/*
 * Stores a total and a current count under one assigned string key in t_lottery_restrict; the
 * class only holds the numbers, and nothing here compares or updates them.
 */
package com.priratra.igc.entity.lottery;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@ApiModel(value = "商品抽奖人数计数")
@Entity
@Table(name = "t_lottery_restrict")
public class LotteryRestrict implements Serializable {
	@ApiModelProperty("编号")
	@Id
    private String id;
	@ApiModelProperty("总数")
    private Integer totalNum;
	/**
	 * Nullable Integer; arithmetic on it unboxes the value and throws when it is null.
	 */
	@ApiModelProperty("当前抽奖人数")
    private Integer currentNum;

    public LotteryRestrict() {
    }

    public String getId() {
        return this.id;
    }

    public Integer getTotalNum() {
        return this.totalNum;
    }

    public Integer getCurrentNum() {
        return this.currentNum;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setTotalNum(final Integer totalNum) {
        this.totalNum = totalNum;
    }

    public void setCurrentNum(final Integer currentNum) {
        this.currentNum = currentNum;
    }
}
