/*
 * Plain mutable holder for one product's stock line, read and written only through its getters and
 * setters; WeekShopVo carries a list of these for each shop.
 */
package com.priratra.igc.summary;

/**
 * 商品库存
 */
public class ProductStoreVo {

    private String  productId;

    private String  productName;

    private Integer status;

    /**
     * Stock count; as a boxed Integer it stays null when never set, rather than defaulting to 0.
     */
    private Integer store;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getStore() {
        return store;
    }

    public void setProductId(final String productId) {
        this.productId = productId;
    }

    public void setProductName(final String productName) {
        this.productName = productName;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setStore(final Integer store) {
        this.store = store;
    }
}
