/*
 * Holds the settings for refilling a product's stock automatically as a JPA entity in
 * t_product_store_refresh: whether it is on, at what time, by which trigger, and whether to add
 * straight onto stock. It also keeps the per-run and total refill amounts and what remains. It
 * declares its own string key on top of BaseInfoEntity, and it holds data only; whatever runs the
 * refill reads these fields.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.ColumnDefault;

/**
 * @Description：商品库存自动刷新
 */
@ApiModel(value = "商品库存自动刷新")
@Entity
@Table(name = "t_product_store_refresh")
public class ProductStoreRefresh extends BaseInfoEntity {

    /**
     * No generation strategy is declared, so callers must assign the key before persisting.
     */
    @Id
    private String id;
    @ApiModelProperty(value = "是否开启")
    @ColumnDefault("1")
    private Boolean open;
    /**
     * Kept as text, so nothing here parses or checks the format; a value such as "25:99" is stored
     * as given.
     */
    @ApiModelProperty(value = "刷新时间 HH:mm")
    private String time;
    /**
     * This is a string rather than a number, so code comparing it must use the text "1" or "2",
     * not integers.
     */
    @ApiModelProperty(value = "补充方式 1定时刷新 2库存归0时刷新")
    private String refreshType;
    @ApiModelProperty(value = "直接累加库存 true 是 false 否")
    private Boolean addType;

    /**
     * num, maxNum and remainNum are independent fields. This class does not lower remainNum as
     * refills run, so that bookkeeping lies with the caller.
     */
    @ApiModelProperty(value = "单次最大补充数量")
    private Integer num;
    @ApiModelProperty(value = "商品补充总库存")
    private Integer maxNum;
    @ApiModelProperty(value = "商品剩余库存")
    private Integer remainNum;

    @ApiModelProperty(value = "备注")
    private String remark;

    public String getId() {
        return id;
    }

    public Boolean getOpen() {
        return open;
    }

    public String getTime() {
        return time;
    }

    public String getRefreshType() {
        return refreshType;
    }

    public Boolean getAddType() {
        return addType;
    }

    public Integer getNum() {
        return num;
    }

    public Integer getMaxNum() {
        return maxNum;
    }

    public Integer getRemainNum() {
        return remainNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRefreshType(String refreshType) {
        this.refreshType = refreshType;
    }

    public void setAddType(Boolean addType) {
        this.addType = addType;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setMaxNum(Integer maxNum) {
        this.maxNum = maxNum;
    }

    public void setRemainNum(Integer remainNum) {
        this.remainNum = remainNum;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
