/*
 * Persists one row per result in t_trans_face, holding a faceInfoId reference, the response string
 * res, a success flag, a faceToken and a userId. It declares no identifier, so its key comes from
 * BaseEntity.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "t_trans_face")
public class TransBaiduFace extends BaseEntity {

    private String faceInfoId;
    private String res;
    /**
     * Boolean rather than boolean, so a row can hold true, false or null.
     */
    private Boolean success;
    private String faceToken;
    private String userId;

    public String getFaceInfoId() {
        return faceInfoId;
    }

    public String getRes() {
        return res;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getFaceToken() {
        return faceToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setFaceInfoId(String faceInfoId) {
        this.faceInfoId = faceInfoId;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setFaceToken(String faceToken) {
        this.faceToken = faceToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
