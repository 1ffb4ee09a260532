/*
 * Binds the baidu.* properties and builds one AipFace client from the app id, key and secret.
 * groupId is bound only for other code to read and is not passed to the client.
 */
package com.priratra.igc.config;

import com.baidu.aip.face.AipFace;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
@ConfigurationProperties(prefix = "baidu")
public class BaiduApiConfig {
    private String appId;
    private String appKey;
    private String appSecret;
    /** 人脸库用户组 */
    private String groupId;

    @Bean
    public AipFace aipFace() {
        // Properties are bound before this bean method runs; a property missing from configuration
        // reaches the constructor as null.
        return new AipFace(appId, appKey, appSecret);
    }
}
