/*
 * Wraps a list of OrderItemVo lines; the setter stores the given list reference and the getter
 * returns that same list.
 */
package com.priratra.igc.vos;

import java.util.List;

public class OrderVo {
    private List<OrderItemVo> orderItemsList;

    public void setOrderItemsList(List<OrderItemVo> orderItemsList) {
        this.orderItemsList = orderItemsList;
    }

    public List<OrderItemVo> getOrderItemsList() {
        return orderItemsList;
    }
}
