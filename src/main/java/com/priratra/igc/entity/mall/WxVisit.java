/*
 * Holds mini-program traffic records keyed by a day string in t_wx_visit, with page views (pv) and
 * unique visitors (uv) as Long counts.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

@ApiModel(value = "小程序访问量")
@Entity
@Table(name = "t_wx_visit", indexes = {
        //日索引
        @Index(columnList = "day", name = "day"),
})
public class WxVisit extends BaseEntity {


    // Kept as a string and indexed, so lookups match it as text; nothing here enforces one row per
    // day.
    @ApiModelProperty(value = "日期")
    private String day;

    @ApiModelProperty(value = "pv")
    private Long pv;
    // Boxed Long, so a missing value reads as null rather than 0.
    @ApiModelProperty(value = "uv")
    private Long uv;


    public String getDay() {
        return day;
    }

    public Long getPv() {
        return pv;
    }

    public Long getUv() {
        return uv;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setPv(Long pv) {
        this.pv = pv;
    }

    public void setUv(Long uv) {
        this.uv = uv;
    }

}
