/*
 * Persistent JPA entity for table m_merchant_delivery_record: one delivery of waste by a
 * merchant's user. It holds the type and batch, weights in grams, user and merchant ids with
 * copies of their names, device and bin details, and two flags on points conversion. It declares
 * its own String id, and @DynamicUpdate makes Hibernate write only changed columns on update.
 * Several fields are @Transient and exist only in memory, never read from or written to the table.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import io.swagger.annotations.ApiParam;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.DynamicUpdate;

@ApiModel("商户投递记录")
@Entity
@Table(name = "m_merchant_delivery_record")
@Embeddable
@DynamicUpdate
public class MerchantDeliveryRecord extends BaseInfoEntity {

	@Id
	@Column(length = 22)
	@ApiModelProperty(value = "系统编号")
	private String id;
	
	/**
	 * The type, user and merchant names are plain copied columns stored beside their ids, with no
	 * relation, so nothing here updates them when the source record changes.
	 */
	@ApiModelProperty(value = "垃圾类型编号")
	private String rubbishTypeId;
	@ApiModelProperty(value = "垃圾类型名称")
	private String rubbishTypeName;
	@ApiModelProperty(value = "投递批次编号")
	private String rubbishBatchId;
	/**
	 * Declared weight and real weight are separate nullable values in grams. An Integer tops out
	 * near 2.1 billion grams.
	 */
	@ApiModelProperty(value = "投递重量 单位：克")
	private Integer weight;
	@ApiModelProperty(value = "真实重量 单位：克")
	private Integer realWeight;
	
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
	 * Numeric bin number, kept apart from the string bin id below.
	 */
	@ApiModelProperty(value = "垃圾桶号")
	private Integer rubbishDeviceBinNo;
	@ApiModelProperty(value = "设备编号")
	private String rubbishDeviceId;
	@ApiModelProperty(value = "垃圾桶编号")
	private String rubbishDeviceBinId;
	@ApiModelProperty(value = "车牌号")
	private String carNo;
	
	@ApiModelProperty(value = "设备位置信息")
	private String locationRemark;
	

	/**
	 * Marks whether the record was converted to points. The column is int(1) with database default
	 * 0, and the Java initializer false writes that same value on insert.
	 */
	@ApiParam(hidden = true,defaultValue = "false",name = "是否转换成积分")
	@Column(length = 1,columnDefinition = "int(1) default 0")
	private Boolean hasTransGold = false;
	
	/**
	 * Marks whether points were rolled back; it is stored and defaulted the same way as
	 * hasTransGold.
	 */
	@ApiParam(hidden = true,defaultValue = "false",name = "是否回滚过积分")
	@Column(length = 1,columnDefinition = "int(1) default 0")
	private Boolean goldBack = false;
	
	/**
	 * Not persisted, so it is false on every loaded or new object until code sets it, and changes
	 * are lost on reload.
	 */
	@ApiModelProperty(value = "数据是否有问题")
	@Transient
	private Boolean hasProblem = false;
	
	
	/**
	 * Spare transient fields of String, Integer and Boolean type. They start null, are never
	 * stored, and hold values only while the object is in memory.
	 */
	@Transient
	private String ext1;
	@Transient
	private String ext2;
	@Transient
	private Integer ixt1;
	@Transient
	private Integer ixt2;
	@Transient
	private Boolean bxt1;
	@Transient
	private Boolean bxt2;
	
	
	/**
	 * No-argument constructor that JPA uses to build loaded rows. Field initializers still run, so
	 * both flags and hasProblem start false.
	 */
	public MerchantDeliveryRecord() {
		super();
	}


	public String getId() {
		return id;
	}


	public String getRubbishTypeId() {
		return rubbishTypeId;
	}


	public String getRubbishTypeName() {
		return rubbishTypeName;
	}


	public String getRubbishBatchId() {
		return rubbishBatchId;
	}


	public Integer getWeight() {
		return weight;
	}


	public Integer getRealWeight() {
		return realWeight;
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


	public Integer getRubbishDeviceBinNo() {
		return rubbishDeviceBinNo;
	}


	public String getRubbishDeviceId() {
		return rubbishDeviceId;
	}


	public String getRubbishDeviceBinId() {
		return rubbishDeviceBinId;
	}


	public String getCarNo() {
		return carNo;
	}


	public String getLocationRemark() {
		return locationRemark;
	}


	public Boolean getHasTransGold() {
		return hasTransGold;
	}


	public Boolean getGoldBack() {
		return goldBack;
	}


	public Boolean getHasProblem() {
		return hasProblem;
	}


	public String getExt1() {
		return ext1;
	}


	public String getExt2() {
		return ext2;
	}


	public Integer getIxt1() {
		return ixt1;
	}


	public Integer getIxt2() {
		return ixt2;
	}


	public Boolean getBxt1() {
		return bxt1;
	}


	public Boolean getBxt2() {
		return bxt2;
	}


	public void setId(String id) {
		this.id = id;
	}


	public void setRubbishTypeId(String rubbishTypeId) {
		this.rubbishTypeId = rubbishTypeId;
	}


	public void setRubbishTypeName(String rubbishTypeName) {
		this.rubbishTypeName = rubbishTypeName;
	}


	public void setRubbishBatchId(String rubbishBatchId) {
		this.rubbishBatchId = rubbishBatchId;
	}


	public void setWeight(Integer weight) {
		this.weight = weight;
	}


	public void setRealWeight(Integer realWeight) {
		this.realWeight = realWeight;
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


	public void setRubbishDeviceBinNo(Integer rubbishDeviceBinNo) {
		this.rubbishDeviceBinNo = rubbishDeviceBinNo;
	}


	public void setRubbishDeviceId(String rubbishDeviceId) {
		this.rubbishDeviceId = rubbishDeviceId;
	}


	public void setRubbishDeviceBinId(String rubbishDeviceBinId) {
		this.rubbishDeviceBinId = rubbishDeviceBinId;
	}


	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}


	public void setLocationRemark(String locationRemark) {
		this.locationRemark = locationRemark;
	}


	public void setHasTransGold(Boolean hasTransGold) {
		this.hasTransGold = hasTransGold;
	}


	public void setGoldBack(Boolean goldBack) {
		this.goldBack = goldBack;
	}


	public void setHasProblem(Boolean hasProblem) {
		this.hasProblem = hasProblem;
	}


	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}


	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}


	public void setIxt1(Integer ixt1) {
		this.ixt1 = ixt1;
	}


	public void setIxt2(Integer ixt2) {
		this.ixt2 = ixt2;
	}


	public void setBxt1(Boolean bxt1) {
		this.bxt1 = bxt1;
	}


	public void setBxt2(Boolean bxt2) {
		this.bxt2 = bxt2;
	}
}
