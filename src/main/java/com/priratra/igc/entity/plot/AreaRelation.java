/*
 * Describes one node of a hierarchy of areas stored in t_area_relation. Each row points at its
 * parent through pId and carries its level, sort order and enabled status. Only the first six
 * fields are columns. The five @Transient fields (counts, children, deliveries, addresses) are
 * never read from or written to the table, so they stay null on a loaded row until a caller fills
 * them, for example when nesting nodes through children.
 */
package com.priratra.igc.entity.plot;

import com.priratra.igc.entity.RubbishAddress;
import com.priratra.igc.vos.PlotDeliveryVo;
import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.ColumnDefault;

@ApiModel("区域关联")
@Entity
@Table(name = "t_area_relation")
public class AreaRelation extends BaseEntity {
    @ApiModelProperty("区域名称")
    private String areaName;
    @ApiModelProperty("父编号")
    private String pId;
    @ApiModelProperty("外部关联编号")
    private String relateId;
    /**
     * Levels run from 1 to 5 as listed in the annotation, and nothing in this class rejects other
     * values.
     */
    @ApiModelProperty("区域等级 1乡镇 2街道 3社区 4小区 5商户")
    private Integer areaLevel;
    /**
     * The column default of 0 applies only to rows inserted without this column. This entity is
     * not marked for dynamic insert, so saving it with a null sortIndex writes NULL rather than 0.
     */
    @ApiModelProperty("排序 正序")
    @ColumnDefault("0")
    private Integer sortIndex;
    @ApiModelProperty("状态 0禁用 1启用")
    private Integer status;
    /**
     * The transient totals and related lists start as null, not empty, so readers must check them
     * before iterating or summing.
     */
    @Transient
    private Long peopleNum;
    @Transient
    private Long unitNum;
    @Transient
    private List<AreaRelation> children;
    @Transient
    private List<PlotDeliveryVo> plotDeliveries;
    @Transient
    private List<RubbishAddress> addresses;

    public String getAreaName() {
        return areaName;
    }

    public String getPId() {
        return this.pId;
    }

    public String getRelateId() {
        return relateId;
    }

    public Integer getAreaLevel() {
        return areaLevel;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public Integer getStatus() {
        return this.status;
    }

    public Long getPeopleNum() {
        return this.peopleNum;
    }

    public Long getUnitNum() {
        return this.unitNum;
    }

    public List<AreaRelation> getChildren() {
        return this.children;
    }

    public List<PlotDeliveryVo> getPlotDeliveries() {
        return this.plotDeliveries;
    }

    public List<RubbishAddress> getAddresses() {
        return this.addresses;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public void setRelateId(String relateId) {
        this.relateId = relateId;
    }

    public void setAreaLevel(Integer areaLevel) {
        this.areaLevel = areaLevel;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setPeopleNum(Long peopleNum) {
        this.peopleNum = peopleNum;
    }

    public void setUnitNum(Long unitNum) {
        this.unitNum = unitNum;
    }

    public void setChildren(List<AreaRelation> children) {
        this.children = children;
    }

    public void setPlotDeliveries(List<PlotDeliveryVo> plotDeliveries) {
        this.plotDeliveries = plotDeliveries;
    }

    public void setAddresses(List<RubbishAddress> addresses) {
        this.addresses = addresses;
    }
}
