/*
 * Holds the permission map in a public static HashMap inside the JVM. refreshPermission replaces
 * it with the map from PermissionService, and getPermission returns whatever the last refresh
 * stored. Since the field is static, all instances share one map.
 */
package com.priratra.igc.auth;

import com.alibaba.fastjson.JSON;
import com.priratra.igc.auth.service.PermissionService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Title: LocalPermissionProvider
 * @Description: 本机缓存当前权限数据
 */
public class LocalPermissionProvider implements PermissionProvider {

  private final static Logger log = LoggerFactory.getLogger(LocalPermissionProvider.class);

  /**
   * 权限缓存副本
   * */
  public static HashMap<String, Set<String>> permissionHashMap = new HashMap<>();

  @Autowired
  private PermissionService permissionService;

  @Override
  public Map<String, Set<String>> getPermission() {
    // If a refresh stored null, this returns the immutable empty map instead.
    return null == permissionHashMap ? Collections.EMPTY_MAP : permissionHashMap;
  }

  /**
   * 更新权限缓存副本
   * @return
   */
  @Override
  public Map<String, Set<String>> refreshPermission() {
    log.info("==================更新权限缓存================");
    // The reference is replaced rather than the old map changed, so callers still holding the
    // previous map keep its old contents.
    permissionHashMap = permissionService.permissionHashMap();
    log.info("缓存权限数据内容 >> " + JSON.toJSONString(permissionHashMap));
    return permissionHashMap;
  }
}
