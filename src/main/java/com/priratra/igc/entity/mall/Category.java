/*
 * Maps one product category of a shop to t_category, with a name, an ordering value and a status
 * flag. The shop link is a plain string, so nothing checks that it names an existing shop.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel(value = "商品分类")
@Entity
@Table(name = "t_category")
public class Category extends BaseEntity {
	@ApiModelProperty("分类名称")
    private String categoryName;
	/**
	 * Setting this to 0 keeps the row, so listings that should hide removed categories need to
	 * filter on it.
	 */
	@ApiModelProperty("0删除 1启用")
    private Integer status;
	@ApiModelProperty("店铺编号")
    private String shopId;
	/**
	 * An Integer wrapper, so a row without a value sorts wherever the database places nulls.
	 */
	@ApiModelProperty("排序")
    private Integer sortIndex;

    public Category() {
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public Integer getStatus() {
        return this.status;
    }

    public String getShopId() {
        return this.shopId;
    }

    public Integer getSortIndex() {
        return this.sortIndex;
    }

    public void setCategoryName(final String categoryName) {
        this.categoryName = categoryName;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setShopId(final String shopId) {
        this.shopId = shopId;
    }

    public void setSortIndex(final Integer sortIndex) {
        this.sortIndex = sortIndex;
    }
}
