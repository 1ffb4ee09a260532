/*
 * Caches Role objects in the Redis hash ROLE, keyed by role id, with their permissions and menu
 * trees attached; on a cache miss it loads them through ht and writes them back. getRole fills a
 * role from getRolePermission and getRoleMenu before caching it, and synRole clears the hash and
 * reloads every role with status 1. The menu methods build trees per app code from RoleMenu links,
 * nesting menus by pId and starting from those with a blank pId.
 */
package com.priratra.igc.auth.cahce;

import cn.hutool.core.util.StrUtil;

import com.priratra.igc.auth.entity.Menu;
import com.priratra.igc.auth.entity.Permission;
import com.priratra.igc.auth.entity.Role;
import com.xframe.core.ht.HT;
import com.xframe.core.ht.pojo.QP;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Transactional
@Service
public class RoleCache {

  @Autowired
  private HT ht;
  @Autowired
  private RedisTemplate redisTemplate;

  /**
   * 将角色对象存入缓存
   *
   * @param role
   */
  public void setRole(Role role) {
    // Overwrites any earlier entry with the same role id.
    redisTemplate.opsForHash().put("ROLE", role.getId(), role);
  }

  /**
   * 获取角色对象
   *
   * @param roleId
   * @return
   */
  public Role getRole(String roleId) {
    // A null or empty id returns null before Redis is read.
    if (StrUtil.isEmpty(roleId)) {
      return null;
    }
    Role role = (Role) redisTemplate.opsForHash().get("ROLE", roleId);
    if (null == role) {
      // On a miss, the loaded role gets its permissions and menus before it is cached, so roles
      // cached by this method carry both.
      role = ht.get(Role.class, roleId);
      if (null == role) {
        return null;
      }
      role.setPermissions(getRolePermission(roleId));
      role.setMenus(getRoleMenu(roleId));
      setRole(role);
    }
    return role;
  }

  /**
   * 获取所有角色
   *
   * @return
   */
  public List<Role> getRole() {
    // A non-empty hash is returned as it is, even if only part of it is filled; after one
    // getRole(id) call, for example, this returns just that role.
    Map<String, Role> roles = redisTemplate.opsForHash().entries("ROLE");
    if (null != roles && !roles.isEmpty()) {
      return roles.values().stream().collect(Collectors.toList());
    }
    // When the hash is empty, all roles regardless of status are loaded, filled and cached one at
    // a time.
    List<Role> rs = ht.findByHql("from Role");
    rs.forEach(
        r -> {
          r.setPermissions(getRolePermission(r.getId()));
          r.setMenus(getRoleMenu(r.getId()));
          this.setRole(r);
        });
    return rs;
  }

  /**
   * 查询角色下的权限集合
   *
   * @param roleId
   * @return
   */
  public Set<Permission> getRolePermission(String roleId) {
    List<Permission> permissions =
        ht.findBySql(
            Permission.class,
            "select t.* from t_sys_permission t where t.id in (select t1.permissionId from t_sys_role_permission t1 where t1.roleId = ?0)",
            new Object[] {roleId});
    // With no matching rows, this returns the shared immutable empty set, which callers must not
    // modify.
    if (null != permissions && permissions.size() > 0) {
      return permissions.stream().collect(Collectors.toSet());
    }
    return Collections.EMPTY_SET;
  }

  /**
   * 查询角色下的后台菜单集合
   *
   * @param roleId
   * @return
   */
  public List<Menu> getRoleMenu(String roleId) {
    List<Menu> temp =
        ht.findBySql(
            Menu.class,
            "select t.* from t_sys_menu t where t.id in (select t1.menuId from t_sys_role_menu t1 where t1.roleId = ?0) order by t.sortIndex asc",
            new Object[] {roleId});
    if (null != temp && temp.size() > 0) {
      // Each row is copied into a new Menu with only the listed fields, so the tree below sets
      // children on the copies and not on the rows ht returned.
      List<Menu> menuList = new LinkedList<Menu>();
      temp.forEach(
          m -> {
            Menu menu = new Menu();
            menu.setId(m.getId());
            menu.setPId(m.getPId());
            menu.setTitle(m.getTitle());
            menu.setAppCode(m.getAppCode());
            menu.setIcon(m.getIcon());
            menu.setIconType(m.getIconType());
            menu.setOpenType(m.getOpenType());
            menu.setStatus(m.getStatus());
            menu.setSortIndex(m.getSortIndex());
            menu.setUrl(m.getUrl());
            menu.setCreateUser(m.getCreateUser());
            menu.setUpdateUser(m.getUpdateUser());
            menuList.add(menu);
          });
      // Roots are menus with a blank pId, sorted with Menu.compareTo.
      List<Menu> menus =
          menuList.stream().filter(m -> StrUtil.isBlank(m.getPId())).sorted(Menu::compareTo).collect(Collectors.toList());
      // Removes those same root objects, so menuList keeps only the candidates for children.
      menuList.removeAll(menus);
      if (null != menus && menus.size() > 0) {
        // Example: with roots A and B, C.pId equal to A's id and D.pId equal to C's id, the result
        // is A, C and D nested in that order, plus B with an empty child list.
        menus.forEach(m -> getMenu(m, menuList));
      }
      return menus;
    }
    return Collections.EMPTY_LIST;
  }

