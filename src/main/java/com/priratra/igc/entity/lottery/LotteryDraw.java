/*
 * Maps one prize draw to t_lottery_draw: the product offered, the shop and sponsor behind it, the
 * rules, the time window, the point cost, and limits on shares and entrants. Two separate integer
 * fields track its publication state and its draw progress. The class keeps no rule linking them,
 * and every setter stores its value unchecked. Long text fields are Lob columns.
 */
package com.priratra.igc.entity.lottery;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.hibernate.annotations.ColumnDefault;

@ApiModel("商品抽奖")
@Entity
@Table(name = "t_lottery_draw")
public class LotteryDraw extends BaseEntity {

    /**
     * Product, shop and sponsor details are plain columns rather than associations, so JPA never
     * loads or refreshes them from the records their ids refer to.
     */
    @ApiModelProperty("商品编号")
    private String productId;

    @ApiModelProperty("商品名称")
    private String productName;

    @ApiModelProperty("商品介绍")
    @Lob
    private String introduction;

    @ApiModelProperty("展示图片")
    private String photo;

    @ApiModelProperty("店铺编号")
    private String shopId;

    @ApiModelProperty("店铺名称")
    private String shopName;

    @ApiModelProperty("店铺图标")
    private String shopLogo;

    @ApiModelProperty("赞助商")
    private String sponsorId;

    @ApiModelProperty("赞助商")
    private String sponsor;

    @ApiModelProperty("活动规则")
    @Lob
    private String ruler;

    /**
     * Start, end and draw time are independent Dates. Nothing here requires start before end, or
     * the draw after the window.
     */
    @ApiModelProperty("有效时间开始")
    private Date startTime;

    @ApiModelProperty("有效时间结束")
    private Date endTime;

    @ApiModelProperty("抽奖时间")
    private Date prizeDrawTime;

    /**
     * BigDecimal keeps the price exact. Compare with compareTo, since equals also checks scale and
     * treats 10.0 and 10.00 as different.
     */
    @ApiModelProperty("市场参考价")
    private BigDecimal orginalMoney;

    /**
     * Point cost, share limit and prize count are stored as given, and this class checks none of
     * them.
     */
    @ApiModelProperty("所需积分")
    private Integer point;

    @ApiModelProperty("最大兑换份数")
    private Integer maxNum;

    @ApiModelProperty("奖品份数")
    private Integer pizeNum;

    /**
     * Two flags and a count govern entrants: restricted marks whether entry numbers are capped,
     * restrictPeople whether the draw waits until full, and prizePersonNum holds the entrant
     * count.
     */
    @ApiModelProperty("是否限制参加人数")
    private Boolean restricted;

    /**
     * The 0 default exists only in the generated schema. This class has no DynamicInsert, so its
     * INSERT lists every column and a null field is stored as null, not 0.
     */
    @ApiModelProperty("是否限制人满抽奖 true 是 false 否")
    @ColumnDefault("0")
    private Boolean restrictPeople;

    @ApiModelProperty("抽奖人数")
    private Integer prizePersonNum;

    /**
     * Publication codes per its label: 0 saved draft, 1 published, 2 publication withdrawn, 3
     * taken down, 4 deleted.
     */
    @ApiModelProperty("0暂存 1发布 2撤回发布 3下架 4删除 ")
    private Integer lotteryStatus;

    /**
     * Draw progress codes per its label: 0 waiting, 1 open for entry, 2 awaiting result, 3
     * finished. It changes independently of lotteryStatus.
     */
    @ApiModelProperty("状态 0待抽奖 1报名中 2待开奖 3抽奖完成 ")
    private Integer status;


    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getPhoto() {
        return photo;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getSponsorId() {
        return sponsorId;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getRuler() {
        return ruler;
    }


    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Date getPrizeDrawTime() {
        return prizeDrawTime;
    }

    public BigDecimal getOrginalMoney() {
        return orginalMoney;
    }

    public Integer getPoint() {
        return point;
    }

    public Integer getMaxNum() {
        return maxNum;
    }

    public Integer getPizeNum() {
        return pizeNum;
    }

    public Boolean getRestricted() {
        return restricted;
    }

    public Boolean getRestrictPeople() {
        return restrictPeople;
    }

    public Integer getPrizePersonNum() {
        return prizePersonNum;
    }

    public Integer getLotteryStatus() {
        return lotteryStatus;
    }

    public Integer getStatus() {
        return status;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setRuler(String ruler) {
        this.ruler = ruler;
    }


    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setPrizeDrawTime(Date prizeDrawTime) {
        this.prizeDrawTime = prizeDrawTime;
    }

    public void setOrginalMoney(BigDecimal orginalMoney) {
        this.orginalMoney = orginalMoney;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public void setMaxNum(Integer maxNum) {
        this.maxNum = maxNum;
    }

    public void setPizeNum(Integer pizeNum) {
        this.pizeNum = pizeNum;
    }

    public void setRestricted(Boolean restricted) {
        this.restricted = restricted;
    }

    public void setRestrictPeople(Boolean restrictPeople) {
        this.restrictPeople = restrictPeople;
    }

    public void setPrizePersonNum(Integer prizePersonNum) {
        this.prizePersonNum = prizePersonNum;
    }

    public void setLotteryStatus(Integer lotteryStatus) {
        this.lotteryStatus = lotteryStatus;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
