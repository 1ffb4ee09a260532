/*
 * Persistent JPA entity for table t_large_furniture: an appointment to collect a bulky item. It
 * holds the visit time, contact, address and optional coordinates, the item details, the
 * collector's own notes and photo, and a numeric status. Bean Validation constraints mark the
 * fields a request must fill, and everything else is optional. The class has only getters and
 * setters, with no logic linking the fields.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@ApiModel("大件预约")
@Entity
@Table(name = "t_large_furniture")
public class LargeFurniture extends BaseEntity {
    @ApiModelProperty(value = "上门时间")
    @NotNull(message = "上门时间不能为空")
    private Date doorTime;

    @ApiModelProperty(value = "联系人")
    @NotBlank(message = "联系人不能为空")
    private String contactPeople;

    @ApiModelProperty(value = "联系电话")
    @NotBlank(message = "联系电话不能为空")
    private String contactPhone;

    @ApiModelProperty(value = "地址")
    @NotBlank(message = "地址不能为空")
    private String address;

    /**
     * Coordinates are kept as free text with no format or range check, and both may be null.
     */
    @ApiModelProperty(value = "经度")
    private String longitude;

    @ApiModelProperty(value = "维度")
    private String latitude;

    @ApiModelProperty(value = "大件")
    @NotBlank(message = "大件不能为空")
    private String furniture;

    @ApiModelProperty(value = "类目")
    @NotBlank(message = "类目不能为空")
    private String type;

    /**
     * Weight and volume are also text, so no unit or number format is enforced.
     */
    @ApiModelProperty(value = "重量")
    private String kg;

    @ApiModelProperty(value = "体积")
    private String size;

    @ApiModelProperty(value = "留言")
    private String remark;

    /**
     * Column widened to 2000 characters; text longer than that does not fit the column.
     */
    @ApiModelProperty(value = "图片")
    @Column(length = 2000)
    private String photo;

    /**
     * The collector-side fields carry no constraints, so a new appointment can be saved with them
     * empty.
     */
    @ApiModelProperty(value = "回收人")
    private String backPeople;

    @ApiModelProperty(value = "回收人编号")
    private String backPeopleId;

    @ApiModelProperty(value = "回收人备注")
    private String backRemark;

    @ApiModelProperty(value = "回收人图片")
    private String backPhoto;

    /**
     * The label gives the codes 0 not handled, 1 accepted and 2 handled. No default is set, so the
     * field is null until a caller assigns it, and nothing here limits it to those three values.
     */
    @ApiModelProperty(value = "状态 0： 未处理 1: 已接受， 2： 已处理")
    private Integer status;

    public void setDoorTime(Date doorTime) {
        this.doorTime = doorTime;
    }

    public void setContactPeople(String contactPeople) {
        this.contactPeople = contactPeople;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setFurniture(String furniture) {
        this.furniture = furniture;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setKg(String kg) {
        this.kg = kg;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setBackPeople(String backPeople) {
        this.backPeople = backPeople;
    }

    public void setBackPeopleId(String backPeopleId) {
        this.backPeopleId = backPeopleId;
    }

    public void setBackRemark(String backRemark) {
        this.backRemark = backRemark;
    }

    public void setBackPhoto(String backPhoto) {
        this.backPhoto = backPhoto;
    }

    /**
     * Accepts any Integer, including null or codes outside 0 to 2.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getDoorTime() {
        return doorTime;
    }

    public String getContactPeople() {
        return contactPeople;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getFurniture() {
        return furniture;
    }

    public String getType() {
        return type;
    }

    public String getKg() {
        return kg;
    }

    public String getSize() {
        return size;
    }

    public String getRemark() {
        return remark;
    }

    public String getPhoto() {
        return photo;
    }

    public String getBackPeople() {
        return backPeople;
    }

    public String getBackPeopleId() {
        return backPeopleId;
    }

    public String getBackRemark() {
        return backRemark;
    }

    public String getBackPhoto() {
        return backPhoto;
    }

    public Integer getStatus() {
        return status;
    }
}
