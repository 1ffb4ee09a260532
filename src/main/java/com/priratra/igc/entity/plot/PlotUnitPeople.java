/*
 * Stores one member of a household in t_plot_unit_people. Each row links a person (userId) to a
 * unit (plotUnitId) and its plot, with contact details, a head-of-household flag, enabled and
 * approval states, and two ranking positions. Building and door numbers are copied onto the member
 * row as separate columns, and nothing in this class updates them when the unit changes. Indexes
 * on plotId, plotUnitId and userId support finding members by plot, by unit or by person.
 */
package com.priratra.igc.entity.plot;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

@ApiModel("住户成员")
@Entity
@Table(name = "t_plot_unit_people", indexes = {
        @Index(columnList = "plotId", name = "plotId"),
        @Index(columnList = "plotUnitId", name = "plotUnitId"),
        @Index(columnList = "userId", name = "userId")
})
public class PlotUnitPeople extends BaseEntity {


    @ApiModelProperty("住户小区/区域id")
    private String plotId;
    @ApiModelProperty("住户编号")
    private String plotUnitId;
    @ApiModelProperty("住户楼号")
    private String buildNo;
    @ApiModelProperty("门牌号")
    private String doorNo;

    @ApiModelProperty("名字")
    private String userName;
    @ApiModelProperty("联系方式")
    private String phone;
    // This is an Integer flag rather than a boolean, and the values for head and non-head are not
    // defined in this class.
    @ApiModelProperty("是否户主")
    private Integer master;
    @ApiModelProperty("人员编号")
    private String userId;
    @ApiModelProperty("二维码地址")
    private String qrCode;
    // Enabled status and approval are independent columns, so a member can be enabled yet
    // unapproved. Only the 0 and 1 values are named.
    @ApiModelProperty("状态 0禁用 1启用")
    private Integer status;
    @ApiModelProperty("审核状态 0未通过 1已通过")
    private Integer checkStatus;

    // Both rankings are stored columns and are not computed here, so they stay as last written
    // until a caller refreshes them.
    @ApiModelProperty("小区排名")
    private Integer plotPm;
    @ApiModelProperty("全市排名")
    private Integer pm;


    // Prints only the location, name, phone and user fields. It leaves out master, qrCode, status,
    // checkStatus, both rankings and any fields inherited from BaseEntity.
    @Override
    public String toString() {
        return "PlotUnitPeople{" +
                "plotId='" + plotId + '\'' +
                ", plotUnitId='" + plotUnitId + '\'' +
                ", buildNo='" + buildNo + '\'' +
                ", doorNo='" + doorNo + '\'' +
                ", userName='" + userName + '\'' +
                ", phone='" + phone + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }

    public String getPlotId() {
        return this.plotId;
    }

    public String getPlotUnitId() {
        return this.plotUnitId;
    }

    public String getBuildNo() {
        return this.buildNo;
    }

    public String getDoorNo() {
        return this.doorNo;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getPhone() {
        return this.phone;
    }

    public Integer getMaster() {
        return this.master;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getQrCode() {
        return this.qrCode;
    }

    public Integer getStatus() {
        return this.status;
    }

    public Integer getCheckStatus() {
        return this.checkStatus;
    }

    public Integer getPlotPm() {
        return this.plotPm;
    }

    public Integer getPm() {
        return this.pm;
    }


    public void setPlotId(String plotId) {
        this.plotId = plotId;
    }

    public void setPlotUnitId(String plotUnitId) {
        this.plotUnitId = plotUnitId;
    }

    public void setBuildNo(String buildNo) {
        this.buildNo = buildNo;
    }

    public void setDoorNo(String doorNo) {
        this.doorNo = doorNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMaster(Integer master) {
        this.master = master;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setCheckStatus(Integer checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setPlotPm(Integer plotPm) {
        this.plotPm = plotPm;
    }

    public void setPm(Integer pm) {
        this.pm = pm;
    }
}
