/*
 * On the root application context's refresh, sets up the permission module: it asks
 * PermissionService to initialise permission data, then makes PermissionProvider reload
 * permissions if it holds none.
 */
package com.priratra.igc.auth.event;

import com.priratra.igc.auth.PermissionProvider;
import com.priratra.igc.auth.service.PermissionService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

@Component
public class LoadAuthEvent implements ApplicationListener<ContextRefreshedEvent> {
    private static final Logger log = LoggerFactory.getLogger(LoadAuthEvent.class);

    @Autowired
    private PermissionService permissionService;

    @Autowired
    private PermissionProvider permissionProvider;


    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        // Spring publishes ContextRefreshedEvent for every context that refreshes, child contexts
        // included, so checking for a missing parent keeps the setup to the root context.
        if (null == event.getApplicationContext().getParent()) {
            log.info("==================初始化权限模块================");
            // 初始化权限数据
            permissionService.initDB();
            // 权限为空时刷新权限
            if (null == permissionProvider.getPermission() || permissionProvider.getPermission().isEmpty()) {
                // A reload happens only when the provider returns null or an empty collection, so
                // permissions already loaded stay as they are.
                permissionProvider.refreshPermission();
            }
        }
    }
}
