/*
 * Integration tests for RoleCache and TagsCache against the Spring context, the database through
 * ht, and Redis. Each test saves its own rows under random ids, so reruns do not collide. A read
 * loads rows from the database into a Redis hash (ROLE or PERMISSION_TAGS). Later reads are served
 * from that hash and ignore direct table edits until synRole, saveTags or delTags changes it.
 * Menus come back as trees ordered by their sort value.
 */
package com.priratra.igc.auth;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.util.IdUtil;
import com.priratra.igc.IgcTest;
import com.priratra.igc.auth.cahce.RoleCache;
import com.priratra.igc.auth.cahce.TagsCache;
import com.priratra.igc.auth.entity.*;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

class AuthCacheTest extends IgcTest {
    @Autowired RoleCache roleCache;
    @Autowired TagsCache tagsCache;
    @Autowired RedisTemplate<Object, Object> redisTemplate;

    /**
     * Saves and returns a menu for application app under parent pId (null makes it top-level) with
     * the given sort value. The other constructor arguments are fixed.
     */
    Menu menu(String title, String pId, String app, int sort) {
        Menu m = new Menu(title, "/" + title, null, 1, 1, app, 1, pId, null, sort);
        ht.save(m);
        return m;
    }

    @Test
    void roleCache() {
        String s = IdUtil.fastSimpleUUID(), app = "APP" + s;
        Role role = new Role("r" + s, "R" + s, 1, 0, null, null);
        ht.save(role);
        Permission p = new Permission("/p/" + s, "p", null, 0, 2, 1);
        ht.save(p);
        ht.save(new RolePermission(role.getId(), p.getId()));
        // a is saved after b but gets sort 1 against b's 2. The expected child order a then b
        // shows the tree is sorted by sort, not by insertion order.
        Menu root = menu("root" + s, null, app, 1), b = menu("b" + s, root.getId(), app, 2), a = menu("a" + s, root.getId(), app, 1);
        for (Menu m : List.of(root, b, a)) ht.save(new RoleMenu(role.getId(), m.getId()));

        Role r = roleCache.getRole(role.getId());
        assertEquals(p.getPath(), r.getPermissions().iterator().next().getPath());
        // Only root is top-level. a and b sit in its children, not in the top list.
        assertEquals(1, r.getMenus().size());
        assertEquals(List.of(a.getId(), b.getId()), r.getMenus().get(0).getChildren().stream().map(Menu::getId).toList());
        assertEquals(role.getId(), ((Role) redisTemplate.opsForHash().get("ROLE", role.getId())).getId());
        // An unknown role id yields null rather than an exception.
        assertNull(roleCache.getRole(IdUtil.fastSimpleUUID()));
        assertTrue(roleCache.getRole().stream().anyMatch(x -> role.getId().equals(x.getId())));

        // getRoleMenuMap keys the menu tree by application code. This role has menus in one
        // application only, so the map holds exactly one key.
        Map<String, Object> map = roleCache.getRoleMenuMap(role.getId());
        List<Menu> tree = (List<Menu>) map.get(app);
        assertEquals(Map.of(app, tree), map);
        assertEquals(root.getId(), tree.get(0).getId());
        assertEquals(List.of(a.getId(), b.getId()), tree.get(0).getChildren().stream().map(Menu::getId).toList());
        // A role with no menus gives an empty map, and in getRoleMenuList it gives an empty list.
        assertEquals(Map.of(), roleCache.getRoleMenuMap(IdUtil.fastSimpleUUID()));
        List<Menu> list = roleCache.getRoleMenuList(List.of(role.getId()), app);
        assertEquals(List.of(a.getId(), b.getId()), list.get(0).getChildren().stream().map(Menu::getId).toList());
        assertEquals(Collections.EMPTY_LIST, roleCache.getRoleMenuList(List.of(IdUtil.fastSimpleUUID()), app));

        role.setName("renamed" + s);
        ht.update(role);
        // ht.update bypasses the cache, so the old name is still served until synRole reloads
        // roles from the database.
        assertEquals("r" + s, roleCache.getRole(role.getId()).getName());
        roleCache.synRole();
        assertEquals("renamed" + s, roleCache.getRole(role.getId()).getName());
    }

    @Test
    void tagsCache() {
        PermissionTag tag = new PermissionTag("t" + IdUtil.fastSimpleUUID());
        ht.save(tag);
        // The first read of a tag also writes it into the PERMISSION_TAGS hash.
        assertEquals(tag.getName(), tagsCache.getTags(tag.getId()).getName());
        assertNotNull(redisTemplate.opsForHash().get("PERMISSION_TAGS", tag.getId()));
        tag.setName("cached");
        // saveTags changes the cached entry only. After delTags the reload returns a name other
        // than "cached", which shows the table kept the original name.
        tagsCache.saveTags(tag);
        assertEquals("cached", tagsCache.getTags(tag.getId()).getName());
        assertTrue(tagsCache.findTags().stream().anyMatch(t -> "cached".equals(t.getName()) && tag.getId().equals(t.getId())));
        tagsCache.delTags(tag.getId());
        assertNull(redisTemplate.opsForHash().get("PERMISSION_TAGS", tag.getId()));
        assertNotEquals("cached", tagsCache.getTags(tag.getId()).getName());
        // An unknown tag id yields null.
        assertNull(tagsCache.getTags(IdUtil.fastSimpleUUID()));
    }
}
