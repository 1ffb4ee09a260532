/*
 * Stores per-day, per-page visit counters as a JPA entity in t_page_visit, with the date as a
 * string and both counts as longs.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * @Description：页面访问量
 */
@ApiModel(value = "页面访问量")
@Entity
@Table(name = "t_page_visit")
public class PageVisit extends BaseEntity {
    /**
     * No unique constraint or index is declared over day and page, so the schema alone does not
     * stop two rows for the same page on the same day.
     */
    @ApiModelProperty(value = "日期")
    private String day;
    @ApiModelProperty(value = "pv")
    private Long pv;
    @ApiModelProperty(value = "uv")
    private Long uv;
    @ApiModelProperty(value = "路径")
    private String page;

    public String getDay() {
        return day;
    }

    public Long getPv() {
        return pv;
    }

    public Long getUv() {
        return uv;
    }

    public String getPage() {
        return page;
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

    public void setPage(String page) {
        this.page = page;
    }
}
