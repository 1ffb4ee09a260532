/*
 * Links a user to a shop and, optionally, to one of its outlets (locationId) in t_shop_people,
 * with separate indexes on userId, shopId and locationId for lookups from each side. Flags mark
 * whether this person receives text messages and whether they are an administrator. No unique
 * constraint is declared, so one user may appear in several rows.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import org.hibernate.annotations.ColumnDefault;

@ApiModel(value = "供应商/店铺")
@Entity
@Table(name = "t_shop_people", indexes = {
        //用户索引
        @Index(columnList = "userId", name = "userId"),
        //店铺索引
        @Index(columnList = "shopId", name = "shopId"),
        //门店索引
        @Index(columnList = "locationId", name = "locationId"),
})
public class ShopPeople extends BaseEntity {


    @ApiModelProperty(value = "用户编号")
    private String userId;
    @ApiModelProperty(value = "店铺编号")
    private String shopId;
    @ApiModelProperty(value = "门店编号")
    private String locationId;

    // The column default of 1 turns messages on only for rows inserted without this column; the
    // Java field itself starts as null.
    @ApiModelProperty(value = "是否接受短信")
    @ColumnDefault("1")
    private Boolean sendMessage;

    // Boxed Boolean that may be null, so test it with Boolean.TRUE.equals rather than unboxing.
    @ApiModelProperty(value = "是否管理员")
    private Boolean master;


    public String getUserId() {
        return userId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getLocationId() {
        return locationId;
    }

    public Boolean getSendMessage() {
        return sendMessage;
    }

    public Boolean getMaster() {
        return master;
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

    public void setSendMessage(Boolean sendMessage) {
        this.sendMessage = sendMessage;
    }

    public void setMaster(Boolean master) {
        this.master = master;
    }

}
