/*
 * Sets how data reaches Redis in two places. The RedisTemplate bean uses one serializer that
 * writes org.json JSONObject values as UTF-8 JSON text and everything else through JDK
 * serialization, telling the two apart on read by a leading '{'. A cache manager customizer gives
 * only the pay-config cache a fastjson serializer for WxPayConfig.
 */
package com.priratra.igc.config;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.support.spring.FastJsonRedisSerializer;
import com.github.binarywang.wxpay.config.WxPayConfig;
import com.priratra.igc.service.ShopWxPayConfigService;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.springframework.boot.autoconfigure.cache.RedisCacheManagerBuilderCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.cache.RedisCacheConfiguration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import org.springframework.data.redis.serializer.RedisSerializationContext.SerializationPair;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * Redis 序列化: 对象按 JDK 序列化存取, 百度 token 的 org.json.JSONObject 按其 JSON 文本存取
 */
@Configuration
public class RedisConfig {

    @Bean
    public RedisTemplate<Object, Object> redisTemplate(RedisConnectionFactory factory) {
        // One JDK serializer instance is shared by the anonymous serializer below, for both
        // directions.
        JdkSerializationRedisSerializer jdk = new JdkSerializationRedisSerializer();
        RedisTemplate<Object, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(factory);
        // Only a default serializer is set, so it covers keys, values, hash keys and hash values
        // alike. A String key is therefore JDK-serialized rather than written as plain text.
        template.setDefaultSerializer(new RedisSerializer<Object>() {
            @Override
            public byte[] serialize(Object o) {
                // Only org.json JSONObject takes the text path; a fastjson JSONObject or a Map
                // goes through JDK serialization.
                return o instanceof JSONObject ? o.toString().getBytes(StandardCharsets.UTF_8) : jdk.serialize(o);
            }

            @Override
            public Object deserialize(byte[] bytes) {
                // JDK-serialized data starts with the stream magic bytes 0xAC 0xED, never '{', so
                // a first byte of '{' can only come from JSON text written above. Null or empty
                // input falls through to the JDK serializer.
                return null != bytes && bytes.length > 0 && bytes[0] == '{' ? new JSONObject(new String(bytes, StandardCharsets.UTF_8)) : jdk.deserialize(bytes);
            }
        });
        return template;
    }

    /** WxPayConfig is not Serializable: the pay-config cache keeps it as JSON */
    @Bean
    public RedisCacheManagerBuilderCustomizer payConfigCache() {
        // Values of this one cache are written and read as WxPayConfig JSON instead of JDK bytes.
        FastJsonRedisSerializer<WxPayConfig> json = new FastJsonRedisSerializer<>(WxPayConfig.class);
        // With IgnoreErrorGetter, fastjson skips any getter that throws instead of failing the
        // whole write, so those properties are missing from the stored JSON.
        json.getFastJsonConfig().setSerializerFeatures(SerializerFeature.IgnoreErrorGetter);
        // Other caches keep Spring Boot's defaults. The default configuration used here sets no
        // expiry, so cached pay configs stay until they are evicted.
        return b -> b.withCacheConfiguration(ShopWxPayConfigService.REDIS_PAY_CONFIG,
                RedisCacheConfiguration.defaultCacheConfig().serializeValuesWith(SerializationPair.fromSerializer(json)));
    }
}
