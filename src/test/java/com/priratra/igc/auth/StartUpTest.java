/*
 * Integration tests for startup work. LoadAuthEvent seeds auth rows and the admin user and caches
 * the permission map in Redis. PermissionService syncs permissions and runs initDB.
 * YitterIdAutoConfig registers this process's worker id in Redis. The Spring context and database
 * are shared with other test classes, so tests that change shared rows or settings restore them in
 * finally blocks or run in a rolled-back transaction.
 */
package com.priratra.igc.auth;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.util.IdUtil;
import com.github.yitter.contract.IdGeneratorOptions;
import com.priratra.igc.IgcTest;
import com.priratra.igc.auth.entity.Permission;
import com.priratra.igc.auth.event.LoadAuthEvent;
import com.priratra.igc.auth.service.PermissionService;
import com.priratra.igc.config.IgcProperties;
import com.priratra.igc.config.YitterIdAutoConfig;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.transaction.annotation.Transactional;

class StartUpTest extends IgcTest {
    @Autowired LoadAuthEvent loadAuthEvent;
    @Autowired PermissionService permissionService;
    @Autowired IgcProperties igcProperties;
    @Autowired YitterIdAutoConfig yitter;
    @Autowired ApplicationContext ctx;
    @Autowired RedisTemplate<Object, Object> redisTemplate;
    @Autowired StringRedisTemplate srt;

    /**
     * Row counts of the auth tables in a fixed order. An equal list before and after a rerun shows
     * that seeding added nothing the second time.
     */
    List<Long> counts() {
        return List.of("Application", "PermissionTag", "Permission", "Menu", "Role", "BaseUser", "RolePermission", "RoleMenu")
                .stream().map(e -> ht.fetchCount("select count(*) from " + e)).toList();
    }

    @Test
    void loadAuthSeedsOnceAndCachesPermissionMap() {
        assertEquals(44L, ht.fetchCount("select count(distinct path) from Permission where status = 1 and (path like '/auth%' or path = '/api/oss/policy')"));
        assertTrue(ht.fetchCount("select count(u) from BaseUser u join u.roles r where u.userName = 'admin' and r.code = 'super'") > 0);
        List<Long> before = counts();
        // The map is deleted first, so the map checked afterwards must come from rerunning the
        // handler.
        redisTemplate.delete("AUTH_PERMISSION_MAP");
        loadAuthEvent.onApplicationEvent(new ContextRefreshedEvent(ctx));
        assertEquals(before, counts());
        Map<Object, Object> map = redisTemplate.opsForHash().entries("AUTH_PERMISSION_MAP");
        assertEquals(permissionService.permissionHashMap(), map);
        // The map is keyed by path and holds a set of role codes. /auth/login has no entry.
        assertTrue(((Set<?>) map.get("/auth/role/list")).contains("super"));
        assertFalse(map.containsKey("/auth/login"));
    }

    @Test
    @Transactional
    void seedsAdminWithPasswordFromSetting() {
        String kept = igcProperties.getAdminPassword();
        // The bean is a shared singleton, so the old value is put back in finally. @Transactional
        // rolls back the status update and any rows initDB adds.
        igcProperties.setAdminPassword("0123456789ABCDEF0123456789ABCDEF");
        try {
            // initDB runs with every permission inactive. Exactly one admin row with the
            // configured password must then exist.
            ht.execute("update Permission set status = 0");
            permissionService.initDB();
            assertEquals(1L, ht.fetchCount("select count(*) from BaseUser where userName = 'admin' and password = ?0", igcProperties.getAdminPassword()));
        } finally {
            igcProperties.setAdminPassword(kept);
        }
    }

    @Test
    void syncPermissionAddsKnownPathsAndMarksVanished() {
        // Ids active beforehand are restored in finally, because syncPermission marks every path
        // it does not find with status 0.
        List<String> active = ht.findByHql("select id from Permission where status = 1");
        Permission gone = new Permission("/gone/" + IdUtil.fastSimpleUUID(), "gone", null, 0, 2, 1);
        ht.save(gone);
        try {
            // The random /gone/ path matches nothing in the application, so sync sets its status
            // to 0. /error is stored with permission type 1, and a second sync does not add a
            // duplicate row.
            permissionService.syncPermission();
            ht.restart();
            assertEquals(0, ht.get(Permission.class, gone.getId()).getStatus());
            Permission error = ht.findOne("from Permission where path = '/error'");
            assertEquals(1, error.getPermissionType());
            permissionService.syncPermission();
            assertEquals(1L, ht.fetchCount("select count(*) from Permission where path = '/error'"));
        } finally {
            if (!active.isEmpty()) ht.execute("update Permission set status = 1 where id in ?0", active);
        }
    }

    @Test
    void yitterWorkerIdRegisteredAndRemovedAtShutdown() {
        // While the application runs, the key WORK_ID_ITEM:<workerId> exists. destroy deletes it.
        String key = workKey();
        assertTrue(srt.hasKey(key));
        yitter.destroy();
        assertFalse(srt.hasKey(key));
        // With the WORK_ID counter at 63, init must assign an id below 63 and store it back in
        // WORK_ID. "WORK_ID_ITEM:" is 13 characters, so substring(13) is the id's digits.
        srt.opsForValue().set("WORK_ID", "63");
        yitter.init();
        assertEquals(srt.opsForValue().get("WORK_ID"), workKey().substring(13));
        assertTrue(srt.hasKey(workKey()) && Integer.parseInt(workKey().substring(13)) < 63);
    }

    @Test
    void idsCarryTheRegisteredWorkerIdWhichRefreshKeepsAlive() {
        IdGeneratorOptions o = options();
        Permission p = new Permission("/id/" + IdUtil.fastSimpleUUID(), "id", null, 0, 2, 0);
        ht.save(p);
        // The hex id is shifted right by SeqBitLength and masked to WorkerIdBitLength bits to
        // recover the worker id. For example, with 6 worker bits the mask is (1 << 6) - 1 = 63.
        assertEquals(o.WorkerId, (Long.parseLong(p.getId(), 16) >> o.SeqBitLength) & ((1 << o.WorkerIdBitLength) - 1));
        // The key's lifetime is cut to 30 s, so a TTL above 600 s afterwards can only come from
        // refresh.
        srt.expire(workKey(), Duration.ofSeconds(30));
        yitter.refresh();
        assertTrue(srt.getExpire(workKey()) > 600);
    }

    IdGeneratorOptions options() {
        // options is read by reflection from the private field named options.
        return (IdGeneratorOptions) ReflectionTestUtils.getField(yitter, "options");
    }

    String workKey() {
        return "WORK_ID_ITEM:" + options().WorkerId;
    }
}
