/*
 * Boots the Spring application over this program's packages and the shared core packages, with
 * async methods, caching and scheduling turned on. While the context is being built, initTools
 * copies configuration into the static fields of three utility classes and creates the SMS client.
 * When the application reports ready, initTables makes sure the current month's split tables
 * exist. The three injected services are used only for that table setup.
 */
package com.priratra.igc;

import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.profile.DefaultProfile;
import com.priratra.igc.service.DeliveryService;
import com.priratra.igc.service.GoldRecordService;
import com.priratra.igc.service.MerchantDeliveryRecordService;
import com.priratra.igc.util.EMQUtil;
import com.priratra.igc.util.MsnTool;
import com.priratra.igc.util.QuartUtil;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Entities and beans are scanned in the core packages too, so the base entities and shared beans
 * from there are mapped and injected alongside this program's own.
 */
@EntityScan({"com.priratra.igc", "com.xframe.core"})
@EnableAsync
@EnableCaching
@EnableScheduling
@SpringBootApplication(scanBasePackages = {"com.priratra.igc", "com.xframe.core"})
public class IgcApplication {

    @Autowired
    private GoldRecordService goldRecordService;

    @Autowired
    private DeliveryService deliveryService;

    @Autowired
    private MerchantDeliveryRecordService merchantDeliveryRecordService;

    public static void main(String[] args) {
        SpringApplication.run(IgcApplication.class, args);
    }

    /**
     * 静态工具类的配置
     */
    @Autowired
    void initTools(@Value("${emq.address}") String emqAddress, @Value("${emq.basic}") String emqBasic, @Value("${quartz.url}") String quartzUrl,
                   @Value("${aliyun.sms.region}") String smsRegion, @Value("${aliyun.sms.access-key}") String smsKey, @Value("${aliyun.sms.access-secret}") String smsSecret) {
        // Spring calls this injected method once, while it creates this bean. Until then the
        // static fields keep their defaults, so any static use of these utilities earlier in
        // startup finds no address, URL or client.
        EMQUtil.address = emqAddress;
        EMQUtil.basic = emqBasic;
        QuartUtil.url = quartzUrl;
        // One SMS client is built from the region, key and secret and shared through a static
        // field, replacing any client set before.
        MsnTool.acsClient = new DefaultAcsClient(DefaultProfile.getProfile(smsRegion, smsKey, smsSecret));
    }

    /**
     * 启动后建好截至本月的分表，下月的由各 createTable() 定时建好
     */
    @EventListener(ApplicationReadyEvent.class)
    void initTables() {
        // This runs only after the context has fully started, so the services and their data
        // source are ready to use.
        goldRecordService.initTable();
        // The table name is derived from today's date, so every restart within the same month
        // passes the same name to createTable again.
        deliveryService.createTable(deliveryService.getTableName(new Date()));
        merchantDeliveryRecordService.createTable(merchantDeliveryRecordService.getTableName(new Date()));
    }
}
