/*
 * Logs a stock change for a product in a shop as a JPA entity in t_product_store_log, keeping two
 * stock figures and a remark.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * @Description：商品库存修改记录
 */
@ApiModel(value = "商品库存修改记录")
@Entity
@Table(name = "t_product_store_log")
public class ProductStoreLog extends BaseEntity {
    private String productId;
    private String shopId;
    /**
     * Callers set both counts. This class neither derives currentStore from store nor checks
     * either one, and it declares no index for lookups by product or shop.
     */
    private Integer store;
    private Integer currentStore;
    private String remark;

    public String getProductId() {
        return productId;
    }

    public String getShopId() {
        return shopId;
    }

    public Integer getStore() {
        return store;
    }

    public Integer getCurrentStore() {
        return currentStore;
    }

    public String getRemark() {
        return remark;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setStore(Integer store) {
        this.store = store;
    }

    public void setCurrentStore(Integer currentStore) {
        this.currentStore = currentStore;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
