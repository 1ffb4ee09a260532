/*
 * JPA entity for table t_user_off, labelled as a deregistered user, with the same sort order, open
 * id, drop, points, plot and ranking fields as User but without the BaseUser join or moveOpenId.
 * Its id is an ordinary writable key, and politicsStatusId is the only writable side of the
 * politics status link. Hibernate inserts only non-null fields and updates only changed ones, so
 * Java defaults and column defaults decide a new row's values.
 */
package com.priratra.igc.entity.sys;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import io.swagger.annotations.ApiParam;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@Table(name = "t_user_off")
@ApiModel("注销 用户")
@DynamicUpdate
@DynamicInsert
public class UserOff {

    /**
     * Plain assigned key with no generator; unlike User, the column is written from this field, so
     * callers must set it before persisting.
     */
    @Id
    @ApiModelProperty("用户编号")
    private String id;

    @ApiModelProperty("排序 升序")
    private Integer sortIndex = 0;

    @ApiModelProperty("小程序openId")
    private String openId;

    @ApiModelProperty("公众号openId")
    private String mpOpenId;

    /**
     * Hidden from the API docs and not filled in this class; a null value is left out of the
     * INSERT.
     */
    @ApiModelProperty(hidden = true)
    private java.util.Date createTime;

    @ApiModelProperty("备注")
    private String remark;

    /**
     * Starting the drop counters at 0 means both are always written on insert instead of falling
     * back to column defaults.
     */
    @ApiModelProperty("投递次数")
    private Integer dropNum = 0;

    @ApiModelProperty("累计重量")
    private Long dropWeight = 0L;

    @ApiModelProperty("政治面貌编号")
    private String politicsStatusId;

    /**
     * Shares its column with politicsStatusId but is read-only, so only changes to
     * politicsStatusId are saved; this object keeps the loaded value after later edits to the id.
     */
    @ApiModelProperty("政治面貌")
    @ManyToOne
    @JoinColumn(name = "politicsStatusId", insertable = false, updatable = false)
    private PoliticsStatus politicsStatus;

    /**
     * NOT NULL column started at 0, as is lockGold; assigning null makes the next UPDATE write
     * null, which the database rejects.
     */
    @ApiModelProperty("积分")
    @Column(nullable = false)
    private Long gold = 0L;

    @ApiModelProperty("锁定积分")
    @Column(nullable = false)
    private Long lockGold = 0L;

    @ApiModelProperty("小区编号")
    private String plotId;

    @ApiModelProperty("住户编号")
    private String plotUnitId;

    @ApiModelProperty(value = "小区地址", notes = "如xxx小区 1-101")
    private String plotAddress;

    /**
     * No Java default: new instances carry null here and in phbInCity, and the ApiParam defaults
     * reach only the docs.
     */
    @ApiModelProperty("小区排行榜")
    @ApiParam(defaultValue = "0")
    private Integer phbInPlot;

    @ApiModelProperty("全市排行榜")
    @ApiParam(defaultValue = "0")
    private Integer phbInCity;

    /**
     * A null value is omitted from the INSERT, so the database default 0 is stored while this
     * field stays null until the entity is reloaded.
     */
    @ApiModelProperty("是否同意免责声明")
    @ApiParam(defaultValue = "true")
    @Column(columnDefinition = "int(1) default 0")
    private Boolean isAllowDisclaimer;

    public String getId() {
        return id;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public String getOpenId() {
        return openId;
    }

    public String getMpOpenId() {
        return mpOpenId;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getDropNum() {
        return dropNum;
    }

    public Long getDropWeight() {
        return dropWeight;
    }

    public String getPoliticsStatusId() {
        return politicsStatusId;
    }

    public PoliticsStatus getPoliticsStatus() {
        return politicsStatus;
    }

    public Long getGold() {
        return gold;
    }

    public Long getLockGold() {
        return lockGold;
    }

    public String getPlotId() {
        return plotId;
    }

    public String getPlotUnitId() {
        return plotUnitId;
    }

    public String getPlotAddress() {
        return plotAddress;
    }

    public Integer getPhbInPlot() {
        return phbInPlot;
    }

    public Integer getPhbInCity() {
        return phbInCity;
    }

    public Boolean getIsAllowDisclaimer() {
        return isAllowDisclaimer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setMpOpenId(String mpOpenId) {
        this.mpOpenId = mpOpenId;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDropNum(Integer dropNum) {
        this.dropNum = dropNum;
    }

    public void setDropWeight(Long dropWeight) {
        this.dropWeight = dropWeight;
    }

    public void setPoliticsStatusId(String politicsStatusId) {
        this.politicsStatusId = politicsStatusId;
    }

    /**
     * Changing this object is not persisted; call setPoliticsStatusId to move the link.
     */
    public void setPoliticsStatus(PoliticsStatus politicsStatus) {
        this.politicsStatus = politicsStatus;
    }

    public void setGold(Long gold) {
        this.gold = gold;
    }

    public void setLockGold(Long lockGold) {
        this.lockGold = lockGold;
    }

    public void setPlotId(String plotId) {
        this.plotId = plotId;
    }

    public void setPlotUnitId(String plotUnitId) {
        this.plotUnitId = plotUnitId;
    }

    public void setPlotAddress(String plotAddress) {
        this.plotAddress = plotAddress;
    }

    public void setPhbInPlot(Integer phbInPlot) {
        this.phbInPlot = phbInPlot;
    }

    public void setPhbInCity(Integer phbInCity) {
        this.phbInCity = phbInCity;
    }

    /**
     * Accepts null; on a loaded row that change is written as NULL by the next update, while a new
     * row with null gets the column default 0.
     */
    public void setIsAllowDisclaimer(Boolean isAllowDisclaimer) {
        this.isAllowDisclaimer = isAllowDisclaimer;
    }
}
