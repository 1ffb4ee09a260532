/*
 * Stores a sellable product of a shop as a JPA entity in t_product: its point and money prices,
 * stock, sales count, category and shop labels, sponsor, on-site payment, redemption window and
 * plot limit. Shop and category names are copied in as strings beside their ids rather than
 * joined, so they must be updated along with their source records. The sponsor is the only mapped
 * association, and it owns the sponsorId column. Only shopId is declared as an index.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.ColumnDefault;

/**
 * @description: 商品
 */
@ApiModel(value = "商品")
@Entity
@Table(name = "t_product", indexes = {
        @Index(name = "shopId", columnList = "shopId")
})
public class Product extends BaseEntity {
    @ApiModelProperty(value = "产品名称")
    private String productName;
    @ApiModelProperty(value = "兑换积分")
    private Integer point;
    @ApiModelProperty(value = "单位")
    private String unit;
    // A decimal(10,2) column allows eight digits before the point and two after, so the largest
    // storable value is 99999999.99. The same holds for money and liveMoney.
    @ApiModelProperty(value = "原价 无意义字段 仅作为前端显示用")
    @Column(columnDefinition = "decimal(10,2)")
    private BigDecimal orginalMoney;
    @ApiModelProperty(value = "兑换金额")
    @Column(columnDefinition = "decimal(10,2)")
    private BigDecimal money;
    // ProductStore, a separate entity, also holds an integer store. The two are not linked by any
    // mapping here, and nothing in these classes keeps them equal.
    @ApiModelProperty(value = "库存")
    private Integer store;
    // The column is 500 characters long, so a longer photo value does not fit.
    @ApiModelProperty(value = "展示图片")
    @Column(length = 500)
    private String photo;
    // Only the scale is set, so two fraction digits apply while the precision falls to the
    // provider's default, unlike the fixed decimal(10,2) money columns.
    @ApiModelProperty(value = "服务费")
    @Column(scale = 2)
    private BigDecimal serviceFee;
    // Mapped as a large object, so the introduction is not held to the default string column
    // length.
    @ApiModelProperty(value = "商品介绍")
    @Lob
    private String introduction;
    // Initialised to 0 in Java as well as in the column default, so a new product reads a zero
    // sales count even before it is saved. The columnDefinition fixes the column type and takes
    // precedence over length.
    @ApiModelProperty(value = "累计销量")
    @Column(length = 10, columnDefinition = "int(10) default 0")
    private Integer saleNum = 0;
    @ApiModelProperty(value = "所属店铺编号")
    private String shopId;
    @ApiModelProperty(value = "所属店铺名称")
    private String shopName;
    @ApiModelProperty(value = "分类编号")
    private String categoryId;
    @ApiModelProperty(value = "分类名称")
    private String categoryName;
    @ApiModelProperty(value = "店铺分类编号")
    private String shopCategoryId;
    @ApiModelProperty(value = "店铺分类名称")
    private String shopCategoryName;
    // The default of 0 lives only in the column definition. A new object holds null here until it
    // is set.
    @ApiModelProperty(value = "是否推荐 ")
    @Column(columnDefinition = "bit default 0 ")
    private Boolean recommend;
    // This field mirrors the join column read-only. Inserts and updates write sponsorId through
    // the sponsor association, so changing only this field does not change the database; set
    // sponsor instead.
    @ApiModelProperty(value = "赞助商编号")
    @Column(insertable = false, updatable = false)
    private String sponsorId;
    @ApiModelProperty(value = "赞助商")
    @OneToOne
    @JoinColumn(name = "sponsorId")
    private Sponsor sponsor;
    // @ColumnDefault affects only the generated schema. In Java, livePay and isLimitPlot start as
    // null, so readers must handle null as well as true and false.
    @ApiModelProperty(value = "是否现场支付 false 否 true 是")
    @ColumnDefault("0")
    private Boolean livePay;
    @ApiModelProperty(value = "现场支付金额")
    @Column(columnDefinition = "decimal(10,2)")
    private BigDecimal liveMoney;
    @ApiModelProperty(value = "商品兑换限定日期 单位：天")
    private Integer endDay;
    @ApiModelProperty(value = "是否限制小区")
    @ColumnDefault("0")
    private Boolean isLimitPlot;
    @ApiModelProperty(value = "限制小区")
    private String plotId;
    // Stored as a plain integer with no constraint, so the allowed states are kept only by the
    // code that writes it.
    @ApiModelProperty(value = "0下架 1上架 9删除")
    private Integer status;
    // Two separate orderings are kept, sortIndex and shopSortIndex, so a product can sit at
    // different positions in the overall list and in its shop's list.
    @ApiModelProperty(value = "商品排序")
    private Integer sortIndex;
    @ApiModelProperty(value = "商家商品排序")
    @ColumnDefault("0")
    private Integer shopSortIndex;
    // Both this price and buyPrice are scale-2 decimals with the provider's default precision,
    // like serviceFee.
    @ApiModelProperty(value = "商品原价")
    @Column(scale = 2)
    private BigDecimal merchantPrice;
    @ApiModelProperty(value = "采购价")
    @Column(scale = 2)
    private BigDecimal buyPrice;

