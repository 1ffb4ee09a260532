/*
 * Keeps the authorisation tables in line with the running application and turns them into an
 * access map. On a first start, initDB seeds the store: it saves one application, a tag for
 * managed endpoints and one for open endpoints, a set of permission paths, a menu tree, a
 * super-admin role linked to those permissions and menus, and one user holding that role.
 * syncPermission reads every URL pattern that Spring MVC has registered. It adds database rows for
 * new patterns and sets status 0 on stored paths that no longer exist. permissionHashMap reads the
 * active rows back as a map from path to the role codes allowed on it. All reads and writes go
 * through the injected HT helper.
 */
package com.priratra.igc.auth.service;

import com.priratra.igc.auth.entity.Application;
import com.priratra.igc.auth.entity.BaseUser;
import com.priratra.igc.auth.entity.Menu;
import com.priratra.igc.auth.entity.Permission;
import com.priratra.igc.auth.entity.PermissionTag;
import com.priratra.igc.auth.entity.Role;
import com.priratra.igc.auth.entity.RoleMenu;
import com.priratra.igc.auth.entity.RolePermission;
import com.priratra.igc.config.IgcProperties;
import com.xframe.core.ht.HT;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.mvc.condition.PatternsRequestCondition;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * Because rollbackOn is Exception, any exception in a public method undoes everything that call
 * saved. For example, a failure halfway through initDB leaves no half-seeded tables.
 */
@Transactional(rollbackOn = Exception.class)
@Service
public class PermissionService {
    private final static Logger log = LoggerFactory.getLogger(PermissionService.class);
    /**
     * Data-access helper. Every query and save in this class goes through it.
     */
    @Autowired
    private HT ht;
    @Autowired
    private ApplicationContext applicationContext;
    @Autowired
    private IgcProperties igcProperties;

