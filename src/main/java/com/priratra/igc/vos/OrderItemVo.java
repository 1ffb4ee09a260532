/*
 * One order line holding a product id, a quantity and a rule id, with getters and setters.
 */
package com.priratra.igc.vos;

import io.swagger.annotations.ApiModelProperty;

public class OrderItemVo {
    @ApiModelProperty("产品编号")
    private String productId ;

    @ApiModelProperty("数量")
    private Integer num ;

    @ApiModelProperty("规则编号")
    private String rulerId ;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setRulerId(String rulerId) {
        this.rulerId = rulerId;
    }

    public String getProductId() {
        return productId;
    }

    public Integer getNum() {
        return num;
    }

    public String getRulerId() {
        return rulerId;
    }
}
