/*
 * Keeps one counter per shop in t_shop_order_num, indexed by shopId, together with a copy of the
 * shop's name and a status where 0 means deleted and 1 enabled.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * 店铺的订单销售额
 */
@ApiModel(value = "店铺订单销售额")
@Entity
@Table(name = "t_shop_order_num", indexes = {
        //店铺索引
        @Index(columnList = "shopId", name = "shopId"),
})
public class ShopOrderNum extends BaseEntity {

    private String shopId;

    // This is a copy of the name, so it does not follow later renames of the shop unless it is
    // updated here too.
    private String shopName;

    // Boxed Long, so an unset counter reads as null, not 0.
    private Long num;

    @ApiModelProperty(value = "0删除 1启用")
    private Integer status;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public Long getNum() {
        return num;
    }

    public Integer getStatus() {
        return status;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setNum(Long num) {
        this.num = num;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
