/*
 * Maps one order to the t_order table, indexed on userId and shopId. It holds the buyer, the
 * timestamps of each stage, status codes, point and money totals, delivery or pickup details and
 * shipping data. Callers never supply the key: the @PrePersist hook draws it from IdService under
 * "ORDER_ID" just before the first insert. Line items are separate OrderItem rows that point back
 * through their orderId and are read through orderItems. @DynamicUpdate makes Hibernate write only
 * the columns that changed on each update.
 */
package com.priratra.igc.entity.mall;

import com.priratra.igc.service.IdService;
import com.xframe.core.entity.BaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.PrePersist;
import javax.persistence.Table;

import org.hibernate.annotations.ColumnDefault;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * 兑换记录/订单
 */
@ApiModel("订单/兑换记录")
@Entity
@Table(name = "t_order", indexes = {@Index(name = "userId", columnList = "userId"),
        @Index(name = "shopId", columnList = "shopId")})
@DynamicUpdate
public class Order extends BaseInfoEntity {
    // Primary key, at most 50 characters. init() assigns it unconditionally before the first
    // persist, so any value given through setId on a new order is replaced.
    @Id
    @Column(length = 50)
    private String id;// 编号
    @ApiModelProperty("用户编号")
    private String userId;// 用户编号
    @ApiModelProperty("下单时间")
    private Date orderTime;// 下单时间
    @ApiModelProperty("支付时间 如果同时有积分和现金支付 那么时间按现金支付为准 积分在下单的时候就已经扣除了")
    private Date payTime;// 支付时间 如果同时有积分和现金支付 那么时间按现金支付为准 积分在下单的时候就已经扣除了
    @ApiModelProperty("发货时间")
    private Date sendTime;//发货时间
    @ApiModelProperty("确认时间")
    private Date checkTime;//确认时间
    @ApiModelProperty("付款截止时间")
    private Date endTime;// 付款截止时间
    @ApiModelProperty("提货截止时间 商家门店自提时 纯积分商品以及线下付款商品有提货的截止时间")
    private Date endPickTime;// 提货截止时间 商家门店自提时 纯积分商品以及线下付款商品有提货的截止时间
    // The int(1) default 0 only applies to inserts that leave the column out. The Java field
    // itself starts as null, so a new object carries null until setCheckType is called.
    @ApiModelProperty("确认类型 0未确认 1手动确认 2自动确认")
    @Column(columnDefinition = "int(1) default 0")
    private Integer checkType;// 确认类型 0未确认 1手动确认 2自动确认
    // Plain Integer with no enum or check. Cancelled is code 8, not the next number after 3, so
    // code that tests for a finished or cancelled order has to compare against 8 explicitly.
    @ApiModelProperty("订单状态 0下单待付款 1付款待发货 2已发货 3已收货   8订单已取消 ")
    private Integer status;// 订单状态 0下单待付款 1付款待发货 2已发货 3已收货   8订单已取消
    @ApiModelProperty("商品总数量")
    private Integer totalNum;// 商品总数量
    @ApiModelProperty("商品总种类")
    private Integer totalCategory;// 商品总种类
    // Whole points only. By the payTime note, these points are already deducted when the order is
    // placed, before any cash payment.
    @ApiModelProperty("订单总积分")
    private Integer totalPoint;// 订单总积分
    // Has no columnDefinition, so its precision comes from the provider's default BigDecimal
    // mapping. It can differ from serviceFee and totalMoney, which are fixed at two decimals.
    @ApiModelProperty("商品金额")
    private BigDecimal productMoney;// 商品金额
    @ApiModelProperty("服务费")
    @Column(columnDefinition = "decimal(10,2) ")
    private BigDecimal serviceFee;// 服务费
    @ApiModelProperty("邮费")
    private BigDecimal postage;// 邮费
    // decimal(10,2) holds at most 8 integer digits and 2 fraction digits, so the largest storable
    // total is 99999999.99.
    @ApiModelProperty("订单总金额")
    @Column(columnDefinition = "decimal(10,2)")
    private BigDecimal totalMoney;// 订单总金额
    // Both the Java initializer and @ColumnDefault use 1, so a new object and a schema-generated
    // column start with the same value. Code 3 exists here but not in shopReceive.
    @ApiModelProperty("收货方式 1小区物业取货 2商家门店自提  3线下门店兑换")
    @ColumnDefault("1")
    private Integer receiveType = 1;// 收货方式
    @ApiModelProperty("收货人")
    private String peopleName;// 收货人
    @ApiModelProperty("收货电话")
    private String phone;// 收货电话
    @ApiModelProperty("收货地址")
    private String address;// 收货地址
    @ApiModelProperty("店铺编号")
    private String shopId;// 店铺编号
    @ApiModelProperty("店铺名称")
    private String shopName;// 店铺名称
    @ApiModelProperty("归属小区")
    private String plotId;// 归属小区
    @ApiModelProperty("归属小区")
    private String plotName;// 归属小区
    // A comma-separated list of receiveType codes. For example "1,2" means the shop offers both
    // property pickup and in-store self-pickup. It is a plain string, so callers must split it
    // themselves.
    @ApiModelProperty("店铺取货方式 1小区物业取货 2商家门店自提 多个用逗号隔开")
    private String shopReceive;// 店铺取货方式 1小区物业取货 2商家门店自提 多个用逗号隔开
    @ApiModelProperty("订单核销码")
    private String receiveCode;// 订单核销码
    @ApiModelProperty("门店编号")
    private String locationId;// 门店编号
    @ApiModelProperty("门店名称")
    private String locationName;// 门店名称
    @ApiModelProperty("联系人")
    private String contactName;// 联系人
    @ApiModelProperty("联系电话")
    private String contactPhone;// 联系电话
    @ApiModelProperty("快递单号")
    private String transNo;// 快递单号
    @ApiModelProperty("快递类型")
    private String trans;// 快递类型
    @ApiModelProperty("备注")
    private String remark;// 备注

