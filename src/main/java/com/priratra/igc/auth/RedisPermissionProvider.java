/*
 * Stores the permission map in a Redis hash under one fixed key, so every process using the same
 * Redis reads the same data. refreshPermission loads the map from PermissionService, deletes the
 * old hash and writes every entry. getPermission reads the whole hash back and returns null when
 * the read throws, for example when stored values cannot be deserialized.
 */
package com.priratra.igc.auth;

import com.alibaba.fastjson.JSON;
import com.priratra.igc.auth.service.PermissionService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * @Title: RedisPermissionProvider
 * @Description: Redis缓存当前权限数据
 * */
@Component
public class RedisPermissionProvider implements PermissionProvider {

  private final static Logger log = LoggerFactory.getLogger(RedisPermissionProvider.class);

  /**
   * 权限缓存Key
   */
  private static final String AUTH_PERMISSION_REDIS_KEY = "AUTH_PERMISSION_MAP";
  @Autowired
  private RedisTemplate redisTemplate;
  @Autowired
  private PermissionService permissionService;

  @Override
  public Map<String, Set<String>> getPermission() {
    //规避无法从Redis数据反序列化
    Map<String, Set<String>> map;
    try {
      // entries gives an empty map, not null, for a missing key, so a null result here means only
      // that the read threw.
      map = redisTemplate.opsForHash().entries(AUTH_PERMISSION_REDIS_KEY);
    } catch (Exception e) {
      log.info("资源缓存序列化异常");
      map = null;
    }
    return map;
  }

  @Override
  public Map<String, Set<String>> refreshPermission() {
    log.info("==================更新权限缓存================");
    HashMap<String, Set<String>> permissionHashMap = permissionService.permissionHashMap();
    // Deleting first drops paths that are absent from the new map, which putAll alone would leave
    // in place.
    redisTemplate.delete(AUTH_PERMISSION_REDIS_KEY);
    redisTemplate.opsForHash().putAll(AUTH_PERMISSION_REDIS_KEY, permissionHashMap);
    log.info("缓存权限数据内容 >> " + JSON.toJSONString(permissionHashMap));
    return permissionHashMap;
  }
}
