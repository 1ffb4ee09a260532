/*
 * Persistent JPA entity for table m_merchant_delivery_record_day: a daily summary for one user and
 * merchant, with a weight in grams, a delivery count, and the day as both text and a Date. No
 * totals are computed here; the fields hold whatever callers set. @DynamicUpdate has Hibernate
 * write only changed columns.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;

@ApiModel("商户投递记录每日")
@Entity
@Table(name = "m_merchant_delivery_record_day")
@DynamicUpdate
public class MerchantDeliveryRecordDay extends BaseEntity {

	/**
	 * Weight and count are nullable Integers with no default, so code that adds to them must
	 * handle null first.
	 */
	@ApiModelProperty(value = "投递重量 单位：克")
	private Integer weight;
	@ApiModelProperty(value = "投递次数")
	private Integer num;
	
	@ApiModelProperty(value = "投递人编号")
	private String userId;
	@ApiModelProperty(value = "投递人")
	private String userName;
	@ApiModelProperty(value = "投递人手机号")
	private String userPhone;
	
	@ApiModelProperty(value = "商户编号")
	private String merchantId;
	@ApiModelProperty(value = "商户名称")
	private String merchantName;
	

	/**
	 * The text day and the Date time are separate columns, and nothing in this class keeps them in
	 * agreement.
	 */
	@ApiModelProperty(value = "时间 字符串格式")
	private String day;
	
	@ApiModelProperty(value = "时间 事件类型")
	private Date time;
	
	
	/**
	 * No-argument constructor that JPA uses to instantiate loaded rows.
	 */
	public MerchantDeliveryRecordDay() {
		super();
	}


	public Integer getWeight() {
		return weight;
	}


	public Integer getNum() {
		return num;
	}


	public String getUserId() {
		return userId;
	}


	public String getUserName() {
		return userName;
	}


	public String getUserPhone() {
		return userPhone;
	}


	public String getMerchantId() {
		return merchantId;
	}


	public String getMerchantName() {
		return merchantName;
	}


	public String getDay() {
		return day;
	}


	public Date getTime() {
		return time;
	}


	public void setWeight(Integer weight) {
		this.weight = weight;
	}


	public void setNum(Integer num) {
		this.num = num;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}


	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}


	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}


	public void setDay(String day) {
		this.day = day;
	}


	public void setTime(Date time) {
		this.time = time;
	}
}
