/*
 * JPA entity mapped to table t_year_data_2021, holding one precomputed yearly summary row per id:
 * delivery counts and weights, per-category weights and rates, the plot with the most deliveries,
 * points and ranking, product redemptions, lottery results and the home plot. It has no logic of
 * its own; values go in through setters and come back out through getters. Most numeric fields
 * start at zero (nextGold starts at one, lottery at false), so a newly constructed instance
 * reports zeros rather than nulls. registerDay is the only field that is not persisted.
 */
package com.priratra.igc.entity.yearData;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 2021年度报告表
 */
@Entity
@Table(name = "t_year_data_2021")
public class YearData2021 implements Serializable {

    /**
     * No generator annotation is present, so the caller must assign this id before persisting; JPA
     * will not create it.
     */
    @Id
    private String id;

    @ApiModelProperty(value = "姓名")
    private String userName;

    /**
     * The annotation gives the codes as 0, 1 and 2; there is no default, so the field stays null
     * until set.
     */
    @ApiModelProperty(value = "性别  0女 1男 2未知")
    private Integer sex;

    @ApiModelProperty(value = "注册日期")
    private Date registerDate;

    @ApiModelProperty(value = "注册天数")
    @Transient
    private Long registerDay;

    /**
     * These defaults apply only to instances built with the constructor; when Hibernate loads a
     * row it overwrites each mapped field with the column value, which may be null.
     */
    @ApiModelProperty(value = "垃圾投递次数")
    private Integer deliveryNum = 0;

    @ApiModelProperty(value = "垃圾投递重量")
    private Long deliveryWeight = 0L;

    /**
     * yifu, youhai, kehuishou and qita are four separate weights; nothing here checks that they
     * add up to deliveryWeight.
     */
    @ApiModelProperty(value = "厨余垃圾重量")
    private Long yifu = 0L;

    @ApiModelProperty(value = "有害垃圾重量")
    private Long youhai = 0L;

    @ApiModelProperty(value = "可回收垃圾重量")
    private Long kehuishou = 0L;

    @ApiModelProperty(value = "其他垃圾重量")
    private Long qita = 0L;

    /**
     * The four rates are stored values, not derived from the weights, so they change only through
     * their setters.
     */
    @ApiModelProperty(value = "厨余垃圾比例")
    private BigDecimal yifuRate = BigDecimal.ZERO;

    @ApiModelProperty(value = "有害垃圾比例")
    private BigDecimal youhaiRate = BigDecimal.ZERO;

    @ApiModelProperty(value = "可回收垃圾比例")
    private BigDecimal kehuishouRate = BigDecimal.ZERO;

    @ApiModelProperty(value = "其他垃圾比例")
    private BigDecimal qitaRate = BigDecimal.ZERO;

    @ApiModelProperty(value = "投递时间段")
    private String timePeriod;

    /**
     * plotNum, plotName, plotDay and plotGold together describe a single plot; plotDay is held as
     * a String rather than a Date.
     */
    @ApiModelProperty(value = "最多投递小区数")
    private Integer plotNum = 0;

    @ApiModelProperty(value = "小区名字")
    private String plotName;

    @ApiModelProperty(value = "最多投递小区日期")
    private String plotDay;

    @ApiModelProperty(value = "最多投递小区积分")
    private Long plotGold = 0L;

    @ApiModelProperty(value = "总积分")
    private Long totalGold = 0L;

    @ApiModelProperty(value = "张家港排名")
    private Integer phb = 0;

    /**
     * This starts at 1, unlike the other counters, so an unfilled record reports a gap of one
     * point rather than zero.
     */
    @ApiModelProperty(value = "距离上一名差多少积分")
    private Long nextGold = 1L;

    @ApiModelProperty(value = "兑换商品数量")
    private Integer productNum = 0;

    /**
     * This is a single String even though the annotation mentions three products; how several
     * names are joined is not fixed here.
     */
    @ApiModelProperty(value = "兑换最多的商品 3个")
    private String maxNumProductName;

    @ApiModelProperty(value = "兑换最多的商品图片")
    private String maxNumProductPhoto;

    /**
     * This is a Boolean wrapper, so setLottery(null) can make it null despite the false default.
     */
    @ApiModelProperty(value = "是否参与抽奖")
    private Boolean lottery = false;

    @ApiModelProperty(value = "参与抽奖次数")
    private Integer lotteryNum = 0;

    @ApiModelProperty(value = "中奖次数")
    private Integer lotteryGet = 0;

    @ApiModelProperty(value = "中奖商品图片")
    @Lob
    private String lotteryPhoto;

    @ApiModelProperty(value = "中奖商品")
    private String lotteryName;

    @ApiModelProperty(value = "所住小区编号")
    private String livePlotId;

    @ApiModelProperty(value = "所住小区名称")
    private String livePlotName;

    /**
     * Unlike phb and nextGold, the home-plot rank and gap are Strings, so any ordering on them in
     * queries is textual, not numeric.
     */
    @ApiModelProperty(value = "所在小区排行榜")
    private String plotPhb;

    @ApiModelProperty(value = "所在小区差距分数")
    private String nextLiveGold;

    /**
     * Getters return the field as stored, with no copying or null handling.
     */
    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getSex() {
        return sex;
    }

