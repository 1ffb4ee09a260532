/*
 * JPA entity for table t_face_info describing one registered face of a user: its token in the face
 * library, a tag, an image address, a verification status with a failure reason, its creation
 * time, and flags for sync and v5 feature generation. @DynamicUpdate makes Hibernate write only
 * changed columns on update.
 */
package com.priratra.igc.entity.sys;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import io.swagger.annotations.ApiParam;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;

/**
 * description 人脸识别对象信息
 *
 */
@ApiModel(value = "人脸信息")
@Entity
@Table(name = "t_face_info")
@DynamicUpdate
public class FaceInfo extends BaseEntity {

	@ApiModelProperty(value = "用户编号")
	@Column(nullable = false)
	private String userId;

	@ApiModelProperty(value = "人脸标签 如‘女儿’")
	private String faceTag;

	/**
	 * Unique and not null, so one token maps to at most one face record.
	 */
	@ApiModelProperty(value = "百度人脸库人脸唯一编号")
	@Column(nullable = false, unique = true)
	private String faceToken;

	@ApiModelProperty(value = "人脸图片地址", notes = "做人脸管理时使用，百度未提供人脸访问地址")
	private String picUrl;

	/**
	 * Codes per the description: 0 created, 1 passed, 2 failed; failRemark holds the reason for 2.
	 */
	@ApiModelProperty(value = "人脸信息状态 0创建 1认证通过 2认证失败")
	private Integer status;

	@ApiModelProperty(value = "人脸信息认证失败原因 如人脸重复")
	private String failRemark;

	@ApiModelProperty(value = "人脸创建时间")
	private Date faceCreateTime;

	/**
	 * Starts false in Java and the column defaults to 0, so unsynced is the state for new entities
	 * and for rows inserted without this column.
	 */
	@ApiModelProperty(value = "是否已经同步", hidden = true)
	@Column(columnDefinition = "int(1) default 0")
	@ApiParam(defaultValue = "false")
	private Boolean synced = false;

	/**
	 * An Integer rather than a Boolean, starting at 0 in both the field and the column default.
	 */
	@ApiModelProperty(value = "是否已经生成v5版本的离线人脸特征", hidden = true)
	@Column(columnDefinition = "int(1) default 0")
	@ApiParam(defaultValue = "false")
	private Integer v5 = 0;

	public String getUserId() {
		return userId;
	}

	public String getFaceTag() {
		return faceTag;
	}

	public String getFaceToken() {
		return faceToken;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public Integer getStatus() {
		return status;
	}

	public String getFailRemark() {
		return failRemark;
	}

	public Date getFaceCreateTime() {
		return faceCreateTime;
	}

	public Boolean getSynced() {
		return synced;
	}

	public Integer getV5() {
		return v5;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setFaceTag(String faceTag) {
		this.faceTag = faceTag;
	}

	public void setFaceToken(String faceToken) {
		this.faceToken = faceToken;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setFailRemark(String failRemark) {
		this.failRemark = failRemark;
	}

	public void setFaceCreateTime(Date faceCreateTime) {
		this.faceCreateTime = faceCreateTime;
	}

	public void setSynced(Boolean synced) {
		this.synced = synced;
	}

	public void setV5(Integer v5) {
		this.v5 = v5;
	}

}
