/*
 * Binds wx.miniapp.* properties and wires WeChat mini-program and official-account service beans
 * whose tokens are kept in Redis. The JedisPool bean is built from Spring Boot's Redis host, port
 * and password, and it feeds both config beans. Each service bean then wraps its matching config.
 * Credentials are trimmed, so blank properties become null.
 */
package com.priratra.igc.config;

import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.api.impl.WxMaServiceImpl;
import cn.binarywang.wx.miniapp.config.WxMaConfig;
import cn.binarywang.wx.miniapp.config.impl.WxMaDefaultConfigImpl;
import cn.binarywang.wx.miniapp.config.impl.WxMaRedisBetterConfigImpl;
import cn.binarywang.wx.miniapp.config.impl.WxMaRedisConfigImpl;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import me.chanjar.weixin.common.redis.JedisWxRedisOps;
import me.chanjar.weixin.common.redis.RedisTemplateWxRedisOps;
import me.chanjar.weixin.common.redis.WxRedisOps;
import me.chanjar.weixin.mp.api.WxMpService;
import me.chanjar.weixin.mp.api.impl.WxMpServiceImpl;
import me.chanjar.weixin.mp.config.WxMpConfigStorage;
import me.chanjar.weixin.mp.config.impl.WxMpDefaultConfigImpl;
import me.chanjar.weixin.mp.config.impl.WxMpRedisConfigImpl;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.autoconfigure.data.redis.RedisProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.StringRedisTemplate;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * @program: igc
 * @description: 微信小程序相关配置
 **/
@Configuration
@ConfigurationProperties(prefix = "wx.miniapp")
@EqualsAndHashCode
@Data
@ToString
public class IgcWxMpConfig {

    /**
     * Mini-program credentials, filled by Spring from keys such as wx.miniapp.appid and
     * wx.miniapp.aes-key through the Lombok setters.
     */
    private String appid;
    private String secret;
    private String token;
    private String aesKey;


    /**
     * Official-account credentials share the wx.miniapp prefix, so they come from keys such as
     * wx.miniapp.mp-appid.
     */
    private String mpAppid;
    private String mpAppSecret;
    private String mpToken;
    private String mpAesKey;


    /**
     * Applied only to the mini-program config, not to the official-account config.
     */
    private String msgDataFormat;
    /**
     * Injected through the constructor; the Redis template is read only by the private helper at
     * the end.
     */
    private final StringRedisTemplate stringRedisTemplate;
    private final RedisProperties redisProperties;


    public IgcWxMpConfig(StringRedisTemplate stringRedisTemplate, RedisProperties redisProperties) {
        this.stringRedisTemplate = stringRedisTemplate;
        this.redisProperties = redisProperties;
    }

    /**
     * The WxMaConfig bean produced below is injected here, so the service works with the
     * Redis-backed config.
     */
    @Bean
    public WxMaService service(WxMaConfig wxMaConfig) {
        WxMaServiceImpl service = new WxMaServiceImpl();
        service.setWxMaConfig(wxMaConfig);
        return service;
    }

    @Bean
    public WxMpService wxMpService(WxMpConfigStorage config) {
        WxMpService mpService = new WxMpServiceImpl();
        mpService.setWxMpConfigStorage(config);
        return mpService;
    }

    @Bean
    public WxMaConfig wxMaConfig(JedisPool jedisPool) {
        // Token state lives in Redis through the shared pool rather than in process memory.
        WxMaDefaultConfigImpl config = new WxMaRedisConfigImpl(jedisPool);
        // trimToNull maps null, empty or whitespace-only values to null; for example "  abc "
        // becomes "abc" and "   " becomes null.
        config.setAppid(StringUtils.trimToNull(this.appid));
        config.setSecret(StringUtils.trimToNull(this.secret));
        config.setToken(StringUtils.trimToNull(this.token));
        config.setAesKey(StringUtils.trimToNull(this.aesKey));
        config.setMsgDataFormat(StringUtils.trimToNull(this.msgDataFormat));
        return config;
    }

    @Bean
    public WxMpConfigStorage wxMpConfigStorage(JedisPool jedisPool) {
        JedisWxRedisOps wxRedisOps = new JedisWxRedisOps(jedisPool);
        // WX_MP is the key prefix for this account's entries in Redis, which keeps them apart from
        // other keys.
        WxMpDefaultConfigImpl config = new WxMpRedisConfigImpl(wxRedisOps, "WX_MP");
        config.setAppId(StringUtils.trimToNull(this.mpAppid));
        config.setSecret(StringUtils.trimToNull(this.mpAppSecret));
        config.setToken(StringUtils.trimToNull(this.mpToken));
        config.setAesKey(StringUtils.trimToNull(this.mpAesKey));
        return config;
    }

    @Bean
    public JedisPool jedisPool() {
        // Uses default pool settings and a 30000 ms (30 s) Jedis timeout; only host, port and
        // password are read from the Redis properties.
        return new JedisPool(new JedisPoolConfig(), redisProperties.getHost(), redisProperties.getPort(), 30000, redisProperties.getPassword());
    }

    private WxMaDefaultConfigImpl wxMaRedisTemplateConfigStorage() {
        WxRedisOps wxRedisOps = new RedisTemplateWxRedisOps(stringRedisTemplate);
        return new WxMaRedisBetterConfigImpl(wxRedisOps, "WX_MINAPP");
    }
}