    /**
     * Returns the same mutable Date instance the entity holds, so changing it from outside changes
     * the entity.
     */
    public Date getRegisterDate() {
        return registerDate;
    }

    /**
     * This is null on any loaded instance unless it has been set, because the field is transient.
     */
    public Long getRegisterDay() {
        return registerDay;
    }

    public Integer getDeliveryNum() {
        return deliveryNum;
    }

    public Long getDeliveryWeight() {
        return deliveryWeight;
    }

    public Long getYifu() {
        return yifu;
    }

    public Long getYouhai() {
        return youhai;
    }

    public Long getKehuishou() {
        return kehuishou;
    }

    public Long getQita() {
        return qita;
    }

    public BigDecimal getYifuRate() {
        return yifuRate;
    }

    public BigDecimal getYouhaiRate() {
        return youhaiRate;
    }

    public BigDecimal getKehuishouRate() {
        return kehuishouRate;
    }

    public BigDecimal getQitaRate() {
        return qitaRate;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    public Integer getPlotNum() {
        return plotNum;
    }

    public String getPlotName() {
        return plotName;
    }

    public String getPlotDay() {
        return plotDay;
    }

    public Long getPlotGold() {
        return plotGold;
    }

    public Long getTotalGold() {
        return totalGold;
    }

    public Integer getPhb() {
        return phb;
    }

    public Long getNextGold() {
        return nextGold;
    }

    public Integer getProductNum() {
        return productNum;
    }

    public String getMaxNumProductName() {
        return maxNumProductName;
    }

    public String getMaxNumProductPhoto() {
        return maxNumProductPhoto;
    }

    public Boolean getLottery() {
        return lottery;
    }

    public Integer getLotteryNum() {
        return lotteryNum;
    }

    public Integer getLotteryGet() {
        return lotteryGet;
    }

    public String getLotteryPhoto() {
        return lotteryPhoto;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public String getLivePlotId() {
        return livePlotId;
    }

    public String getLivePlotName() {
        return livePlotName;
    }

    public String getPlotPhb() {
        return plotPhb;
    }

    public String getNextLiveGold() {
        return nextLiveGold;
    }

    /**
     * Setters assign directly with no validation; passing null replaces the field's default.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    /**
     * Keeps the caller's Date reference rather than a copy.
     */
    public void setRegisterDate(Date registerDate) {
        this.registerDate = registerDate;
    }

    /**
     * The value lives only in memory and is lost when the entity is reloaded.
     */
    public void setRegisterDay(Long registerDay) {
        this.registerDay = registerDay;
    }

    public void setDeliveryNum(Integer deliveryNum) {
        this.deliveryNum = deliveryNum;
    }

    public void setDeliveryWeight(Long deliveryWeight) {
        this.deliveryWeight = deliveryWeight;
    }

    public void setYifu(Long yifu) {
        this.yifu = yifu;
    }

    public void setYouhai(Long youhai) {
        this.youhai = youhai;
    }

    public void setKehuishou(Long kehuishou) {
        this.kehuishou = kehuishou;
    }

    public void setQita(Long qita) {
        this.qita = qita;
    }

    public void setYifuRate(BigDecimal yifuRate) {
        this.yifuRate = yifuRate;
    }

    public void setYouhaiRate(BigDecimal youhaiRate) {
        this.youhaiRate = youhaiRate;
    }

    public void setKehuishouRate(BigDecimal kehuishouRate) {
        this.kehuishouRate = kehuishouRate;
    }

    public void setQitaRate(BigDecimal qitaRate) {
        this.qitaRate = qitaRate;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public void setPlotNum(Integer plotNum) {
        this.plotNum = plotNum;
    }

    public void setPlotName(String plotName) {
        this.plotName = plotName;
    }

    public void setPlotDay(String plotDay) {
        this.plotDay = plotDay;
    }

    public void setPlotGold(Long plotGold) {
        this.plotGold = plotGold;
    }

    public void setTotalGold(Long totalGold) {
        this.totalGold = totalGold;
    }

    public void setPhb(Integer phb) {
        this.phb = phb;
    }

    public void setNextGold(Long nextGold) {
        this.nextGold = nextGold;
    }

    public void setProductNum(Integer productNum) {
        this.productNum = productNum;
    }

    public void setMaxNumProductName(String maxNumProductName) {
        this.maxNumProductName = maxNumProductName;
    }

    public void setMaxNumProductPhoto(String maxNumProductPhoto) {
        this.maxNumProductPhoto = maxNumProductPhoto;
    }

    public void setLottery(Boolean lottery) {
        this.lottery = lottery;
    }

    public void setLotteryNum(Integer lotteryNum) {
        this.lotteryNum = lotteryNum;
    }

    public void setLotteryGet(Integer lotteryGet) {
        this.lotteryGet = lotteryGet;
    }

    public void setLotteryPhoto(String lotteryPhoto) {
        this.lotteryPhoto = lotteryPhoto;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public void setLivePlotId(String livePlotId) {
        this.livePlotId = livePlotId;
    }

    public void setLivePlotName(String livePlotName) {
        this.livePlotName = livePlotName;
    }

    public void setPlotPhb(String plotPhb) {
        this.plotPhb = plotPhb;
    }

    public void setNextLiveGold(String nextLiveGold) {
        this.nextLiveGold = nextLiveGold;
    }

}
