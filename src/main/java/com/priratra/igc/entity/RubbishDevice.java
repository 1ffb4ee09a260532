/*
 * Maps one rubbish device to a row of t_rubbish_device, keyed by a caller-assigned string id. A
 * unique index on deviceNo stops two rows from sharing a value. With @DynamicInsert and
 * @DynamicUpdate, Hibernate inserts only non-null columns and updates only changed ones. The Java
 * defaults (status 1, goldGet true, bind false) are therefore written as given, while a field set
 * to null is left out and takes its @ColumnDefault; for example, goldGet null on insert yields 1
 * where the schema came from these annotations. The device reaches its DeviceType through a
 * read-only join on deviceTypeId, its bins through the deviceId column of t_rubbish_device_bin,
 * and its AvailableTime rows through their binId column. Bins are sorted by binNo and are fetched
 * for a whole batch of loaded devices in one subselect query, and neither collection join creates
 * a database foreign key.
 */
package com.priratra.igc.entity;

import com.priratra.igc.enums.DeviceState;
import com.xframe.core.entity.BaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.ConstraintMode;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.ColumnDefault;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.validator.constraints.Length;

/**
 * A duplicate deviceNo is rejected by the database's unique index when the row is flushed, not by
 * any check in Java.
 */
@ApiModel(value = "垃圾箱设备")
@Entity
@Table(name = "t_rubbish_device", indexes = {@Index(unique = true, columnList = "deviceNo")})
@DynamicInsert
@DynamicUpdate
public class RubbishDevice extends BaseInfoEntity {

    // Public no-argument constructor that JPA uses to build the entity when loading rows; it sets
    // nothing beyond the field initializers.
    public RubbishDevice() {
    }

    // Primary key with no generator, so the id must be set before persisting or the persist fails.
    @Id
    @ApiModelProperty(value = "设备号")
    @Column(length = 60)
    private String id;
    @ApiModelProperty("原设备号")
    @Column(length = 60)
    private String oldId;
    // Limited to 50 characters twice over: the column length shapes the schema, and @Length
    // rejects longer values whenever Bean Validation runs before the write.
    @ApiModelProperty(value = "自定义设备编号")
    @Column(length = 50)
    @Length(max = 50, message = "自定义编号最多不超过50字")
    private String deviceNo;
    // This string is the only writable copy of the type reference: changing it changes the stored
    // type, and the deviceType object below is loaded from it.
    @ApiModelProperty(value = "设备型号")
    private String deviceTypeId;
    // Shares the deviceTypeId column but is marked insertable=false and updatable=false, so
    // Hibernate never writes through it. After deviceTypeId changes, this object stays stale until
    // the entity is reloaded; as a ManyToOne it is fetched eagerly by default.
    @ApiModelProperty(value = "设备类型")
    @ManyToOne
    @JoinColumn(name = "deviceTypeId", insertable = false, updatable = false)
    private DeviceType deviceType;
    @ApiModelProperty("归属小区点位编号")
    private String belongAddressId;
    @ApiModelProperty("归属小区点位名称")
    private String belongAddress;
    @ApiModelProperty(value = "设备总投递重量")
    private Long totalWeight;
    @ApiModelProperty("设备状态")
    private DeviceState deviceState;
    @ApiModelProperty("所属区域/社区编号")
    private String belongPlotId;
    @ApiModelProperty("所属区域/社区名称")
    private String belongPlotName;
    // Coordinates are kept as strings, so numeric comparisons or range checks need them parsed
    // first.
    @ApiModelProperty(value = "经度", notes = "最新定位")
    private String longitude;
    @ApiModelProperty(value = "维度", notes = "最新定位")
    private String latitude;
    @ApiModelProperty("位置描述")
    private String locationRemark;
    @ApiModelProperty(value = "经纬度描述")
    private String address;
    // Defaults to 1 in Java, so a new device is written as enabled unless status is set otherwise.
    @ApiModelProperty(value = "状态 0禁用1启用")
    @Column
    private Integer status = 1;

    @ApiModelProperty(value = "mac地址")
    private String macAddress;

    // The Java default of true keeps the flag on for new devices; the column default of 1 only
    // matters when the field is null on insert.
    @ApiModelProperty("设备是否发放积分")
    @ColumnDefault("1")
    private Boolean goldGet = true;

