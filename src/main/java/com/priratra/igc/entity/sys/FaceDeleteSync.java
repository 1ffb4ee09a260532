/*
 * JPA entity for table t_face_delete_sync recording a face deletion: which face record, user and
 * token were removed, plus the raw deletion response and an error code, with a full constructor to
 * fill them in one call.
 */
package com.priratra.igc.entity.sys;

import com.xframe.core.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

@Entity
@Table(name = "t_face_delete_sync")
public class FaceDeleteSync extends BaseEntity {

	/**
	 * Unique and not null, so at most one row can exist per face record; saving a second entry for
	 * the same faceInfoId fails at the database.
	 */
	@Column(nullable = false, unique = true)
	private String faceInfoId;// 对应 {@link com.priratra.igc.entity.sys.FaceInfo} 的 id 属性
	@Column(nullable = false)
	private String userId;
	private String faceToken;
	@Lob
	private String deleteRes;
	private Integer errorCode;

	public String getFaceInfoId() {
		return faceInfoId;
	}

	public String getUserId() {
		return userId;
	}

	public String getFaceToken() {
		return faceToken;
	}

	public String getDeleteRes() {
		return deleteRes;
	}

	public Integer getErrorCode() {
		return errorCode;
	}

	public void setFaceInfoId(String faceInfoId) {
		this.faceInfoId = faceInfoId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setFaceToken(String faceToken) {
		this.faceToken = faceToken;
	}

	public void setDeleteRes(String deleteRes) {
		this.deleteRes = deleteRes;
	}

	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Sets every column declared here; the inherited BaseEntity fields are left to super().
	 */
	public FaceDeleteSync(String faceInfoId, String userId, String faceToken, String deleteRes, Integer errorCode) {
		super();
		this.faceInfoId = faceInfoId;
		this.userId = userId;
		this.faceToken = faceToken;
		this.deleteRes = deleteRes;
		this.errorCode = errorCode;
	}

	public FaceDeleteSync() {
		super();
	}

}
