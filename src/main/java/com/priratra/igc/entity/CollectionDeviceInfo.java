/*
 * Maps fixed per-device point-to-point parameters (点对点参数) to table t_collection_device_info. The
 * getters and setters copy values straight through with no checks. No field carries @Transient or
 * @Column, so all six are persisted with default mappings.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 存储设备点对点的一些固定参数
 */
@Entity
@Table(name = "t_collection_device_info")
@ApiModel("点对点参数")
public class CollectionDeviceInfo extends BaseEntity {


    /**
     * The secret and its hash are separate fields. Nothing here computes the hash or keeps it
     * matched to the secret, so callers must set both together.
     */
    @ApiModelProperty("设备 Secret")
    private String deviceSecret;

    @ApiModelProperty("设备 Secret Hash")
    private String deviceSecretHash;

    /**
     * The estate area id, collection point id and device id are plain strings, with no
     * relationship mapping declared here.
     */
    @ApiModelProperty("设备 地产区域ID")
    private String estatesId;

    @ApiModelProperty("设备 采集点ID")
    private String collectionPointId;

    @ApiModelProperty("设备ID")
    private String deviceId;

    @ApiModelProperty("备注")
    private String remark;


    public String getDeviceSecret() {
        return deviceSecret;
    }

    public String getDeviceSecretHash() {
        return deviceSecretHash;
    }

    public String getEstatesId() {
        return estatesId;
    }

    public String getCollectionPointId() {
        return collectionPointId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getRemark() {
        return remark;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public void setDeviceSecretHash(String deviceSecretHash) {
        this.deviceSecretHash = deviceSecretHash;
    }

    public void setEstatesId(String estatesId) {
        this.estatesId = estatesId;
    }

    public void setCollectionPointId(String collectionPointId) {
        this.collectionPointId = collectionPointId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
