/*
 * JPA entity mapped to table t_sys_login_log, one row per login: user id, issued token, client IP,
 * status, token expiry time and platform. The token sits in a @Lob column, so its length is not
 * bound by a plain string column. LoginServiceTest expects doLogin to write one row whose token is
 * the access token it returns.
 */
package com.priratra.igc.auth.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@ApiModel("登录日志")
@Entity
@Table(name = "t_sys_login_log")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class LoginLog extends BaseEntity {

    @ApiModelProperty("用户编号")
    private String userId;

    @ApiModelProperty("登录token")
    @Lob
    private String token;

    @ApiModelProperty("登录IP")
    private String ip;

    @ApiModelProperty("状态 1有效")
    private Integer status;

    @ApiModelProperty("token过期时间")
    private Date expireTime;

    @ApiModelProperty("登录平台")
    private String platform;
}