    /**
     * Saves the first set of auth data in dependency order. Each save comes before any use of that
     * entity's getId, so the link rows below can refer to it.
     */
    public void initDB() {
        List<Permission> permissions = ht.findByExample(Permission.builder().status(1).build());
        // Seeding runs only when there is no status-1 permission, so a restart after a successful
        // seed skips the whole block.
        if (null == permissions || permissions.size() == 0) {
            Application application = new Application("系统权限", "AUTH", 1);
            ht.save(application);

            PermissionTag permissionTag = new PermissionTag("权限");
            ht.save(permissionTag);
            PermissionTag openPermissionTag = new PermissionTag("开放组");
            ht.save(openPermissionTag);

            // Each pair is {display name, request path}. Every entry goes under the managed tag
            // and is collected into pms for the super-admin role.
            String[][] pers = new String[][]{
                    {"修改用户", "/auth/baseuser/updateBaseUser"},
                    {"修改账号密码", "/auth/baseuser/updatePhone"},
                    {"修改账号状态", "/auth/baseuser/modifyBaseUser"},
                    {"单个用户查询", "/auth/baseuser/findBaseUser"},
                    {"新增用户", "/auth/baseuser/saveBaseUser"},
                    {"查询用户列表", "/auth/baseuser/findBaseUserList"},
                    {"查询当前用户", "/auth/baseuser/findCurrentUser"},
                    {"删除应用", "/auth/application/delApplication"},
                    {"应用保存", "/auth/application/saveApplication"},
                    {"应用列表查询", "/auth/application/findApplicationList"},
                    {"应用单个查询", "/auth/application/findApplication"},
                    {"保存标签", "/auth/permission/saveTagsList"},
                    {"删除接口", "/auth/permission/delPermission"},
                    {"删除标签", "/auth/permission/delTags"},
                    {"添加标签", "/auth/permission/addPermissionTags"},
                    {"接口移回接口池", "/auth/permission/removeTags"},
                    {"查询已分组接口", "/auth/permission/findPermissionListWithTag"},
                    {"手动同步接口", "/auth/permission/syncPermission"},
                    {"查询接口池", "/auth/permission/findPermissionListWithOutTag"},
                    {"查询标签", "/auth/permission/findTagsList"},
                    {"添加接口", "/auth/permission/savePermission"},
                    {"编辑接口", "/auth/permission/updatePermission"},
                    {"编辑标签", "/auth/permission/updateTags"},
                    {"文件上传", "/auth/file/upload"},
                    {"菜单保存", "/auth/menu/saveMenu"},
                    {"菜单列表查询", "/auth/menu/findMenuList"},
                    {"菜单删除", "/auth/menu/delMenu"},
                    {"菜单单个查询", "/auth/menu/findMenu"},
                    {"菜单更新", "/auth/menu/updateMenu"},
                    {"角色列表查询", "/auth/role/list"},
                    {"角色接口保存", "/auth/role/addPermission"},
                    {"角色接口删除", "/auth/role/delPermission"},
                    {"角色接口查询", "/auth/role/findPermission"},
                    {"角色编辑保存", "/auth/role/save"},
                    {"角色菜单查询", "/auth/role/findMenu"},
                    {"角色菜单编辑", "/auth/role/editMenu"},
                    {"oss对象云获取上传授权", "/api/oss/policy"},
                    {"批量绑定标签", "/auth/permission/addAllPermissionTags"},
                    {"获取权限模块配置", "/auth/settings"},
                    {"更新应用", "/auth/application/updateApplication"}
            };
            // pms holds only the entries from pers. The four open-tag permissions saved after the
            // loop are never linked to the role.
            Set<Permission> pms = new HashSet<>();
            for (String[] p : pers) {
                // The permission is saved before it is added to pms because the RolePermission
                // rows below read each permission's id.
                Permission permission = new Permission(p[1], p[0], permissionTag.getId(), 0,
                        2, 1);
                ht.save(permission);
                pms.add(permission);
            }
            // These four paths get the open tag and a different fourth constructor argument (1
            // rather than 2) from the managed entries.
            Permission permission_captcha = new Permission("/auth/captcha", "图形验证码", openPermissionTag.getId(),
                    0, 1, 1);
            ht.save(permission_captcha);
            Permission permission_login = new Permission("/auth/login", "登陆", openPermissionTag.getId(),
                    0, 1, 1);
            ht.save(permission_login);
            Permission permission_bg = new Permission("/auth/bg", "权限管理页", openPermissionTag.getId(),
                    0, 1, 1);
            ht.save(permission_bg);
            Permission permission_auth_redict = new Permission("/auth", "权限管理重定向", openPermissionTag.getId(),
                    0, 1, 1);
            ht.save(permission_auth_redict);

            String[][] mens = new String[][]{
                    {"接口池管理", "/access/InterfacePool"},
                    {"接口管理", "/access/Interface"},
                    {"应用管理", "/access/accessApp"},
                    {"菜单管理", "/access/accessMenu"},
                    {"角色配置", "/access/accessRole"},
                    {"角色绑定", "/access/accessBind"},
                    {"菜单绑定", "/access/bindMenu"},
            };
            // The root menu has no path or parent. It is saved before the loop because each child
            // stores rootMenu.getId() as its parent.
            Menu rootMenu = new Menu("权限管理", null, null, 1, 1, application.getCode(),
                    1, null, Collections.emptyList(), 1);
            List<Menu> menuList = new ArrayList<>();
            ht.save(rootMenu);
            // i gives the children sort positions 1 to 7 in array order.
            int i = 1;
            for (String[] m : mens) {
                Menu menu = new Menu(m[0], m[1], null, 1, 1, application.getCode(),
                        1, rootMenu.getId(), Collections.emptyList(), i++);
                ht.save(menu);
                menuList.add(menu);
            }

            // The role must be saved before the link rows, since every RolePermission and RoleMenu
            // takes role.getId().
            Role role = new Role("超级管理员", "super", 1, 0, pms, Collections.EMPTY_LIST);
            ht.save(role);
            pms.forEach(pm -> {
                RolePermission rolePermission = new RolePermission(role.getId(), pm.getId());
                ht.save(rolePermission);
            });
            // The role is linked to the root menu and to each of the seven children, so it sees
            // the whole tree.
            RoleMenu rootRoleMenu = new RoleMenu(role.getId(), rootMenu.getId());
            ht.save(rootRoleMenu);
            menuList.forEach(menu -> {
                RoleMenu roleMenu = new RoleMenu(role.getId(), menu.getId());
                ht.save(roleMenu);
            });
            List<Role> roles = new ArrayList<>();
            roles.add(role);

            // The admin password comes from IgcProperties rather than the source. The user gets
            // the role list holding only the super-admin role.
            BaseUser baseUser = new BaseUser("admin", "12345678901", igcProperties.getAdminPassword(),
                    1, roles, 2, "", null,
                    "超级管理员", "超级管理员");
            ht.save(baseUser);
        }
    }

