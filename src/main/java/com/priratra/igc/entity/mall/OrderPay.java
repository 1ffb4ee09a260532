/*
 * Maps one payment against an order to t_order_pay: the method, its outcome and the amount.
 * Nothing in the table makes orderId unique, so an order paid partly in points and partly in cash
 * can have one row per method. Rows refer to the order only by its string id.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 订单支付
 */
@ApiModel("订单支付")
@Entity
@Table(name = "t_order_pay")
public class OrderPay extends BaseEntity{
    @ApiModelProperty("订单编号")
    private String orderId;// 订单编号
    /**
     * 0 is a points payment; 1 and 2 are the two online cash channels.
     */
    @ApiModelProperty("0积分支付 1微信支付 2支付宝支付")
    private Integer payType;// 0积分支付 1微信支付 2支付宝支付
    /**
     * 0 means the outcome is still pending and has not yet been settled to success (1) or failure
     * (2).
     */
    @ApiModelProperty("0带待回调 1支付成功 2支付失败")
    private Integer status;// 0待回调 1支付成功 2支付失败
    /**
     * Two decimal places, capped at 99999999.99 by decimal(10,2).
     */
    @ApiModelProperty("支付金额")
    @Column(columnDefinition ="decimal(10,2)" )
    private BigDecimal amount;// 支付金额

    public String getOrderId() {
        return orderId;
    }

    public Integer getPayType() {
        return payType;
    }

    public Integer getStatus() {
        return status;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
