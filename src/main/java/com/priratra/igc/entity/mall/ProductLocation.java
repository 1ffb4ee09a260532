/*
 * Binds a product to a location, one pair per row, as a JPA entity in t_product_location. It is
 * indexed by product, so all locations of a product can be found.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * @description: 商品门店绑定
 */
@ApiModel(value = "商品门店绑定")
@Entity
@Table(name = "t_product_location", indexes = {
        @Index(name = "productId", columnList = "productId")
})
public class ProductLocation extends BaseEntity {
    @ApiModelProperty(value = "商品编号")
    private String productId;
    // No unique constraint covers the pair, so the same binding can be stored twice.
    @ApiModelProperty(value = "门店编号")
    private String locationId;

    public String getProductId() {
        return productId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }
}
