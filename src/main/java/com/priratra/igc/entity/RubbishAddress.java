/*
 * Entity for a rubbish drop-off point, mapped to table t_rubbish_plot. It holds the point's type,
 * the administrative hierarchy it belongs to (area, street, community and the plot named by
 * belongId), coordinates, a photo, and an upload flag with the id recorded alongside it.
 * @DynamicInsert leaves null fields out of the INSERT so their database defaults apply, and
 * @DynamicUpdate writes only changed columns. The devices list is transient: it is never read from
 * or written to this table and holds only what a caller attaches.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.ColumnDefault;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@ApiModel("垃圾投放点位")
@Entity
@Table(name = "t_rubbish_plot")
@DynamicInsert
@DynamicUpdate
public class RubbishAddress extends BaseEntity {
    /**
     * The annotation names the values 1 and 2; nothing here rejects others, and as an Integer it
     * may be null.
     */
    @ApiModelProperty(value = "1小区投放点位  2正活跃点位 ")
    private Integer type;
    /**
     * The id and name of the point type are independent columns with the same label; neither is
     * derived from the other.
     */
    @ApiModelProperty("投放点类型")
    private String addressTypeId;
    @ApiModelProperty("投放点类型")
    private String addressTypeName;
    @ApiModelProperty("小区编号")
    private String belongId;
    @ApiModelProperty("小区名称")
    private String belongName;
    /**
     * Each level of the hierarchy is an id plus a display name, and the two are set separately.
     */
    @ApiModelProperty("乡镇编号")
    private String areaId;
    @ApiModelProperty("乡镇名称")
    private String areaName;
    @ApiModelProperty("街道编号")
    private String streetId;
    @ApiModelProperty("街道名称")
    private String streetName;
    @ApiModelProperty("社区编号")
    private String communityId;
    @ApiModelProperty("社区名称")
    private String communityName;
    /**
     * Coordinates are kept as text; no parsing or range check happens in this class.
     */
    @ApiModelProperty(value = "经度", notes = "最新定位")
    private String longitude;
    @ApiModelProperty(value = "维度", notes = "最新定位")
    private String latitude;
    @ApiModelProperty("照片")
    @Lob
    private String photo;
    @ApiModelProperty("位置描述")
    private String locationRemark;
    @ApiModelProperty("经纬度描述")
    private String address;
    @ApiModelProperty("是否上传至智慧环卫平台")
    @ColumnDefault("0")
    private Boolean upData = false;
    @ApiModelProperty("智慧环卫编号")
    private String zhhwId;
    @ApiModelProperty("状态 1 启用 0 禁用")
    private Integer status;
    /**
     * Not a column: JPA neither loads nor saves it, so it is null on a freshly loaded entity until
     * a caller sets it.
     */
    @ApiModelProperty("点位下绑定设备")
    @Transient
    private List<RubbishDevice> devices;

    /**
     * Although it has no annotation, this field is non-transient, so JPA still maps it to a column
     * by default.
     */
    private String collectionDeviceInfoId;



    public Integer getType() {
        return type;
    }

    public String getAddressTypeId() {
        return addressTypeId;
    }

    public String getAddressTypeName() {
        return addressTypeName;
    }

    public String getBelongId() {
        return belongId;
    }

    public String getBelongName() {
        return belongName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getStreetId() {
        return streetId;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getPhoto() {
        return photo;
    }

    public String getLocationRemark() {
        return locationRemark;
    }

    public String getAddress() {
        return address;
    }

    public Boolean getUpData() {
        return upData;
    }

    public String getZhhwId() {
        return zhhwId;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, or null if none was attached.
     */
    public List<RubbishDevice> getDevices() {
        return devices;
    }

    public String getCollectionDeviceInfoId() {
        return collectionDeviceInfoId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setAddressTypeId(String addressTypeId) {
        this.addressTypeId = addressTypeId;
    }

    public void setAddressTypeName(String addressTypeName) {
        this.addressTypeName = addressTypeName;
    }

    public void setBelongId(String belongId) {
        this.belongId = belongId;
    }

    public void setBelongName(String belongName) {
        this.belongName = belongName;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setStreetId(String streetId) {
        this.streetId = streetId;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setLocationRemark(String locationRemark) {
        this.locationRemark = locationRemark;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setUpData(Boolean upData) {
        this.upData = upData;
    }

    public void setZhhwId(String zhhwId) {
        this.zhhwId = zhhwId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setDevices(List<RubbishDevice> devices) {
        this.devices = devices;
    }

    public void setCollectionDeviceInfoId(String collectionDeviceInfoId) {
        this.collectionDeviceInfoId = collectionDeviceInfoId;
    }
}
