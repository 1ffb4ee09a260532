/*
 * Holds one product's sales row for a shop export: identifier, name, stock, cumulative sales and
 * inbound quantities, sales count, discount points and exchange price, set and read through plain
 * accessors with no checks, so any field left unset reads back as null.
 */
package com.priratra.igc.vos.shopExcelVo;

import java.math.BigDecimal;

/**
 * Rows are collected per shop in the product list of ShopVo.
 */
public class ProdctSaleVo {

    private String id;
    private String name;
    //    项目名称
    private Integer store;
    //    库存
    private Integer totalSale;
    //    总销量
    private Integer totalStore;
    //    总入库
    private Integer sale;
    //    销量
    private Integer point;
    //    优惠积分
    private BigDecimal money;
    //    换购价格

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStore(Integer store) {
        this.store = store;
    }

    public void setTotalSale(Integer totalSale) {
        this.totalSale = totalSale;
    }

    public void setTotalStore(Integer totalStore) {
        this.totalStore = totalStore;
    }

    public void setSale(Integer sale) {
        this.sale = sale;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    /**
     * Stores the given BigDecimal reference as is, so the price keeps whatever scale the caller
     * gave it.
     */
    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getStore() {
        return store;
    }

    public Integer getTotalSale() {
        return totalSale;
    }

    public Integer getTotalStore() {
        return totalStore;
    }

    public Integer getSale() {
        return sale;
    }

    public Integer getPoint() {
        return point;
    }

    public BigDecimal getMoney() {
        return money;
    }
}
