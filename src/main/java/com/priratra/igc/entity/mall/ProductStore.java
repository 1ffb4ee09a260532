/*
 * Holds an integer stock count under a string key as a JPA entity in t_product_store. Unlike its
 * neighbours, it does not extend BaseEntity and declares its own key.
 */
package com.priratra.igc.entity.mall;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * @Description：商品库存
 */
@ApiModel(value = "商品库存")
@Entity
@Table(name = "t_product_store")
public class ProductStore implements Serializable {

    /**
     * The key column is 20 characters long, so longer ids do not fit.
     */
    @Id
    @Column(length = 20)
    private String id;
    private Integer store;

    public String getId() {
        return id;
    }

    public Integer getStore() {
        return store;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStore(Integer store) {
        this.store = store;
    }

}
