/*
 * Maps one product line of an order to t_order_item. Product name, category, unit, photo, prices
 * and shop are copied in as plain columns rather than references. The row joins its Order only
 * through the orderId string, and Order.orderItems reads these rows sorted by sortIndex. The three
 * @Transient fields are never stored: they exist only on the loaded object and come back null from
 * a query until a caller fills them.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 订单详情
 */
@ApiModel("订单详情")
@Entity
@Table(name = "t_order_item")
public class OrderItem extends BaseEntity {
    /**
     * Must equal the parent Order's id, which exists only after that order has been persisted.
     * Order.orderItems finds items through this value alone.
     */
    @ApiModelProperty("订单编号")
    private String orderId; // 订单编号
    @ApiModelProperty("产品编号")
    private String productId;// 产品编号
    @ApiModelProperty("分类编号")
    private String categoryId;// 分类编号
    @ApiModelProperty("分类名称")
    private String categoryName;// 分类名称
    @ApiModelProperty("产品名称")
    private String productName;// 产品名称
    /**
     * The points for one unit. totalPoint is stored separately, and nothing in this class keeps it
     * in step with num.
     */
    @ApiModelProperty("兑换积分")
    private Integer point;// 兑换积分
    /**
     * Two-decimal unit money price, capped at 99999999.99 by decimal(10,2).
     */
    @ApiModelProperty("兑换金额")
    @Column(columnDefinition = "decimal(10,2)")
    private BigDecimal money;// 兑换金额
    @ApiModelProperty("单位")
    private String unit;// 单位
    /**
     * Per-unit fee, stored beside the total in serviceFee. Whoever changes num must also update
     * serviceFee, because neither is derived here.
     */
    @ApiModelProperty("服务费 单件")
    @Column(columnDefinition = "decimal(10,2)")
    private BigDecimal serviceFeePer;// 服务费 单件
    @ApiModelProperty("服务费 合计")
    @Column(columnDefinition = "decimal(10,2)")
    private BigDecimal serviceFee;// 服务费 合计
    /**
     * Up to 500 characters, a longer limit than the other string columns, which use the provider's
     * default length.
     */
    @ApiModelProperty("展示图片")
    @Column(length = 500)
    private String photo;// 展示图片
    @ApiModelProperty("所属店铺编号")
    private String shopId;// 所属店铺编号
    @ApiModelProperty("所属店铺名称")
    private String shopName;// 所属店铺名称
    @ApiModelProperty("下单数量")
    private Integer num;// 下单数量
    @ApiModelProperty("总积分")
    private Integer totalPoint;// 总积分
    /**
     * Has no columnDefinition, unlike money and serviceFee, so its scale follows the provider's
     * default mapping.
     */
    @ApiModelProperty("总金额")
    private BigDecimal totalMoney;// 总金额
    @ApiModelProperty("商品原价")
    private BigDecimal merchantPrice;// 商品原价
    /**
     * Set it explicitly, for example 0, 1, 2 for the items of one order saved together.
     * Order.orderItems sorts ascending by this value, and equal creation times cannot settle the
     * order.
     */
    @ApiModelProperty("排序 存在批量保存时创建时间相同的情况，这里手动赋予一个排序")
    private Integer sortIndex;// 排序 存在批量保存时创建时间相同的情况，这里手动赋予一个排序

    /**
     * Not a column, so it is null after loading from the database until code sets it.
     */
    @Transient
    private List<ShopLocation> shopLocations;// 线上门店
    /**
     * Transient: the item's spec id is kept only in memory and is lost once the row is saved and
     * reloaded.
     */
    @Transient
    private String rulerId;// 所属规格编号

    /**
     * Transient copy of the pickup deadline. Only Order.endPickTime is persisted, so this value
     * must be copied onto the order to survive a save.
     */
    @Transient
    @ApiModelProperty("提货截止时间 商家门店自提时 纯积分商品以及线下付款商品有提货的截止时间")
    private Date endPickTime;// 提货截止时间 商家门店自提时 纯积分商品以及线下付款商品有提货的截止时间

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getProductName() {
        return productName;
    }

    public Integer getPoint() {
        return point;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public String getUnit() {
        return unit;
    }

    public BigDecimal getServiceFeePer() {
        return serviceFeePer;
    }

    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    public String getPhoto() {
        return photo;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public Integer getNum() {
        return num;
    }

    public Integer getTotalPoint() {
        return totalPoint;
    }

    public BigDecimal getTotalMoney() {
        return totalMoney;
    }

    public BigDecimal getMerchantPrice() {
        return merchantPrice;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public List<ShopLocation> getShopLocations() {
        return shopLocations;
    }

    public String getRulerId() {
        return rulerId;
    }

    public Date getEndPickTime() {
        return endPickTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setServiceFeePer(BigDecimal serviceFeePer) {
        this.serviceFeePer = serviceFeePer;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setTotalPoint(Integer totalPoint) {
        this.totalPoint = totalPoint;
    }

    public void setTotalMoney(BigDecimal totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setMerchantPrice(BigDecimal merchantPrice) {
        this.merchantPrice = merchantPrice;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setShopLocations(List<ShopLocation> shopLocations) {
        this.shopLocations = shopLocations;
    }

    public void setRulerId(String rulerId) {
        this.rulerId = rulerId;
    }

    public void setEndPickTime(Date endPickTime) {
        this.endPickTime = endPickTime;
    }


}
