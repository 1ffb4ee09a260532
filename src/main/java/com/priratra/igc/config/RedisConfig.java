package com.priratra.igc.config;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * Redis 序列化: 对象按 JDK 序列化存取, 百度 token 的 org.json.JSONObject 按其 JSON 文本存取
 */
@Configuration
public class RedisConfig {

    @Bean
    public RedisTemplate<Object, Object> redisTemplate(RedisConnectionFactory factory) {
        JdkSerializationRedisSerializer jdk = new JdkSerializationRedisSerializer();
        RedisTemplate<Object, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(factory);
        template.setDefaultSerializer(new RedisSerializer<Object>() {
            @Override
            public byte[] serialize(Object o) {
                return o instanceof JSONObject ? o.toString().getBytes(StandardCharsets.UTF_8) : jdk.serialize(o);
            }

            @Override
            public Object deserialize(byte[] bytes) {
                return null != bytes && bytes.length > 0 && bytes[0] == '{' ? new JSONObject(new String(bytes, StandardCharsets.UTF_8)) : jdk.deserialize(bytes);
            }
        });
        return template;
    }
}
