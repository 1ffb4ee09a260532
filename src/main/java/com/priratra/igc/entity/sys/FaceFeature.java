/*
 * JPA entity for table t_face_feature storing an offline face-recognition feature string per face
 * record and SDK version, with the user and group it belongs to, the raw API response and a
 * soft-delete flag. The table index covers faceInfoId, sdkVersion, userId and groupId in that
 * order, so queries filtering on faceInfoId first can use it.
 */
package com.priratra.igc.entity.sys;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Lob;
import javax.persistence.Table;

@ApiModel(value = "离线人脸识别模型")
@Entity
@Table(name = "t_face_feature", indexes = @Index(columnList = "faceInfoId,sdkVersion,userId,groupId"))
public class FaceFeature extends BaseEntity {

    /**
     * User, name and group start as empty strings rather than null, so a row saved without them
     * stores "" in those columns.
     */
    private String userId = "";
    private String userName = "";
    private String groupId = "";
    @Lob
    private String featureStr;
    /**
     * Primitive fields start as false and 0 when unset and can never be null.
     */
    private boolean isChecked;
    private int sdkVersion;
    private String faceInfoId;

    @Lob
    private String apiResp = "";
    /**
     * Rows are flagged rather than removed; the field starts false and the column defaults new
     * rows to 0.
     */
    @Column(columnDefinition = "int(1) default 0")
    private Boolean deleteFlag = false; // 软删除标识

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getFeatureStr() {
        return featureStr;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public String getFaceInfoId() {
        return faceInfoId;
    }

    public String getApiResp() {
        return apiResp;
    }

    public Boolean getDeleteFlag() {
        return deleteFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setFeatureStr(String featureStr) {
        this.featureStr = featureStr;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setFaceInfoId(String faceInfoId) {
        this.faceInfoId = faceInfoId;
    }

    public void setApiResp(String apiResp) {
        this.apiResp = apiResp;
    }

    public void setDeleteFlag(Boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

}
