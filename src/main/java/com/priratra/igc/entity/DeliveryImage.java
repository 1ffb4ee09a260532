/*
 * Maps a delivery image record (投递图片) to t_delivery_image: a device id, a before picture, an after
 * picture and a recognition result. The entity declares its own 22-character string @Id with no
 * generator, so callers must assign it through setId before persisting. @DynamicUpdate has
 * Hibernate update only the changed columns, so edits that leave the large text fields alone do
 * not rewrite them.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;

/**
 * 投递图片
 */
@ApiModel("投递图片")
@Entity
@Table(name = "t_delivery_image")
@Embeddable
@DynamicUpdate
public class DeliveryImage extends BaseInfoEntity {

    public DeliveryImage() {

    }

    /**
     * 系统编号
     */
    @ApiModelProperty("系统编号")
    @Id
    @Column(length = 22)
    private String id;

    /**
     * 设备编号
     */
    @ApiModelProperty("设备编号")
    private String rubbishDeviceId;

    @ApiModelProperty("之前")
    @Lob
    private String startPic;


    @ApiModelProperty("之后")
    @Lob
    private String endPic;


    @ApiModelProperty("识别结果")
    @Lob
    private String result;

    public String getId() {
        return id;
    }

    public String getRubbishDeviceId() {
        return rubbishDeviceId;
    }

    public String getStartPic() {
        return startPic;
    }

    public String getEndPic() {
        return endPic;
    }

    public String getResult() {
        return result;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRubbishDeviceId(String rubbishDeviceId) {
        this.rubbishDeviceId = rubbishDeviceId;
    }

    public void setStartPic(String startPic) {
        this.startPic = startPic;
    }

    public void setEndPic(String endPic) {
        this.endPic = endPic;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
