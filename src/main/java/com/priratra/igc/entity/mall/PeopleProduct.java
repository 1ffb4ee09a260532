/*
 * Stores one exchange line per order as a JPA entity in t_people_product: who took how many of
 * which product, from which shop and under which sale rule. Six declared indexes cover the user,
 * product, shop and rule, plus both time columns, so totals can be filtered by any of them.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * @description: 订单兑换统计
 */
@ApiModel(value = "订单/兑换统计")
@Entity
@Table(name = "t_people_product", indexes = {
        @Index(name = "userId", columnList = "userId"),
        @Index(name = "productId", columnList = "productId"),
        @Index(name = "day", columnList = "day"),
        @Index(name = "shopId", columnList = "shopId"),
        @Index(name = "rulerId", columnList = "rulerId"),
        @Index(name = "dayTime", columnList = "dayTime")
})
public class PeopleProduct extends BaseEntity {
    // The ids here are plain strings, not mapped associations, so no foreign key is declared, and
    // deleting a product or shop leaves these rows in place.
    private String userId;   //兑换人 用户id
    private String shopId;     //门店id
    private String productId;  //商品id
    private String rulerId; //销售规则id
    private Integer num; //兑换数量
    // dayTime and day are independent fields. Nothing in this class derives one from the other, so
    // writers must set both to keep them in step.
    private Date dayTime; //创建时间
    private String day;   //创建日期
    private String orderId; //订单号

    public String getUserId() {
        return userId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getProductId() {
        return productId;
    }

    public String getRulerId() {
        return rulerId;
    }

    public Integer getNum() {
        return num;
    }

    public Date getDayTime() {
        return dayTime;
    }

    public String getDay() {
        return day;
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

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRulerId(String rulerId) {
        this.rulerId = rulerId;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setDayTime(Date dayTime) {
        this.dayTime = dayTime;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
