/*
 * Maps per-day delivery data (投递记录每日) to t_delivery_record_day. Each row holds a user with their
 * plot, household number and door number, a delivery weight in grams and a delivery count, and its
 * time both as a string day and as a Date. The table gets a composite index over userId and then
 * day. @DynamicUpdate has Hibernate write only changed columns, and the accessors copy fields
 * without checks.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;

/**
 * 投递记录每日
 */
@ApiModel("投递记录每日")
@Entity
@Table(name = "t_delivery_record_day",indexes = {
        @Index(columnList="userId,day")})
@DynamicUpdate
public class DeliveryRecordDay extends BaseEntity {

    // weight and num are Integer wrappers that start null. Code that adds to them must treat null
    // as zero, or unboxing throws a NullPointerException. A weight total above 2,147,483,647 g
    // overflows the Integer.
    @ApiModelProperty("投递重量 单位：克")
    private Integer weight;

    @ApiModelProperty("投递次数")
    private Integer num;

    @ApiModelProperty("投递人员编号")
    private String userId;

    @ApiModelProperty(value = "用户名")
    private String userName;

    @ApiModelProperty(value = "用户手机号")
    private String userPhone;

    @ApiModelProperty(value = "小区编号")
    private String plotId;

    @ApiModelProperty(value = "小区名称")
    private String plotName;

    // The household number and the door number are free strings, and no relationship to any plot
    // unit is mapped here.
    @ApiModelProperty("户号")
    private String plotUnitId;

    @ApiModelProperty("门牌号")
    private String simpleName;

    // day holds the date as a string and is the second column of the (userId, day) index, so
    // lookups on both can use that index. Its format is not fixed here, so code that writes it and
    // code that queries it must agree on one.
    @ApiModelProperty("时间 字符串格式")
    private String day;


    // time holds a java.util.Date next to day. Nothing here derives day from time or checks that
    // the two agree.
    @ApiModelProperty("时间 事件类型")
    private Date time;

    public Integer getWeight() {
        return weight;
    }

    public Integer getNum() {
        return num;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getPlotId() {
        return plotId;
    }

    public String getPlotName() {
        return plotName;
    }

    public String getPlotUnitId() {
        return plotUnitId;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public String getDay() {
        return day;
    }

    public Date getTime() {
        return time;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setPlotId(String plotId) {
        this.plotId = plotId;
    }

    public void setPlotName(String plotName) {
        this.plotName = plotName;
    }

    public void setPlotUnitId(String plotUnitId) {
        this.plotUnitId = plotUnitId;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
