package com.priratra.igc.auth;

import java.util.Map;
import java.util.Set;

/**
 * @Title: PermissionProvider
 * @Description: 此接口对接后台项目获取权限验证时的资源列表
 */
public interface PermissionProvider {

  /***
   * 获取权限信息地址、权限列表
   * @return
   */
  Map<String, Set<String>> getPermission();

  /***
   * 更新缓存中权限
   * @return
   */
  Map<String, Set<String>> refreshPermission();
}
