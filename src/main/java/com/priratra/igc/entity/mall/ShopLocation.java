/*
 * JPA entity for t_shop_location tying a named store location to its shop by shopId, with a 1/0
 * enabled status. The accessors are written by hand rather than generated.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel(value = "店铺门店")
@Entity
@Table(name = "t_shop_location")
public class ShopLocation extends BaseEntity {
    @ApiModelProperty(value = "所属店铺")
    private String shopId;
    @ApiModelProperty(value = "门店名称")
    private String locationName;
    /**
     * status has a setter but no getter, so code can set it but cannot read it back through this
     * class.
     */
    @ApiModelProperty(value = "状态 1启用 0禁用")
    private Integer status;

    public String getShopId() {
        return shopId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
