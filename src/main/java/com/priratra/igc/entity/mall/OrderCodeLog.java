/*
 * Maps a record of an order's pickup code being redeemed to t_order_code_log: who owned the order,
 * which shop and location handled it, and which order it was. Every link is a plain string id with
 * no JPA association, so nothing ties these values to existing rows. Indexes exist on userId and
 * shopId only.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * 订单核销记录
 */
@ApiModel("订单核销记录")
@Entity
@Table(name = "t_order_code_log", indexes = {@Index(name = "userId", columnList = "userId"),
        @Index(name = "shopId", columnList = "shopId")})
public class OrderCodeLog extends BaseEntity {
    @ApiModelProperty("用户编号")
    private String userId; // 用户编号
    @ApiModelProperty("店铺编号")
    private String shopId; // 店铺编号
    @ApiModelProperty("门店编号")
    private String locationId; // 门店编号
    // Holds an Order id by value. Unlike userId and shopId it has no index in this table.
    @ApiModelProperty("订单编号")
    private String orderId; // 订单编号

    public String getUserId() {
        return userId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
