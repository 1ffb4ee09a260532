/*
 * Defines the columns shared by weekly statistics rows: the week, the area, weights for four
 * rubbish categories with their change against the previous week, registration figures, and a
 * four-bucket spread of delivery frequency. As a mapped superclass it has no table of its own;
 * each entity subclass carries these columns in its own table. Every numeric field starts at zero,
 * so a new row stores zeros rather than nulls unless a setter is given null. Rates and buckets are
 * not computed here; they are stored exactly as given.
 */
package com.priratra.igc.entity.statis;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.MappedSuperclass;

@Embeddable
@MappedSuperclass
public class WeekBaseData extends BaseEntity {
	/**
	 * The week label is free text, and no format is checked here.
	 */
	@ApiModelProperty("时间")
	private String weekTime;

	/**
	 * The area id and name are separate strings. Nothing links them to an area table.
	 */
	@ApiModelProperty("乡镇编号")
	private String areaId;

	@ApiModelProperty("乡镇名称")
	private String areaName;

	/**
	 * The label gives kilograms. Scale 3 only shapes the generated column; the in-memory
	 * BigDecimal keeps whatever scale it was given until it is stored.
	 */
	@ApiModelProperty("厨余垃圾 kg")
	@Column(scale = 3)
	private BigDecimal yifu = BigDecimal.ZERO;

	@ApiModelProperty("可回收垃圾")
	@Column(scale = 3)
	private BigDecimal kehuishou = BigDecimal.ZERO;

	@ApiModelProperty("有害垃圾")
	@Column(scale = 3)
	private BigDecimal youhai = BigDecimal.ZERO;

	@ApiModelProperty("其他垃圾")
	@Column(scale = 3)
	private BigDecimal qita = BigDecimal.ZERO;

	/**
	 * Holds the yifu change against the previous week, with two decimal places in the generated
	 * column. No formula is applied here; the caller supplies the value.
	 */
	@ApiModelProperty("厨余垃圾 同比上周")
	@Column(scale = 2)
	private BigDecimal yifuRate = BigDecimal.ZERO;

	@ApiModelProperty("可回收垃圾 同比上周")
	@Column(scale = 2)
	private BigDecimal kehuishouRate = BigDecimal.ZERO;

	@ApiModelProperty("有害垃圾 同比上周")
	@Column(scale = 2)
	private BigDecimal youhaiRate = BigDecimal.ZERO;

	@ApiModelProperty("其他垃圾 同比上周")
	@Column(scale = 2)
	private BigDecimal qitaRate = BigDecimal.ZERO;

	/**
	 * These fields use Integer wrappers rather than int. They default to 0, but setters can still
	 * put null into them.
	 */
	@ApiModelProperty(value = "活跃用户数")
	private Integer deliveryUser = 0;

	@ApiModelProperty(value = "投递次数")
	private Integer develiveryNum = 0;

	/**
	 * The registration rate is stored as given at scale 2. It is not derived here from
	 * registerUnit or totalUnit.
	 */
	@ApiModelProperty(value = "注册率")
	@Column(scale = 2)
	private BigDecimal registerRate = BigDecimal.ZERO;

	@ApiModelProperty(value = "注册户数")
	private Integer registerUnit = 0;

	@ApiModelProperty(value = "注册人数")
	private Integer registerPeople = 0;

	@ApiModelProperty(value = "登记户数")
	private Integer totalUnit = 0;

	/**
	 * The frequency buckets follow their labels: 0, 1 to 7, 8 to 14, and over 14 deliveries. For
	 * example, a user with 8 deliveries belongs in fourteenNum and one with 15 in moreNum.
	 */
	@ApiModelProperty(value = "投递频率0次人数")
	private Integer zeroNum = 0;

	@ApiModelProperty(value = "投递频率1-7次人数")
	private Integer sevenNum = 0;

	@ApiModelProperty(value = "投递频率 8-14次人数")
	private Integer fourteenNum = 0;

	@ApiModelProperty(value = "投递频率超过14次人数")
	private Integer moreNum = 0;

	/**
	 * Each bucket's change against the previous week is kept at scale 2 and is not computed here.
	 */
	@ApiModelProperty(value = "投递频率0次人数 同比上周")
	@Column(scale = 2)
	private BigDecimal zeroRate = BigDecimal.ZERO;

	@ApiModelProperty(value = "投递频率0-7次人数 同比上周")
	@Column(scale = 2)
	private BigDecimal sevenRate = BigDecimal.ZERO;