    public String getProductName() {
        return productName;
    }

    public Integer getPoint() {
        return point;
    }

    public String getUnit() {
        return unit;
    }

    public BigDecimal getOrginalMoney() {
        return orginalMoney;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public Integer getStore() {
        return store;
    }

    public String getPhoto() {
        return photo;
    }

    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    public String getIntroduction() {
        return introduction;
    }

    public Integer getSaleNum() {
        return saleNum;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getShopCategoryId() {
        return shopCategoryId;
    }

    public String getShopCategoryName() {
        return shopCategoryName;
    }

    public Boolean getRecommend() {
        return recommend;
    }

    public String getSponsorId() {
        return sponsorId;
    }

    public Sponsor getSponsor() {
        return sponsor;
    }

    public Boolean getLivePay() {
        return livePay;
    }

    public BigDecimal getLiveMoney() {
        return liveMoney;
    }

    public Integer getEndDay() {
        return endDay;
    }

    public Boolean getIsLimitPlot() {
        return isLimitPlot;
    }

    public String getPlotId() {
        return plotId;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public Integer getShopSortIndex() {
        return shopSortIndex;
    }

    public BigDecimal getMerchantPrice() {
        return merchantPrice;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setOrginalMoney(BigDecimal orginalMoney) {
        this.orginalMoney = orginalMoney;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public void setStore(Integer store) {
        this.store = store;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setSaleNum(Integer saleNum) {
        this.saleNum = saleNum;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setShopCategoryId(String shopCategoryId) {
        this.shopCategoryId = shopCategoryId;
    }

    public void setShopCategoryName(String shopCategoryName) {
        this.shopCategoryName = shopCategoryName;
    }

    public void setRecommend(Boolean recommend) {
        this.recommend = recommend;
    }

    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }

    public void setSponsor(Sponsor sponsor) {
        this.sponsor = sponsor;
    }

    public void setLivePay(Boolean livePay) {
        this.livePay = livePay;
    }

    public void setLiveMoney(BigDecimal liveMoney) {
        this.liveMoney = liveMoney;
    }

    public void setEndDay(Integer endDay) {
        this.endDay = endDay;
    }

    public void setIsLimitPlot(Boolean isLimitPlot) {
        this.isLimitPlot = isLimitPlot;
    }

    public void setPlotId(String plotId) {
        this.plotId = plotId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setShopSortIndex(Integer shopSortIndex) {
        this.shopSortIndex = shopSortIndex;
    }

    public void setMerchantPrice(BigDecimal merchantPrice) {
        this.merchantPrice = merchantPrice;
    }

    public void setBuyPrice(BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
    }
}