  /**
   * 将菜单拼装成树状结构
   *
   * @param menu
   * @param menuList
   */
  public void getMenu(Menu menu, List<Menu> menuList) {
    if (null != menu && null != menuList && menuList.size() > 0) {
      // The children are every menu in menuList whose pId equals this menu's id; when menuList is
      // null or empty, children is left as it was.
      menu.setChildren(menuList.stream().filter(m -> menu.getId().equals(m.getPId())).collect(Collectors.toList()));
      if (null != menu.getChildren() && menu.getChildren().size() > 0) {
        menu.getChildren().forEach(cm -> getMenu(cm, menuList));
      }
    }
  }

  /**
   * 移除所有角色缓存对象
   */
  public void delAllRole() {
    redisTemplate.delete("ROLE");
  }

  /**
   * 重新生成所有角色数据缓存
   */
  public void synRole() {
    // Clearing first makes getRole miss for every id, so each role is reloaded with fresh
    // permissions and menus.
    delAllRole();
    ht.restart();
    List<Role> roles = ht.findByHql(" from Role where status = ?0 ", 1);
    if (roles.size() > 0) {
      // Only roles with status 1 are cached here; other roles stay uncached until getRole loads
      // them.
      roles.forEach(role -> getRole(role.getId()));
    }
  }

  public HashMap<String, Object> getRoleMenuMap(String... roleId) {
    return getRoleMenuMap(Arrays.asList(roleId));
  }


  /**
   * 获取当前角色列表下的所有Menu
   *
   * @param roleIds
   * @param appCode
   * @return
   */
  public List<Menu> getRoleMenuList(List<String> roleIds, String appCode) {
    List<String> menuIds =
        ht.findByHql(
            "select menuId from RoleMenu where roleId in ?0", roleIds);
    // With no linked menus, this returns the immutable empty list early and skips the QP search.
    if (menuIds.size() == 0) {
      return Collections.EMPTY_LIST;
    }
    QP qp = new QP("Menu");
    qp.in("id", menuIds);
    qp.eq("appCode", appCode);
    qp.asc("sortIndex");
    List<Menu> menus = ht.search(qp);
    // The search returns menus ordered by sortIndex, and getChildrenMenu keeps that order at each
    // level.
    return getChildrenMenu(null, menus); //查询出一级的菜单
  }

  /**
   * 获取当前角色列表下的所有Menu
   *
   * @param roleId
   * @return
   */
  public HashMap<String, Object> getRoleMenuMap(List<String> roleId) {
    List<String> menuIds =
        ht.findByHql(
            "select menuId from RoleMenu where roleId in ?0", roleId);
    List<Menu> menus =
        ht.findByHql("from Menu where id in ?0 order by sortIndex asc", menuIds);
    // One map entry is made per distinct appCode, each holding that app's root menus with their
    // children nested.
    Set<String> appCodes = menus.stream().map(Menu::getAppCode).collect(Collectors.toSet());
    HashMap<String, Object> menuMap = new HashMap<>(16);
    appCodes.forEach(
        appCode -> {
          List<Menu> currentAppMenu = menus.stream().filter(menu -> appCode.equals(menu.getAppCode())).collect(Collectors.toList());
          List<Menu> list = getChildrenMenu(null, currentAppMenu); //查询出一级的菜单
          menuMap.put(appCode, list);
        });
    return menuMap;
  }

  /**
   * @param pId  null or root Id
   * @param list 对应app的所有Menu
   * @return
   */
  public List<Menu> getChildrenMenu(String pId, List<Menu> list) {
    // A blank pId selects root menus, and any other pId selects its direct children. For example,
    // with pId null over [R with blank pId, X with pId equal to R's id], the result is [R], with
    // R's children set to [X] and X's children to an empty list.
    List<Menu> menus =
        list.stream()
            .filter(
                menu -> {
                  if (StringUtils.isBlank(pId)) {
                    return StringUtils.isBlank(menu.getPId());
                  }
                  return pId.equals(menu.getPId());
                })
            .collect(Collectors.toList());
    menus.forEach(
        menu -> {
          // Each match recurses with its own id and scans the whole list again; leaves get an
          // empty list, not null.
          menu.setChildren(getChildrenMenu(menu.getId(), list));
        });
    return menus;
  }
}
