/*
 * Records a request to open a shop in t_shop_apply: the shop name, description, phone, contact and
 * photo, plus a status and a remark filled in when the request is handled. No link to a user or to
 * a created Shop is stored, so matching an application to its shop relies on these text fields.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel(value = "店铺申请")
@Entity
@Table(name = "t_shop_apply")
public class ShopApply extends BaseEntity {


    @ApiModelProperty(value = "店铺名称")
    private String shopName;
    @ApiModelProperty(value = "描述")
    private String description;
    @ApiModelProperty(value = "手机号")
    private String phone;
    @ApiModelProperty(value = "联系人")
    private String contact;
    @ApiModelProperty(value = "店铺图片")
    private String photo;

    /**
     * 0 means unhandled and 1 handled; the field is a nullable Integer with no default, so a
     * freshly built application holds null until status is set.
     */
    @ApiModelProperty(value = "0未处理 1已处理")
    private Integer status;

    @ApiModelProperty(value = "处理备注")
    private String remark;


    public String getShopName() {
        return shopName;
    }

    public String getDescription() {
        return description;
    }

    public String getPhone() {
        return phone;
    }

    public String getContact() {
        return contact;
    }

    public String getPhoto() {
        return photo;
    }

    public Integer getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
