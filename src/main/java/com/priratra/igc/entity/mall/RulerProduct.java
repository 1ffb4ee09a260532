/*
 * Persists one row in t_ruler_product linking a rule id to a product id, with the binding time in
 * upTime; both ids are plain strings with no foreign-key mapping, so nothing here checks that
 * either side exists.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel(value = "商品销售规则绑定")
@Entity
@Table(name = "t_ruler_product")
public class RulerProduct extends BaseEntity {

    /**
     * Nothing here stops the same rule and product pair from being stored more than once.
     */
    @ApiModelProperty(value = "规则编号")
    private String rulerId;

    @ApiModelProperty(value = "商品编号")
    private String productId;

    @ApiModelProperty(value = "绑定时间")
    private Date upTime;

    public String getRulerId() {
        return rulerId;
    }

    public String getProductId() {
        return productId;
    }

    public Date getUpTime() {
        return upTime;
    }

    public void setRulerId(String rulerId) {
        this.rulerId = rulerId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUpTime(Date upTime) {
        this.upTime = upTime;
    }
}
