/*
 * JPA entity linking a user to a merchant with a role code, stored in table m_merchant_people.
 * Both ids are plain strings, and an index on each lets rows be found by user or by merchant.
 */
package com.priratra.igc.entity.merchant;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

@ApiModel(value = "商户管理人员")
@Entity
@Table(name = "m_merchant_people", indexes = {@Index(columnList = "userId", name = "userId"),
        @Index(columnList = "merchantId", name = "merchantId")})
public class MerchantPeople extends BaseEntity {

    // Holds the merchant's id as a string rather than a JPA relation, so no foreign key is
    // declared here.
    @ApiModelProperty(value = "商户编号")
    private String merchantId;

    @ApiModelProperty(value = "用户编号")
    private String userId;

    // Role code per the label: 0 clerk, 1 store manager, 2 store administrator; no default, so it
    // is null until set.
    @ApiModelProperty(value = "0店员 1店长 2店管理员")
    private Integer master;

    // No-argument constructor that JPA uses to build instances when loading rows.
    public MerchantPeople() {
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getMaster() {
        return master;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMaster(Integer master) {
        this.master = master;
    }
}
