/*
 * Maps one step in an order's history to t_order_log, with the moment, the shop and location
 * involved, and a free-text message. An index on orderId supports looking up all entries for one
 * order. Rows refer to the order, shop and location only by string id, with no JPA associations.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * 订单流程记录
 */
@ApiModel("订单/兑换记录")
@Entity
@Table(name = "t_order_log", indexes = @Index(name = "orderId", columnList = "orderId"))
public class OrderLog extends BaseEntity{
    /**
     * A separate column from anything BaseEntity provides. Nothing here fills it, so the caller
     * must set it when writing the entry.
     */
    @ApiModelProperty("时间")
    private Date time;// 时间
    @ApiModelProperty("订单编号")
    private String orderId; // 订单编号
    @ApiModelProperty("店铺编号")
    private String shopId; // 店铺编号
    @ApiModelProperty("门店编号")
    private String locationId; // 门店编号
    /**
     * Free text with no length set here, so the column takes the provider's default string length.
     */
    @ApiModelProperty("消息")
    private String message;// 消息

    public Date getTime() {
        return time;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getMessage() {
        return message;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
