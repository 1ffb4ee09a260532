/*
 * JPA entity mapped to table t_app_version, describing one release of an app: its name, version
 * string, download URL and how clients should update. BaseEntity supplies the shared base fields;
 * this class adds only plain properties with getters and setters, and the Swagger annotations
 * document them for the API. The setters store their values unchanged, with no checks.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * 版本信息
 */
@ApiModel(value = "app版本管理")
@Entity
@Table(name = "t_app_version")
public class AppVersion extends BaseEntity {

    @ApiModelProperty("app名称")
    private String appName;

    @ApiModelProperty("app后缀名")
    private String appSuffix;

    /**
     * Kept as a String, so sorting versions as text would put 1.10 before 1.9.
     */
    @ApiModelProperty("app版本号")
    private String version;

    /**
     * Only the codes 1, 2 and 3 are described; the Integer type does not restrict the value, and
     * it may be null.
     */
    @ApiModelProperty("app更新类型  1一般更新 2强制更新 3指定部分设备先行更新")
    private Integer updateType;

    @Lob
    @ApiModelProperty("指定设备编号")
    private String specifiedApp;

    /**
     * Stored beside deviceTypeName as a separate column; nothing here keeps the id and the name in
     * step.
     */
    @ApiModelProperty("设备类型")
    private String deviceTypeId;

    @ApiModelProperty("设备类型名称")
    private String deviceTypeName;

    @ApiModelProperty("下载地址")
    private String url;

    /**
     * The same 0/1 meaning as StatusConstant, but held as an Integer, so it can also be null.
     */
    @ApiModelProperty("状态 0无效 1有效  ")
    private Integer status;

    public String getAppName() {
        return appName;
    }

    public String getAppSuffix() {
        return appSuffix;
    }

    public String getVersion() {
        return version;
    }

    public Integer getUpdateType() {
        return updateType;
    }

    public String getSpecifiedApp() {
        return specifiedApp;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public String getUrl() {
        return url;
    }

    public Integer getStatus() {
        return status;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSuffix(String appSuffix) {
        this.appSuffix = appSuffix;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUpdateType(Integer updateType) {
        this.updateType = updateType;
    }

    public void setSpecifiedApp(String specifiedApp) {
        this.specifiedApp = specifiedApp;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
