/*
 * Maps a sponsor in t_sponsor with a name, logo, long introduction and status, holding only its
 * own columns and no link to shops or products.
 */
package com.priratra.igc.entity.mall;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

@ApiModel(value = "赞助商")
@Entity
@Table(name = "t_sponsor")
public class Sponsor extends BaseEntity {

    @ApiModelProperty(value = "赞助商名称")
    private String sponsorName;

    @ApiModelProperty(value = "图标")
    private String logo;

    @ApiModelProperty(value = "介绍")
    @Lob
    private String introduction;

    /**
     * 0 means disabled and 1 enabled; with no column default, status stays null until it is set.
     */
    @ApiModelProperty(value = "状态 0禁用 1启用 ")
    private Integer status;

    public String getSponsorName() {
        return sponsorName;
    }

    public String getLogo() {
        return logo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public Integer getStatus() {
        return status;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
