/*
 * Groups one shop's export data: its identifier and name, the points deducted and cash paid, and
 * the list of product sales rows, all exposed through plain getters and setters.
 */
package com.priratra.igc.vos.shopExcelVo;

import java.math.BigDecimal;
import java.util.List;

public class ShopVo {

    private String id;
    private String shopName;
    private Integer yesPoint;
    //    减去优惠积分
    private BigDecimal yesMoney;
    //    已付现金
    List<ProdctSaleVo> prodctSaleVos;

    public String getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public Integer getYesPoint() {
        return yesPoint;
    }

    public BigDecimal getYesMoney() {
        return yesMoney;
    }

    public List<ProdctSaleVo> getProdctSaleVos() {
        return prodctSaleVos;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setYesPoint(Integer yesPoint) {
        this.yesPoint = yesPoint;
    }

    public void setYesMoney(BigDecimal yesMoney) {
        this.yesMoney = yesMoney;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getProdctSaleVos.
     */
    public void setProdctSaleVos(List<ProdctSaleVo> prodctSaleVos) {
        this.prodctSaleVos = prodctSaleVos;
    }
}
