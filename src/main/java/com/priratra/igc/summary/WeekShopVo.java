/*
 * Plain mutable holder for one shop's weekly stock alert: the shop's identity, three integer stock
 * figures and the product lines behind them. It is exposed only through setters and getters, with
 * no derived values or checks.
 */
package com.priratra.igc.summary;

import java.util.List;

/**
 * 每周库存预警
 */
public class WeekShopVo {

    private String                shopId;

    private String                shopName;

    /**
     * weekStore, totalStore and lackStore are stored independently; nothing here computes one from
     * the others, so whoever fills the object must keep them consistent.
     */
    private Integer               weekStore;

    private Integer               totalStore;

    private Integer               lackStore;

    /**
     * Held by reference: setList stores the caller's list and getList hands the same list back, so
     * changes made through either side are shared.
     */
    private List<ProductStoreVo> list;

    public void setShopId(final String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(final String shopName) {
        this.shopName = shopName;
    }

    public void setWeekStore(final Integer weekStore) {
        this.weekStore = weekStore;
    }

    public void setTotalStore(final Integer totalStore) {
        this.totalStore = totalStore;
    }

    public void setLackStore(final Integer lackStore) {
        this.lackStore = lackStore;
    }

    public void setList(final List<ProductStoreVo> list) {
        this.list = list;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public Integer getWeekStore() {
        return weekStore;
    }

    public Integer getTotalStore() {
        return totalStore;
    }

    public Integer getLackStore() {
        return lackStore;
    }

    public List<ProductStoreVo> getList() {
        return list;
    }
}
