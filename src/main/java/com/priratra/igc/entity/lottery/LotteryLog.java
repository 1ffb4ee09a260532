/*
 * Records in t_lottery_log who actually entered a draw. Each row ties a draw (lotteryId) and an
 * entry record (personId) to a user id and name, with the shares taken and points spent. Fields
 * are stored exactly as set, and nothing here computes or checks them.
 */
package com.priratra.igc.entity.lottery;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel("商品抽奖人员日志 记录一下商家等群体抽奖人员信息 因为当前角色存在多人使用同一个主体进行抽奖的情况")
@Entity
@Table(name = "t_lottery_log")
public class LotteryLog extends BaseEntity {

    @ApiModelProperty("抽奖编号")
    private String lotteryId;

    @ApiModelProperty("记录编号")
    private String personId;

    /**
     * Only code 2, a delivery merchant, is named in its label. Other values are stored unchecked.
     */
    @ApiModelProperty("用户来源  2投递商家")
    private Integer type;

    @ApiModelProperty("用户编号")
    private String userId;

    @ApiModelProperty("用户名")
    private String userName;

    /**
     * num and point are independent columns, and point is not derived from num here. So 3 shares
     * at 10 points each are recorded as 30 only if the caller stores 30.
     */
    @ApiModelProperty("抽奖份数")
    private Integer num;

    @ApiModelProperty("使用积分")
    private Integer point;

    public String getLotteryId() {
        return lotteryId;
    }

    public String getPersonId() {
        return personId;
    }

    public Integer getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getNum() {
        return num;
    }

    public Integer getPoint() {
        return point;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }
}
