/*
 * Binds settings under the igc prefix into a Spring bean with Lombok accessors. StartUpTest swaps
 * adminPassword at runtime before seeding the admin user.
 */
package com.priratra.igc.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix = "igc")
public class IgcProperties {
    /** accessToken 有效天数 */
    private int tokenExpireDays;
    /** accessToken 有效小时数 */
    private int tokenExpireHours;
    /** refreshToken 有效天数 */
    private int rememberDays;
    /** 内置超级管理员 admin 的初始密码（散列值） */
    private String adminPassword;
}
