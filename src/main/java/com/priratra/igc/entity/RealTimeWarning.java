/*
 * Persistent record of a delivery warning in table t_real_time_warning: who triggered it, the
 * warning text and time, and the rubbish type that was expected compared with the one actually
 * delivered. Each type is stored twice, as an id and as a display name, so a row can be shown
 * without looking the type up elsewhere; the class itself does not keep each id and name in step.
 * @DynamicUpdate makes Hibernate write only the columns that changed when an existing row is
 * updated.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Embeddable;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;

@ApiModel("实时预警")
@Entity
@Table(name = "t_real_time_warning")
@Embeddable
@DynamicUpdate
public class RealTimeWarning extends BaseEntity {
    /**
     * userId and userName are separate columns; setting one does not update the other.
     */
    @ApiModelProperty("投递人员编号")
    private String userId;
    @ApiModelProperty("用户名")
    private String userName;
    @ApiModelProperty("预警内容")
    private String warningContent;
    @ApiModelProperty("预警时间")
    private Date warningTime;
    @ApiModelProperty("应投递垃圾类型id")
    private String shouldRubbishTypeId;
    @ApiModelProperty("应投递垃圾类型")
    private String shouldRubbishType;
    @ApiModelProperty("实际投递垃圾类型id")
    private String actualRubbishTypeId;
    @ApiModelProperty("实际投递垃圾类型")
    private String actualRubbishType;
    /**
     * The actual sub-type is held only as a name, with no matching id field and no expected
     * counterpart.
     */
    @ApiModelProperty("实际投递垃圾子类型")
    private String actualSubRubbishType;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWarningContent() {
        return warningContent;
    }

    public Date getWarningTime() {
        return warningTime;
    }

    public String getShouldRubbishTypeId() {
        return shouldRubbishTypeId;
    }

    public String getShouldRubbishType() {
        return shouldRubbishType;
    }

    public String getActualRubbishTypeId() {
        return actualRubbishTypeId;
    }

    public String getActualRubbishType() {
        return actualRubbishType;
    }

    public String getActualSubRubbishType() {
        return actualSubRubbishType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWarningContent(String warningContent) {
        this.warningContent = warningContent;
    }

    /**
     * Keeps the caller's Date instance itself, and getWarningTime returns that same instance, so
     * mutating it changes the entity's value.
     */
    public void setWarningTime(Date warningTime) {
        this.warningTime = warningTime;
    }

    public void setShouldRubbishTypeId(String shouldRubbishTypeId) {
        this.shouldRubbishTypeId = shouldRubbishTypeId;
    }

    public void setShouldRubbishType(String shouldRubbishType) {
        this.shouldRubbishType = shouldRubbishType;
    }

    public void setActualRubbishTypeId(String actualRubbishTypeId) {
        this.actualRubbishTypeId = actualRubbishTypeId;
    }

    public void setActualRubbishType(String actualRubbishType) {
        this.actualRubbishType = actualRubbishType;
    }

    public void setActualSubRubbishType(String actualSubRubbishType) {
        this.actualSubRubbishType = actualSubRubbishType;
    }
}
