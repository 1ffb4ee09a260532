/*
 * JPA entity for table t_available_time that holds one allowed drop-off time window for a bin.
 * binId links the window to its bin, and nothing here makes binId unique.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;

import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel(value = "允许投递时间")
@Entity
@Table(name = "t_available_time")
public class AvailableTime extends BaseEntity {

    private String binId;

    /**
     * Start and end are plain strings, so neither their format nor the start-before-end order is
     * checked here.
     */
    private String startTime;

    private String endTime;

    public String getBinId() {
        return binId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setBinId(String binId) {
        this.binId = binId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
