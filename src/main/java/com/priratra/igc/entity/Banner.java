/*
 * JPA entity for table t_banner that describes an advertising slot: its code, size, default image
 * and status. The slot's images are separate BannerInfo rows that carry a bannerId. The
 * bannerInfoList field is not persisted and stays null until a caller sets it.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

@ApiModel(value = "广告位管理")
@Entity
@Table(name = "t_banner")
public class Banner extends BaseEntity {

    @ApiModelProperty(value = "代码 唯一")
    private String code;

    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * Width and height are nullable Integers, and no unit is given.
     */
    @ApiModelProperty(value = "宽")
    private Integer width;

    @ApiModelProperty(value = "高")
    private Integer height;

    @ApiModelProperty(value = "默认图片")
    private String defaultPhoto;

    /**
     * 0 means deleted here, not invalid as it does for AppVersion status.
     */
    @ApiModelProperty(value = "状态 0删除 1启用")
    private Integer status;

    @Transient
    private List<BannerInfo> bannerInfoList;

    public String getCode() {
        return code;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public String getDefaultPhoto() {
        return defaultPhoto;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it are seen by this
     * banner.
     */
    public List<BannerInfo> getBannerInfoList() {
        return bannerInfoList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setDefaultPhoto(String defaultPhoto) {
        this.defaultPhoto = defaultPhoto;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setBannerInfoList(List<BannerInfo> bannerInfoList) {
        this.bannerInfoList = bannerInfoList;
    }
}