    /**
     * 增量更新 过滤掉相同数据，添加新的接口
     */
    public void syncPermission() {
        log.info("==================同步本地与数据库接口================");
        Set<String> result = new HashSet<>();
        // The handler mapping is looked up by its bean name "requestMappingHandlerMapping". Its
        // patterns are merged into result, and a path mapped by several handlers appears once.
        Map<String, RequestMappingHandlerMapping> mappingHandlerMappingMap = applicationContext.getBeansOfType(RequestMappingHandlerMapping.class);
        RequestMappingHandlerMapping bean = mappingHandlerMappingMap.get("requestMappingHandlerMapping");
        Map<RequestMappingInfo, HandlerMethod> handlerMethods = bean.getHandlerMethods();
        for (RequestMappingInfo rmi : handlerMethods.keySet()) {
            PatternsRequestCondition pc = rmi.getPatternsCondition();
            Set<String> pSet = pc.getPatterns();
            result.addAll(pSet);
        }
        List<Permission> permissions = ht.findByHql("from Permission");
        Set<String> ps = new HashSet<>();
        // ps records every stored path whatever its status. Example: the controllers map /a and
        // /b, and the database holds /b and /c. Then /c gets status 0, /b is kept, and /a is added
        // below.
        for (Permission p : permissions) {
            ps.add(p.getPath());
            // 本次未扫描到的，表示已经删除
            if (!result.contains(p.getPath())) {
                p.setStatus(0);
            }
        }
        // 过滤已库存在接口
        result.removeIf(path -> ps.contains(path));
        // A new row uses its path as its name and gets type 1. permissionHashMap keeps only type
        // 2, so new paths are left out of the access map until their type changes.
        for (String s : result) {
            Permission p = new Permission();
            p.setPath(s);
            p.setName(s);
            p.setPermissionType(1);
            p.setPermissionFun(0);
            ht.save(p);
        }
    }

    /**
     * Builds a map from path to the codes of the roles allowed on it, using only status-1
     * permissions and status-1 roles.
     */
    public HashMap<String, Set<String>> permissionHashMap() {
        ht.restart();
        HashMap<String, Set<String>> permissionHashMap = new HashMap<>();
        List<Permission> permissions = ht.findByExample(Permission.builder().status(1).build());
        List<Role> roles = ht.findByHql("from Role where status = 1");
        List<RolePermission> rolePermissions = ht.loadAll(RolePermission.class);
        // If any of the three lists is null or empty, the method returns an empty map.
        if (null != permissions && !permissions.isEmpty() && null != roles && !roles.isEmpty() && null != rolePermissions && !rolePermissions.isEmpty()) {
            // roleMap maps each active role's id to its code, so link rows can be turned into
            // codes without another query.
            HashMap<String, String> roleMap = new HashMap<>();
            roles.forEach(r -> {
                roleMap.put(r.getId(), r.getCode());
            });
            // Example: a type-2 permission /auth/role/list has link rows to roles whose codes are
            // super and ops. The method sets its roleCodes to {super, ops} and stores that set
            // under /auth/role/list.
            permissions.stream().filter(permission -> 2 == permission.getPermissionType().intValue()).forEach(permission -> {
                permission.setRoleCodes(new HashSet<>());
                rolePermissions.stream().filter(rolePermission -> rolePermission.getPermissionId().equals(permission.getId())).forEach(rolePermission -> {
                    permission.getRoleCodes().add(roleMap.get(rolePermission.getRoleId()));
                });
                permissionHashMap.put(permission.getPath(), permission.getRoleCodes());
            });
        }
        return permissionHashMap;
    }
}
