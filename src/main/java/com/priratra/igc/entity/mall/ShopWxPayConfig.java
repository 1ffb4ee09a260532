/*
 * Stores the WeChat Pay merchant number and key bound to a shop in t_shop_wx_pay_config; shopId is
 * unique, so each shop has at most one such row.
 */
package com.priratra.igc.entity.mall;

import cn.hutool.core.util.StrUtil;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

@ApiModel(value = "店铺关联微信支付商户")
@Entity
@Table(name = "t_shop_wx_pay_config", indexes = {
        //店铺索引
        @Index(columnList = "shopId", name = "shopId"),
})
public class ShopWxPayConfig extends BaseEntity {


    // 商户号
    @Column(length = 100)
    private String mchId;

    // 商户秘钥
    @Column(length = 100, nullable = false)
    private String mchKey;

    @Column(length = 50, unique = true)
    private String shopId;

    // Trims shopId and mchId and turns blank ones into null, e.g. " 123 " becomes "123" and "  "
    // becomes null, while mchKey is left untouched. It is not a JPA callback, so callers must
    // invoke it before saving.
    public void reset() {
        this.shopId = StrUtil.trimToNull(this.shopId);
        this.mchId = StrUtil.trimToNull(this.mchId);
    }

    public String getMchId() {
        return mchId;
    }

    public String getMchKey() {
        return mchKey;
    }

    public String getShopId() {
        return shopId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setMchKey(String mchKey) {
        this.mchKey = mchKey;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

}
