/*
 * Carries one mall product's data as a plain mutable bean: private fields, each with a setter that
 * stores the value and a getter that returns it unchanged. Callers fill it through the setters and
 * read it back through the getters, or let a bean-aware serializer do so. No method depends on
 * another or on call order. Related fields, such as an id and its name or a flag and its detail
 * value, are stored independently and never checked against each other here.
 */
package com.priratra.igc.vos;

import com.priratra.igc.entity.mall.Ruler;
import com.priratra.igc.entity.mall.ShopLocation;
import com.priratra.igc.entity.mall.Sponsor;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.hibernate.annotations.ColumnDefault;

/**
 * Implements Serializable, so Java serialization writes every field. Date, BigDecimal and String
 * already allow it, but a non-null Sponsor, Ruler or ShopLocation, or a List implementation that
 * is not serializable, would make writeObject throw NotSerializableException.
 */
public class ProductVo implements Serializable {
    /**
     * Every field uses a boxed or reference type, so null means not set. Unboxing a null Integer
     * or Boolean, as in if (vo.getRecommend()), throws NullPointerException.
     */
    private String id;
    /**
     * createTime and updateTime hold mutable Date objects shared with callers: the setter keeps
     * the passed reference and the getter returns it, so calling setTime on either side changes
     * this object too.
     */
    private Date createTime;
    private Date updateTime;
    @ApiModelProperty("产品名称")
    private String productName;
    @ApiModelProperty("兑换积分")
    private Integer point;
    @ApiModelProperty("单位")
    private String unit;
    @ApiModelProperty("原价")
    private BigDecimal orginalMoney;
    @ApiModelProperty("兑换金额")
    private BigDecimal money;
    @ApiModelProperty("库存")
    private Integer store;
    @ApiModelProperty("展示图片")
    private String photo;
    @ApiModelProperty("服务费")
    private BigDecimal serviceFee;
    @ApiModelProperty("商品介绍")
    private String introduction;
    @ApiModelProperty("累计销量")
    private Integer saleNum = 0;
    @ApiModelProperty("所属店铺编号")
    private String shopId;
    @ApiModelProperty("所属店铺名称")
    private String shopName;
    @ApiModelProperty("分类编号")
    private String categoryId;
    @ApiModelProperty("分类名称")
    private String categoryName;
    @ApiModelProperty("店铺分类编号")
    private String shopCategoryId;
    @ApiModelProperty("店铺分类名称")
    private String shopCategoryName;
    @ApiModelProperty("是否推荐 ")
    private Boolean recommend;
    /**
     * sponsorId and the sponsor object are set separately, and nothing ties the id to the
     * Sponsor's contents, so a reader of both sees whatever each setter last stored.
     */
    @ApiModelProperty("赞助商编号")
    private String sponsorId;
    @ApiModelProperty("赞助商")
    private Sponsor sponsor;
    /**
     * A plain Integer code with no check in this class, so any value passes through setStatus
     * unchanged.
     */
    @ApiModelProperty("0下架 1上架 9删除")
    private Integer status;
    @ApiModelProperty("当前用户剩余可兑换数量")
    private Integer remainNum;
    @ApiModelProperty("是否现场支付 false 否 true 是")
    @ColumnDefault("0")
    private Boolean livePay;
    @ApiModelProperty("现场支付金额")
    private BigDecimal liveMoney;
    @ApiModelProperty("排序")
    private Integer sortIndex;
    @ApiModelProperty("规则")
    private Ruler ruler;
    /**
     * limitLocation is not derived from shopLocations; the flag can be true with a null or empty
     * list and the reverse.
     */
    @ApiModelProperty("是否限制门店")
    private Boolean limitLocation;
    /**
     * setShopLocations keeps the caller's list itself and getShopLocations returns that same list,
     * so adding or removing entries through either reference changes this object.
     */
    @ApiModelProperty("可选择门店数量")
    private List<ShopLocation> shopLocations;
    @ApiModelProperty("商品兑换有效期")
    private Integer endDay;
    @ApiModelProperty("是否限制小区")
    @ColumnDefault("0")
    private Boolean isLimitPlot;
    @ApiModelProperty("限制小区")
    private String plotId;
    @ApiModelProperty("商品原价")
    private BigDecimal merchantPrice;
    @ApiModelProperty("采购价")
    private BigDecimal buyPrice;

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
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

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setRemainNum(Integer remainNum) {
        this.remainNum = remainNum;
    }

    public void setLivePay(Boolean livePay) {
        this.livePay = livePay;
    }

    public void setLiveMoney(BigDecimal liveMoney) {
        this.liveMoney = liveMoney;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setRuler(Ruler ruler) {
        this.ruler = ruler;
    }

    public void setLimitLocation(Boolean limitLocation) {
        this.limitLocation = limitLocation;
    }

    public void setShopLocations(List<ShopLocation> shopLocations) {
        this.shopLocations = shopLocations;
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

    public void setMerchantPrice(BigDecimal merchantPrice) {
        this.merchantPrice = merchantPrice;
    }

    public void setBuyPrice(BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getId() {
        return id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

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

    public Integer getStatus() {
        return status;
    }

    public Integer getRemainNum() {
        return remainNum;
    }

    public Boolean getLivePay() {
        return livePay;
    }

    public BigDecimal getLiveMoney() {
        return liveMoney;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public Ruler getRuler() {
        return ruler;
    }

    public Boolean getLimitLocation() {
        return limitLocation;
    }

    public List<ShopLocation> getShopLocations() {
        return shopLocations;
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

    public BigDecimal getMerchantPrice() {
        return merchantPrice;
    }

    /**
     * Like every getter here, this returns the stored reference with no default, so a product
     * whose buy price was never set yields null.
     */
    public BigDecimal getBuyPrice() {
        return buyPrice;
    }
}