	@ApiModelProperty(value = "投递频率 8-14次人数 同比上周")
	@Column(scale = 2)
	private BigDecimal fourteenRate = BigDecimal.ZERO;

	@ApiModelProperty(value = "投递频率超过14次人数 同比上周")
	@Column(scale = 2)
	private BigDecimal moreRate = BigDecimal.ZERO;

	public void setWeekTime(String weekTime) {
		this.weekTime = weekTime;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/**
	 * Setters assign the given reference directly. Passing null replaces the zero default with
	 * null.
	 */
	public void setYifu(BigDecimal yifu) {
		this.yifu = yifu;
	}

	public void setKehuishou(BigDecimal kehuishou) {
		this.kehuishou = kehuishou;
	}

	public void setYouhai(BigDecimal youhai) {
		this.youhai = youhai;
	}

	public void setQita(BigDecimal qita) {
		this.qita = qita;
	}

	public void setYifuRate(BigDecimal yifuRate) {
		this.yifuRate = yifuRate;
	}

	public void setKehuishouRate(BigDecimal kehuishouRate) {
		this.kehuishouRate = kehuishouRate;
	}

	public void setYouhaiRate(BigDecimal youhaiRate) {
		this.youhaiRate = youhaiRate;
	}

	public void setQitaRate(BigDecimal qitaRate) {
		this.qitaRate = qitaRate;
	}

	public void setDeliveryUser(Integer deliveryUser) {
		this.deliveryUser = deliveryUser;
	}

	public void setDeveliveryNum(Integer develiveryNum) {
		this.develiveryNum = develiveryNum;
	}

	public void setRegisterRate(BigDecimal registerRate) {
		this.registerRate = registerRate;
	}

	public void setRegisterUnit(Integer registerUnit) {
		this.registerUnit = registerUnit;
	}

	public void setRegisterPeople(Integer registerPeople) {
		this.registerPeople = registerPeople;
	}

	public void setTotalUnit(Integer totalUnit) {
		this.totalUnit = totalUnit;
	}

	public void setZeroNum(Integer zeroNum) {
		this.zeroNum = zeroNum;
	}

	public void setSevenNum(Integer sevenNum) {
		this.sevenNum = sevenNum;
	}

	public void setFourteenNum(Integer fourteenNum) {
		this.fourteenNum = fourteenNum;
	}

	public void setMoreNum(Integer moreNum) {
		this.moreNum = moreNum;
	}

	public void setZeroRate(BigDecimal zeroRate) {
		this.zeroRate = zeroRate;
	}

	public void setSevenRate(BigDecimal sevenRate) {
		this.sevenRate = sevenRate;
	}

	public void setFourteenRate(BigDecimal fourteenRate) {
		this.fourteenRate = fourteenRate;
	}

	public void setMoreRate(BigDecimal moreRate) {
		this.moreRate = moreRate;
	}

	public String getWeekTime() {
		return weekTime;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public BigDecimal getYifu() {
		return yifu;
	}

	public BigDecimal getKehuishou() {
		return kehuishou;
	}

	public BigDecimal getYouhai() {
		return youhai;
	}

	public BigDecimal getQita() {
		return qita;
	}

	public BigDecimal getYifuRate() {
		return yifuRate;
	}

	public BigDecimal getKehuishouRate() {
		return kehuishouRate;
	}

	public BigDecimal getYouhaiRate() {
		return youhaiRate;
	}

	public BigDecimal getQitaRate() {
		return qitaRate;
	}

	public Integer getDeliveryUser() {
		return deliveryUser;
	}

	public Integer getDeveliveryNum() {
		return develiveryNum;
	}

	public BigDecimal getRegisterRate() {
		return registerRate;
	}

	public Integer getRegisterUnit() {
		return registerUnit;
	}

	public Integer getRegisterPeople() {
		return registerPeople;
	}

	public Integer getTotalUnit() {
		return totalUnit;
	}

	public Integer getZeroNum() {
		return zeroNum;
	}

	public Integer getSevenNum() {
		return sevenNum;
	}

	public Integer getFourteenNum() {
		return fourteenNum;
	}

	public Integer getMoreNum() {
		return moreNum;
	}

	public BigDecimal getZeroRate() {
		return zeroRate;
	}

	public BigDecimal getSevenRate() {
		return sevenRate;
	}

	public BigDecimal getFourteenRate() {
		return fourteenRate;
	}

	public BigDecimal getMoreRate() {
		return moreRate;
	}
}
