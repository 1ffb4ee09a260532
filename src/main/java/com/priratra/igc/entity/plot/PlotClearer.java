/*
 * JPA entity for t_plot_clearer linking a phone number to a plot by plotId, with hand-written
 * accessors.
 */
package com.priratra.igc.entity.plot;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel(value = "小区清运人员")
@Entity
@Table(name = "t_plot_clearer")
public class PlotClearer extends BaseEntity {
    /**
     * plotId has only a setter while phone has both, so code can read a clearer's phone but not
     * the plot id.
     */
    @ApiModelProperty(value = "小区编号")
    private String plotId;
    @ApiModelProperty(value = "手机号")
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPlotId(String plotId) {
        this.plotId = plotId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