    // Despite its name this is a three-way source code, not a boolean: 2 (merchant) is a valid
    // value alongside 0 and 1. Both the initializer and the column default are 0.
    @ApiModelProperty("订单来源 0线上 1线下 2商户")
    @ColumnDefault("0")
    private Integer offline = 0; // 订单来源 0线上 1线下 2商户

    @ApiModelProperty("商户编号")
    private String merchantId; // 商户编号

    // This is the inverse side, named by mappedBy "orderId". Putting items in this list writes
    // nothing to them, so each OrderItem needs its own orderId set to this order's id. Rows are
    // sorted ascending by sortIndex. With SUBSELECT, touching the list on one order loaded by a
    // query fetches the items of every order from that query in one extra select.
    @ApiModelProperty("订单详情")
    @OneToMany(targetEntity = OrderItem.class, mappedBy = "orderId", fetch = FetchType.LAZY)
    @OrderBy("sortIndex asc ")
    @Fetch(FetchMode.SUBSELECT)
    private List<OrderItem> orderItems;


    // Runs once, just before the insert. The id is unknown until then, so OrderItem, OrderPay and
    // log rows that store this order's id can only be filled in after the order has been
    // persisted.
    @PrePersist
    public void init() {
        this.id = IdService.getInstance().nextId("ORDER_ID");
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public Date getOrderTime() {
        return orderTime;
    }

    public Date getPayTime() {
        return payTime;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public Date getCheckTime() {
        return checkTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Date getEndPickTime() {
        return endPickTime;
    }

    public Integer getCheckType() {
        return checkType;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTotalNum() {
        return totalNum;
    }

    public Integer getTotalCategory() {
        return totalCategory;
    }

    public Integer getTotalPoint() {
        return totalPoint;
    }

    public BigDecimal getProductMoney() {
        return productMoney;
    }

    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    public BigDecimal getPostage() {
        return postage;
    }

    public BigDecimal getTotalMoney() {
        return totalMoney;
    }

    public Integer getReceiveType() {
        return receiveType;
    }

    public String getPeopleName() {
        return peopleName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getPlotId() {
        return plotId;
    }

    public String getPlotName() {
        return plotName;
    }

    public String getShopReceive() {
        return shopReceive;
    }

    public String getReceiveCode() {
        return receiveCode;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getTrans() {
        return trans;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getOffline() {
        return offline;
    }

    public String getMerchantId() {
        return merchantId;
    }

    // Lazily loaded. Reading it after the persistence session has closed throws Hibernate's
    // LazyInitializationException unless the list was initialised earlier. It stays null on a new
    // order until setOrderItems is called.
    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderTime(Date orderTime) {
        this.orderTime = orderTime;
    }

    public void setPayTime(Date payTime) {
        this.payTime = payTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public void setCheckTime(Date checkTime) {
        this.checkTime = checkTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setEndPickTime(Date endPickTime) {
        this.endPickTime = endPickTime;
    }

    public void setCheckType(Integer checkType) {
        this.checkType = checkType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalCategory(Integer totalCategory) {
        this.totalCategory = totalCategory;
    }

    public void setTotalPoint(Integer totalPoint) {
        this.totalPoint = totalPoint;
    }

    public void setProductMoney(BigDecimal productMoney) {
        this.productMoney = productMoney;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setPostage(BigDecimal postage) {
        this.postage = postage;
    }

    public void setTotalMoney(BigDecimal totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setReceiveType(Integer receiveType) {
        this.receiveType = receiveType;
    }

    public void setPeopleName(String peopleName) {
        this.peopleName = peopleName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setPlotId(String plotId) {
        this.plotId = plotId;
    }

    public void setPlotName(String plotName) {
        this.plotName = plotName;
    }

    public void setShopReceive(String shopReceive) {
        this.shopReceive = shopReceive;
    }

    public void setReceiveCode(String receiveCode) {
        this.receiveCode = receiveCode;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setOffline(Integer offline) {
        this.offline = offline;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    // Only replaces the in-memory list. It does not set orderId on the items and does not persist
    // them.
    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }
}
