/*
 * JPA entity for one merchant record in table m_merchant_manage, with its fields inherited from
 * BaseEntity. It holds the merchant's name, address and coordinates, the legal and responsible
 * persons, a credit code, three photo fields, pairs of area, street and community ids and names,
 * point balances, a status code and two weight counters. Every accessor only reads or writes its
 * field, with no checks or derived values. The isBind flag is not persisted and only carries a
 * per-request answer alongside the stored columns.
 */
package com.priratra.igc.entity.merchant;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Transient;

@ApiModel(value = "商户管理")
@Entity
@Table(name = "m_merchant_manage")
public class MerchantManage extends BaseEntity {

    @ApiModelProperty(value = "商户名称")
    private String merchantName;

    @ApiModelProperty(value = "门牌号")
    private String houseNum;

    @ApiModelProperty(value = "地址")
    private String address;

    /**
     * Longitude and latitude are kept as strings, so any numeric parsing or range check happens
     * outside this class.
     */
    @ApiModelProperty(value = "经度")
    private String lng;

    @ApiModelProperty(value = "纬度")
    private String lat;

    @ApiModelProperty(value = "法人")
    private String legalPerson;

    @ApiModelProperty(value = "法人身份证")
    private String identityCard;

    @ApiModelProperty(value = "负责人")
    private String chargePerson;

    @ApiModelProperty(value = "手机号")
    private String mobile;

    @ApiModelProperty(value = "统一社会信用代码")
    private String socialCreditCode;

    @ApiModelProperty(value = "营业执照照片")
    @Lob
    private String businessPhoto;

    @ApiModelProperty(value = "门头照片")
    @Lob
    private String doorPhoto;

    @ApiModelProperty(value = "店堂照片")
    @Lob
    private String shopPhoto;

    /**
     * Ids and names for area, street and community are stored as separate plain columns; no setter
     * keeps an id and its name in step.
     */
    @ApiModelProperty(value = "所属镇区编号")
    private String areaId;

    @ApiModelProperty(value = "乡镇名称")
    private String areaName;

    @ApiModelProperty(value = "街道编号")
    private String streetId;

    @ApiModelProperty(value = "街道名称")
    private String streetName;

    @ApiModelProperty(value = "社区编号")
    private String relatedId;

    @ApiModelProperty(value = "社区名称")
    private String relateName;

    /**
     * The not-null column plus the 0L initializer means a newly built merchant inserts a balance
     * of 0 rather than null; calling setGold(null) before saving would fail that constraint at
     * flush.
     */
    @Column(nullable = false)
    @ApiModelProperty(value = "积分")
    private Long gold = 0L;

    /**
     * Same not-null rule and zero default as gold; nothing in this class relates lockGold to gold,
     * so any limit on it is kept by callers.
     */
    @Column(nullable = false)
    @ApiModelProperty(value = "锁定积分")
    private Long lockGold = 0L;

    /**
     * The label gives the codes: 0 disabled, 1 enabled, 9 deleted. There is no default, so status
     * stays null until set.
     */
    @ApiModelProperty(value = "状态（0禁用1启用9删除）")
    private Integer status;

    /**
     * Starts at 0 but the column is not declared non-null, so a null passed to the setter is
     * stored as null.
     */
    @ApiModelProperty(value = "投放超出未转换重量")
    private Integer toTransWeight = 0;

    /**
     * Running total is an Integer, so callers that add to it must stay within the int range.
     */
    @ApiModelProperty(value = "总投放重量")
    private Integer totalWeight = 0;

    @Transient
    private Boolean isBind;

    /**
     * JPA needs this public no-argument constructor to build instances when loading rows.
     */
    public MerchantManage() {

    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public String getAddress() {
        return address;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getChargePerson() {
        return chargePerson;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSocialCreditCode() {
        return socialCreditCode;
    }

    public String getBusinessPhoto() {
        return businessPhoto;
    }

    public String getDoorPhoto() {
        return doorPhoto;
    }

    public String getShopPhoto() {
        return shopPhoto;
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

    public String getRelatedId() {
        return relatedId;
    }

    public String getRelateName() {
        return relateName;
    }

    public Long getGold() {
        return gold;
    }

    public Long getLockGold() {
        return lockGold;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getToTransWeight() {
        return toTransWeight;
    }

    public Integer getTotalWeight() {
        return totalWeight;
    }

    public Boolean getIsBind() {
        return isBind;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setChargePerson(String chargePerson) {
        this.chargePerson = chargePerson;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSocialCreditCode(String socialCreditCode) {
        this.socialCreditCode = socialCreditCode;
    }

    public void setBusinessPhoto(String businessPhoto) {
        this.businessPhoto = businessPhoto;
    }

    public void setDoorPhoto(String doorPhoto) {
        this.doorPhoto = doorPhoto;
    }

    public void setShopPhoto(String shopPhoto) {
        this.shopPhoto = shopPhoto;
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

    public void setRelatedId(String relatedId) {
        this.relatedId = relatedId;
    }

    public void setRelateName(String relateName) {
        this.relateName = relateName;
    }

    /**
     * Takes any value, including negative or null, with no validation.
     */
    public void setGold(Long gold) {
        this.gold = gold;
    }

    public void setLockGold(Long lockGold) {
        this.lockGold = lockGold;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setToTransWeight(Integer toTransWeight) {
        this.toTransWeight = toTransWeight;
    }

    public void setTotalWeight(Integer totalWeight) {
        this.totalWeight = totalWeight;
    }

    /**
     * Only affects the in-memory object; the value is lost when the entity is reloaded.
     */
    public void setIsBind(Boolean isBind) {
        this.isBind = isBind;
    }
}
