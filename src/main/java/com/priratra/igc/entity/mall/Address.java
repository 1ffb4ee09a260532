/*
 * Maps a recipient name and phone for a user to a row in t_address; the row points to the user
 * only through the userId string, not through a JPA relation.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel(value = "收货地址")
@Entity
@Table(name = "t_address")
public class Address extends BaseEntity {
	/**
	 * No index or unique constraint is declared on userId, so one user may own any number of rows,
	 * and this class declares no index for lookups by it.
	 */
	@ApiModelProperty("用户编号")
    private String userId;
	@ApiModelProperty("手机号码")
    private String phone;
	@ApiModelProperty("收货人名字")
    private String peopleName;

    public Address() {
    }

    public String getUserId() {
        return this.userId;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPeopleName() {
        return this.peopleName;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setPeopleName(final String peopleName) {
        this.peopleName = peopleName;
    }
   
}
