/*
 * Maps a shop (supplier) to t_shop as a JPA entity with plain getters and setters. Each field is a
 * column, and userId is both indexed and unique, so a user can own at most one shop row. Status,
 * receiving methods and the message switch are stored as codes or flags, and their meaning is
 * given only in the Swagger labels.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.annotations.ColumnDefault;

@ApiModel(value = "供应商/店铺")
@Entity
@Table(name = "t_shop", indexes = {
        //用户索引
        @Index(columnList = "userId", name = "userId"),
})
public class Shop extends BaseEntity {

    // With unique = true, the database rejects a second shop that has the same non-null owner id.
    @ApiModelProperty(value = "店铺所属人")
    @Column(unique = true)
    private String userId;
    @ApiModelProperty(value = "子商户编号")
    private String wxShopId;
    // @NotBlank rejects null, empty and whitespace-only names such as "  " whenever Bean
    // Validation runs on this entity.
    @ApiModelProperty(value = "店铺名称")
    @NotBlank(message = "店铺名称不能为空")
    private String shopName;

    @ApiModelProperty(value = "图标")
    private String logo;

    @ApiModelProperty(value = "电话")
    private String phone;

    @ApiModelProperty(value = "介绍")
    @Lob
    private String introduction;

    // scale = 2 keeps two decimal places in the column, so a postage of 8.5 is stored as 8.50 and
    // finer fractions cannot be held.
    @ApiModelProperty(value = "邮费")
    @Column(scale = 2)
    private BigDecimal postage;

    // @ColumnDefault only shapes the generated schema; a new object still holds null here, and the
    // getter returns null until a value is set.
    @ApiModelProperty(value = "是否发送订单提示短信")
    @ColumnDefault("0")
    private Boolean sendMessage;

    // Several methods are joined in one string, e.g. "1,2" for both pickup options, so callers
    // must split on commas to test for one.
    @ApiModelProperty(value = "收货方式 1小区物业取货 2商家门店自提 多个用逗号隔开")
    @ColumnDefault("1")
    private String receiveType;

    @ApiModelProperty(value = "店铺排序")
    private Integer sortIndex;

    @ApiModelProperty(value = "每周最小上架库存")
    private Integer weekStore;

    @ApiModelProperty(value = "业务员编号")
    private String salesmanId;

    // Status 9 marks a deletion inside the row rather than removing it, so queries that list live
    // shops have to filter on this value.
    @ApiModelProperty(value = "0禁用 1启用 9删除")
    private Integer status;


    public String getUserId() {
        return userId;
    }

    public String getWxShopId() {
        return wxShopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getLogo() {
        return logo;
    }

    public String getPhone() {
        return phone;
    }

    public String getIntroduction() {
        return introduction;
    }

    public BigDecimal getPostage() {
        return postage;
    }

    public Boolean getSendMessage() {
        return sendMessage;
    }

    public String getReceiveType() {
        return receiveType;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public Integer getWeekStore() {
        return weekStore;
    }

    public String getSalesmanId() {
        return salesmanId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWxShopId(String wxShopId) {
        this.wxShopId = wxShopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setPostage(BigDecimal postage) {
        this.postage = postage;
    }

    public void setSendMessage(Boolean sendMessage) {
        this.sendMessage = sendMessage;
    }

    public void setReceiveType(String receiveType) {
        this.receiveType = receiveType;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setWeekStore(Integer weekStore) {
        this.weekStore = weekStore;
    }

    public void setSalesmanId(String salesmanId) {
        this.salesmanId = salesmanId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
