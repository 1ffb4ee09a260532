/*
 * Holds the same exchange-record fields as PeopleProduct, except the sale-rule id, as a JPA entity
 * in t_people_product_backup. It has no behaviour of its own.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * @Description：订单/兑换统计 备份 部分商家禁用后订单数据存放于此，避免数据丢失
 */
@ApiModel(value = "订单/兑换统计 备份 部分商家禁用后订单数据存放于此，避免数据丢失")
@Entity
@Table(name = "t_people_product_backup", indexes = {
        @Index(name = "shopId", columnList = "shopId")
})
public class PeopleProductBackUp extends BaseEntity {
    // There is no rulerId field here, so copying a PeopleProduct row into this class drops its
    // rule id. A copied row cannot then be matched back to its sale rule.
    private String userId;   //兑换人 用户id
    private String shopId;     //门店id
    private String productId;  //商品id
    private Integer num; //兑换数量
    // Only shopId is declared as an index here. Filtering by user, product or date has none of the
    // declared indexes that t_people_product offers.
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
