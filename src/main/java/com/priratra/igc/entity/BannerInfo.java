/*
 * JPA entity for table t_banner_info that holds one picture of an advertising slot, with an
 * optional link and a sort position. bannerId holds the parent Banner's id as a plain string, not
 * as a JPA relation, so it is neither loaded nor checked as one.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel(value = "广告位管理详情")
@Entity
@Table(name = "t_banner_info")
public class BannerInfo extends BaseEntity {

    @ApiModelProperty(value = "关联编号")
    private String bannerId;

    @ApiModelProperty(value = "图片地址")
    private String photo;

    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * With 0 there is no link and url can be ignored; 1 points url at an outside web address and 2
     * at a page inside the app.
     */
    @ApiModelProperty(value = "0无 1外部网址 2内部页面")
    private Integer type;

    @ApiModelProperty(value = "访问路径")
    private String url;

    /**
     * Ordering value within one banner; it is nullable, and ties are not resolved here.
     */
    @ApiModelProperty(value = "排序")
    private Integer sortIndex;

    public String getBannerId() {
        return bannerId;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }
}
