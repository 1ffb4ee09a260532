/*
 * Login result returned to clients: the access and refresh JWTs, their expiry times, the user id
 * and the login details.
 */
package com.priratra.igc.auth.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("登录token")
public class Token {
    @ApiModelProperty("授权token")
    private String accessToken;
    @ApiModelProperty(value = "更新token", notes = "当accessToken过期时可用refreshToken换取新accessToken，若refreshToken也过期，则需要重新登录")
    private String refreshToken;
    /**
     * Filled from Date.getTime() in LoginService, so this is epoch milliseconds. It stays 0 when
     * no value is set.
     */
    @ApiModelProperty(value = "token有效截至时间（时间戳）")
    private long tokenEnd;
    @ApiModelProperty(value = "refreshToken有效截至时间（时间戳）")
    private long refreshTokenEnd;
    @ApiModelProperty(value = "用户编号")
    private String uid;
    @ApiModelProperty(value = "登录信息")
    private LoginInfo loginInfo;
}
