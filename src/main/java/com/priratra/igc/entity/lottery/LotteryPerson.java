/*
 * Holds one user's entry in a product lottery as a JPA row in t_lottery_person. The row combines a
 * copy of the product, the user's contact and delivery details, the points spent, the draw result,
 * and the shipping and receipt trail. State is only fields with plain getters and setters, and no
 * method checks values or ties fields together, so callers must keep them consistent, for example
 * setting lottery, status and prizeTime together. Every wrapper field starts as null, and the Date
 * fields are handed in and out by reference.
 */
package com.priratra.igc.entity.lottery;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.ColumnDefault;

/**
 * Four single-column indexes back lookups by lottery, by user, by person status and by the win
 * flag; a filter on any other column runs without an index.
 */
@ApiModel(value = "商品抽奖人员")
@Entity
@Table(name = "t_lottery_person", indexes = { @Index(columnList = "lotteryId", name = "lotteryId") ,@Index(columnList = "userId", name = "userId"),@Index(columnList = "personStatus", name = "personStatus"),@Index(columnList = "lottery", name = "lottery")})
public class LotteryPerson extends BaseEntity {
	@ApiModelProperty("抽奖编号")
    private String lotteryId;
	@ApiModelProperty("商品编号")
    private String productId;
	@ApiModelProperty("商品名称")
    private String productName;
	@ApiModelProperty("图片")
    private String photo;
	// The default from @ColumnDefault goes into generated DDL only; the Java field still starts as
	// null, and an insert that writes the field sends that null rather than 1.
	@ApiModelProperty("用户来源 1普通用户 2投递商家")
    @ColumnDefault("1")
    private Integer userFrom;
	@ApiModelProperty("用户编号")
    private String userId;
	@ApiModelProperty("用户名称")
    private String userName;
	@ApiModelProperty("手机号")
    private String phone;
	@ApiModelProperty("收货地址")
    private String address;
	@ApiModelProperty("小区")
    private String plotName;
	@ApiModelProperty("兑换份数")
    private Integer convertNum;
	// Marked @Transient, so JPA never writes or reads this value; it is null after every load
	// until code sets it.
	@ApiModelProperty("剩余兑换份数")
    @Transient
    private Integer remainConverNum;
	@ApiModelProperty("兑换积分单位")
    private Integer perPoint;
	@ApiModelProperty("兑换积分")
    private Integer points;
	// A Boolean wrapper, so it has three states: null when never set, true or false after;
	// unboxing it to boolean while null throws NullPointerException.
	@ApiModelProperty("是否中奖")
    private Boolean lottery;
	// Plain Integer with no range check; the description lists 0 to 3, and unboxing a null value
	// throws.
	@ApiModelProperty("状态 0未中奖 1待发货 2已发货 3已收货")
    private Integer status;
	@ApiModelProperty("抽奖状态 0待抽奖 1报名中 2待开奖 3抽奖完成  ")
    private Integer lotteryStatus;
	// Removal by this flag leaves the row in place, so lookups that should skip removed entries
	// have to filter on it; the column is indexed for that.
	@ApiModelProperty("人员抽奖状态 0删除 1有效")
    private Integer personStatus;
	@ApiModelProperty("发货人编号")
    private String senderId;
	@ApiModelProperty("发货人")
    private String sender;
	@ApiModelProperty("发货时间")
    private Date sendTime;
	@ApiModelProperty("中奖时间")
    private Date prizeTime;
	@ApiModelProperty("快递单号")
    private String transNo;
	@ApiModelProperty("快递公司")
    private String trans;
	@ApiModelProperty("确认收货人员")
    private String confirmId;
	@ApiModelProperty("确认收货时间")
    private Date confirmTime;

    // JPA needs this public no-argument constructor to build objects for rows read from the
    // database.
    public LotteryPerson() {
    }

    public String getLotteryId() {
        return this.lotteryId;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getPhoto() {
        return this.photo;
    }

    public Integer getUserFrom() {
        return this.userFrom;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getAddress() {
        return this.address;
    }

    public String getPlotName() {
        return this.plotName;
    }

    public Integer getConvertNum() {
        return this.convertNum;
    }

    public Integer getRemainConverNum() {
        return this.remainConverNum;
    }

    public Integer getPerPoint() {
        return this.perPoint;
    }

    public Integer getPoints() {
        return this.points;
    }

    public Boolean getLottery() {
        return this.lottery;
    }

    public Integer getStatus() {
        return this.status;
    }

    public Integer getLotteryStatus() {
        return this.lotteryStatus;
    }

    public Integer getPersonStatus() {
        return this.personStatus;
    }

    public String getSenderId() {
        return this.senderId;
    }

    public String getSender() {
        return this.sender;
    }

    // Returns the stored Date itself, not a copy, so a caller that changes it changes this entity.
    public Date getSendTime() {
        return this.sendTime;
    }

    public Date getPrizeTime() {
        return this.prizeTime;
    }

    public String getTransNo() {
        return this.transNo;
    }

    public String getTrans() {
        return this.trans;
    }

    public String getConfirmId() {
        return this.confirmId;
    }

    public Date getConfirmTime() {
        return this.confirmTime;
    }

    public void setLotteryId(final String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public void setProductId(final String productId) {
        this.productId = productId;
    }

    public void setProductName(final String productName) {
        this.productName = productName;
    }

    public void setPhoto(final String photo) {
        this.photo = photo;
    }

    public void setUserFrom(final Integer userFrom) {
        this.userFrom = userFrom;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setPlotName(final String plotName) {
        this.plotName = plotName;
    }

    public void setConvertNum(final Integer convertNum) {
        this.convertNum = convertNum;
    }

    public void setRemainConverNum(final Integer remainConverNum) {
        this.remainConverNum = remainConverNum;
    }

    public void setPerPoint(final Integer perPoint) {
        this.perPoint = perPoint;
    }

    public void setPoints(final Integer points) {
        this.points = points;
    }

    public void setLottery(final Boolean lottery) {
        this.lottery = lottery;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setLotteryStatus(final Integer lotteryStatus) {
        this.lotteryStatus = lotteryStatus;
    }

    public void setPersonStatus(final Integer personStatus) {
        this.personStatus = personStatus;
    }

    public void setSenderId(final String senderId) {
        this.senderId = senderId;
    }

    public void setSender(final String sender) {
        this.sender = sender;
    }

    // Keeps the caller's Date object rather than a copy, so later changes the caller makes to it
    // also change this entity.
    public void setSendTime(final Date sendTime) {
        this.sendTime = sendTime;
    }

    public void setPrizeTime(final Date prizeTime) {
        this.prizeTime = prizeTime;
    }

    public void setTransNo(final String transNo) {
        this.transNo = transNo;
    }

    public void setTrans(final String trans) {
        this.trans = trans;
    }

    public void setConfirmId(final String confirmId) {
        this.confirmId = confirmId;
    }

    public void setConfirmTime(final Date confirmTime) {
        this.confirmTime = confirmTime;
    }
}