    /*
     * 仓内桶信息
     */
    @OneToMany
    @OrderBy(value = "binNo asc")
    @JoinColumn(name = "deviceId", foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    @Fetch(value = FetchMode.SUBSELECT)
    private List<RubbishDeviceBin> rubbishDeviceBins;

    // Cascade ALL makes persisting, merging or removing the device do the same to these
    // AvailableTime rows, whose binId column holds this device's id. Rows dropped from the list
    // are not deleted, because no orphan removal is declared, and the list loads sorted by
    // createTime ascending.
    @ApiModelProperty(value = "投递时间段")
    @OneToMany(cascade = {CascadeType.ALL})
    @JoinColumn(name = "binId", foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    @OrderBy(value = "createTime asc")
    private List<AvailableTime> availableTimeList;

    @ApiModelProperty(value = "最后一次上线时间")
    private Date lastOnlineTime;

    @ApiModelProperty(value = "最后一次下线时间")
    private Date lastOfflineTime;

    @ApiModelProperty(value = "软件版本号")
    private String appVersion;

    @ApiModelProperty("归集点上报信息")
    private String collectionDeviceInfoId;

    // Not persisted; only collectionDeviceInfoId is stored, so this object is null after loading
    // until other code fills it.
    @Transient
    private CollectionDeviceInfo collectionDeviceInfo;

    /**
     * 用于判断垃圾箱是否和车绑定
     */
    @ApiModelProperty("是否与车辆绑定")
    @ColumnDefault("0")
    private Boolean bind = false;

    public String getId() {
        return id;
    }

    public String getOldId() {
        return oldId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public String getBelongAddressId() {
        return belongAddressId;
    }

    public String getBelongAddress() {
        return belongAddress;
    }

    public Long getTotalWeight() {
        return totalWeight;
    }

    public DeviceState getDeviceState() {
        return deviceState;
    }

    public String getBelongPlotId() {
        return belongPlotId;
    }

    public String getBelongPlotName() {
        return belongPlotName;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocationRemark() {
        return locationRemark;
    }

    public String getAddress() {
        return address;
    }

    public Integer getStatus() {
        return status;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public Boolean getGoldGet() {
        return goldGet;
    }

    // Returns the managed collection itself, which Hibernate may load lazily, so reading it after
    // the session closes can throw LazyInitializationException.
    public List<RubbishDeviceBin> getRubbishDeviceBins() {
        return rubbishDeviceBins;
    }

    public List<AvailableTime> getAvailableTimeList() {
        return availableTimeList;
    }

    public Date getLastOnlineTime() {
        return lastOnlineTime;
    }

    public Date getLastOfflineTime() {
        return lastOfflineTime;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCollectionDeviceInfoId() {
        return collectionDeviceInfoId;
    }

    public CollectionDeviceInfo getCollectionDeviceInfo() {
        return collectionDeviceInfo;
    }

    public Boolean getBind() {
        return bind;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOldId(String oldId) {
        this.oldId = oldId;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    // Setting the object alone is not saved, because its join column is read-only; update
    // deviceTypeId as well.
    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setBelongAddressId(String belongAddressId) {
        this.belongAddressId = belongAddressId;
    }

    public void setBelongAddress(String belongAddress) {
        this.belongAddress = belongAddress;
    }

    public void setTotalWeight(Long totalWeight) {
        this.totalWeight = totalWeight;
    }

    public void setDeviceState(DeviceState deviceState) {
        this.deviceState = deviceState;
    }

    public void setBelongPlotId(String belongPlotId) {
        this.belongPlotId = belongPlotId;
    }

    public void setBelongPlotName(String belongPlotName) {
        this.belongPlotName = belongPlotName;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocationRemark(String locationRemark) {
        this.locationRemark = locationRemark;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setGoldGet(Boolean goldGet) {
        this.goldGet = goldGet;
    }

    // Bins are not cascaded from the device, so each bin must be persisted on its own, with
    // deviceId holding this device's id.
    public void setRubbishDeviceBins(List<RubbishDeviceBin> rubbishDeviceBins) {
        this.rubbishDeviceBins = rubbishDeviceBins;
    }

    public void setAvailableTimeList(List<AvailableTime> availableTimeList) {
        this.availableTimeList = availableTimeList;
    }

    public void setLastOnlineTime(Date lastOnlineTime) {
        this.lastOnlineTime = lastOnlineTime;
    }

    public void setLastOfflineTime(Date lastOfflineTime) {
        this.lastOfflineTime = lastOfflineTime;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCollectionDeviceInfoId(String collectionDeviceInfoId) {
        this.collectionDeviceInfoId = collectionDeviceInfoId;
    }

    public void setCollectionDeviceInfo(CollectionDeviceInfo collectionDeviceInfo) {
        this.collectionDeviceInfo = collectionDeviceInfo;
    }

    public void setBind(Boolean bind) {
        this.bind = bind;
    }
}
