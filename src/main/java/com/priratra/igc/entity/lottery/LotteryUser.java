/*
 * Records a lottery and a user as a pair in t_lottery_user, extending BaseEntity.
 */
package com.priratra.igc.entity.lottery;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

@ApiModel(value = "商品中奖人员")
@Entity
@Table(name = "t_lottery_user", indexes = { @Index(columnList = "lotteryId", name = "lotteryId") ,@Index(columnList = "userId", name = "userId")})
public class LotteryUser extends BaseEntity {
	@ApiModelProperty("中奖人员")
    private String lotteryId;
	@ApiModelProperty("用户编号")
    private String userId;

    public LotteryUser() {
    }

    public String getLotteryId() {
        return this.lotteryId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setLotteryId(final String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }
}
