/*
 * Binds the qcloud.* properties and exposes one COSClient built from the secret id, secret key and
 * region. bucket and endPoint are only held here for other code to read.
 */
package com.priratra.igc.config;

import com.qcloud.cos.COSClient;
import com.qcloud.cos.ClientConfig;
import com.qcloud.cos.auth.BasicCOSCredentials;
import com.qcloud.cos.region.Region;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
@ConfigurationProperties(prefix = "qcloud")
public class QCloudConfig {
    private String secretId;
    private String secretKey;
    /** 存储桶地域 如 ap-shanghai */
    private String region;
    /** 存储桶名称 */
    private String bucket;
    /** 文件访问地址前缀 */
    private String endPoint;

    @Bean
    public COSClient cosClient() {
        // The client is fixed to the configured region, so every call made through this bean goes
        // to that region.
        return new COSClient(new BasicCOSCredentials(secretId, secretKey), new ClientConfig(new Region(region)));
    }
}
