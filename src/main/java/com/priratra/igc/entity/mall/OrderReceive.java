/*
 * Stores the link between a redemption code and an order, with an integer status, as a JPA entity
 * mapped to t_order_receive. Lookups by code or by order use the two declared indexes.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * @Description：订单核销记录
 */
@ApiModel(value = "核销码/订单")
@Entity
@Table(name = "t_order_receive", indexes = {
        @Index(name = "code", columnList = "code"),
        @Index(name = "orderId", columnList = "orderId")})
public class OrderReceive extends BaseEntity {
    // The code is indexed but not unique, so the schema alone lets the same code appear on more
    // than one row, even for different orders.
    @ApiModelProperty(value = "核销码")
    private String code;
    @ApiModelProperty(value = "订单编号")
    private String orderId;
    @ApiModelProperty(value = "状态 0无效 1有效")
    private Integer status;

    public String getCode() {
        return code;
    }

    public String getOrderId() {
        return orderId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
