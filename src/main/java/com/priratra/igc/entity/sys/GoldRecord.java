/*
 * JPA entity for table t_gold_record holding one points movement for a user: a signed amount, a
 * linked business id, an internal remark and an exchanged weight. Its id is declared here with a
 * 22-character column, and the old id, source type and five ext values are @Transient, so they
 * carry data only in memory and are never written to or read from the table.
 */
package com.priratra.igc.entity.sys;

import com.xframe.core.entity.BaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * description 积分明细
 *
 */
@ApiModel(value = "积分记录")
@Entity
@Table(name = "t_gold_record")
public class GoldRecord extends BaseInfoEntity {
	/**
	 * Primary key with no generator, so the caller must assign it before saving, up to 22
	 * characters.
	 */
	@ApiModelProperty(value = "系统编号")
	@Id
	@Column(length = 22)
	private String id;

    @Transient
    @ApiModelProperty(value = "老编号")
    private String oldId;

	@ApiModelProperty(value = "用户编号")
	@Column(length = 30)
	private String userId;

	/**
	 * Primitive long defaulting to 0; positive values add points and negative ones deduct them,
	 * e.g. 50 for a credit and -50 for a debit.
	 */
	@ApiModelProperty(value = "数量 正数代表入，负数代表出")
	private long amount;

	/**
	 * Not persisted, so the source type is lost after saving and a loaded record holds the initial
	 * 0.
	 */
	@Transient
	@ApiModelProperty(value = "积分来源 0用户消费积分 暂不进行标识 1用户小区积分投递 2用户商户积分投递  3超管添加")
	private Integer fromType = 0;

	@ApiModelProperty(value = "备注 系统内部使用")
	private String remark;

	@ApiModelProperty(value = "关联业务编号")
	@Column(length = 30)
	private String refId;

	@ApiModelProperty(value = "兑换重量")
	private Integer transWeight = 0;

	/**
	 * Transient like ext2 to ext5, so the merchant id lives only while the object is in memory.
	 */
	@Transient
	@ApiModelProperty(value = "商户积分投递-商户编号")
	private String ext1;

	@Transient
	private String ext2;

	@Transient
	private String ext3;

	@Transient
	private Integer ext4;
	@Transient
	private Integer ext5;

	public String getId() {
		return id;
	}

	public String getOldId() {
		return oldId;
	}

	public String getUserId() {
		return userId;
	}

	public long getAmount() {
		return amount;
	}

	public Integer getFromType() {
		return fromType;
	}

	public String getRemark() {
		return remark;
	}

	public String getRefId() {
		return refId;
	}

	public Integer getTransWeight() {
		return transWeight;
	}

	public String getExt1() {
		return ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public String getExt3() {
		return ext3;
	}

	public Integer getExt4() {
		return ext4;
	}

	public Integer getExt5() {
		return ext5;
	}

	public void setId(String id) {
		this.id = id;
	}

    public void setOldId(String oldId) {
        this.oldId = oldId;
    }

    public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setFromType(Integer fromType) {
		this.fromType = fromType;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public void setTransWeight(Integer transWeight) {
		this.transWeight = transWeight;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}

	public void setExt4(Integer ext4) {
		this.ext4 = ext4;
	}

	public void setExt5(Integer ext5) {
		this.ext5 = ext5;
	}

}
