/*
 * JPA entity for table t_qr_code that ties a stored content value to a user id and an IC card
 * number, with database indexes on userId and icNo so lookups by either column can use an index.
 * The id is a plain @Id String with no generator, so it must be assigned before the entity is
 * persisted; other inherited columns come from BaseInfoEntity.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.Table;

import org.hibernate.annotations.ColumnDefault;

@ApiModel("二维码关联用户")
@Entity
@Table(name = "t_qr_code",indexes = {
        @Index(columnList = "userId",name = "userId"),
        @Index(columnList = "icNo",name = "icNo")
})
public class QrCode  extends BaseInfoEntity {
    @ApiModelProperty("系统编号")
    @Id
    private String id;
    @ApiModelProperty("关联内容")
    private String content;
    @ApiModelProperty("绑定的用户")
    private String userId;
    @ApiModelProperty("ic卡编号")
    private String icNo;
    // @ColumnDefault only shapes the generated column definition. In Java the field starts as
    // null, and without @DynamicInsert the insert writes whatever the field holds.
    @ApiModelProperty("是否有清运权限")
    @ColumnDefault("0")
    private Boolean clearAuth;
    @ApiModelProperty("状态 0删除 1启用")
    private Integer status;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getUserId() {
        return userId;
    }

    public String getIcNo() {
        return icNo;
    }

    public Boolean getClearAuth() {
        return clearAuth;
    }

    public Integer getStatus() {
        return status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIcNo(String icNo) {
        this.icNo = icNo;
    }

    public void setClearAuth(Boolean clearAuth) {
        this.clearAuth = clearAuth;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
