/*
 * Gives subclasses builders that persist users, plots, devices and delivery records filled with
 * random values, plus a delivery payload builder. It also offers raw SQL helpers for single rows,
 * counts and table checks, and a Kafka probe that waits for a record containing some text. The
 * builders return the saved entity or id, so tests can chain them: a user and a plot first, then a
 * device, then a payload or record that refers to them.
 */
package com.priratra.igc.service;

import cn.hutool.core.util.RandomUtil;
import com.priratra.igc.IgcTest;
import com.priratra.igc.auth.entity.BaseUser;
import com.priratra.igc.entity.DeliveryRecord;
import com.priratra.igc.entity.RubbishDevice;
import com.priratra.igc.entity.plot.Plot;
import com.priratra.igc.vos.DeliveryVo;
import java.math.BigInteger;
import java.time.Duration;
import java.util.*;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.springframework.beans.factory.annotation.Autowired;

/** Shared fixtures of the delivery, points and statistics tests. */
abstract class DeliveryFixtures extends IgcTest {
    @Autowired DeliveryService ds;
    @Autowired MerchantDeliveryRecordService ms;
    @Autowired GoldRecordService gs;
    @Autowired StatisticsService ss;
    @Autowired PlotService ps;

    /**
     * Ten random characters, used as suffixes that keep names, codes and ids unique.
     */
    static String rnd() { return RandomUtil.randomString(10); }

    String user() {
        BaseUser u = new BaseUser();
        u.setUserName("u" + rnd());
        u.setPhone("139" + RandomUtil.randomNumbers(8));
        String id = (String) ht.save(u);
        // Adds a t_user row under the same id, with drop count, drop weight, gold and locked gold
        // all set to zero.
        ht.executeBySql("insert into t_user (id, dropNum, dropWeight, gold, lockGold) values (?0, 0, 0, 0, 0)", id);
        return id;
    }

    Plot plot() {
        Plot p = new Plot();
        p.setName("plot" + rnd());
        p.setAddress("addr" + rnd());
        p.setPlotCode("pc" + rnd());
        ht.save(p);
        return p;
    }

    RubbishDevice device(Boolean goldGet, String typeId, String addressId) {
        RubbishDevice d = new RubbishDevice();
        // The id also serves as the device number.
        d.setId("dev" + rnd());
        d.setDeviceNo(d.getId());
        d.setLocationRemark("loc" + rnd());
        d.setGoldGet(goldGet);
        d.setDeviceTypeId(typeId);
        d.setBelongAddressId(addressId);
        ht.save(d);
        return d;
    }

    DeliveryVo vo(String user, String plot, RubbishDevice d, String type, String weight) {
        DeliveryVo v = new DeliveryVo();
        v.setUserId(user);
        v.setPlotId(plot);
        v.setRubbishDeviceId(d.getId());
        v.setRubbishTypeId(type);
        v.setWeight(weight);
        v.setRubbishBinId("bin" + rnd());
        v.setRubbishBinNo("3");
        // The time is the current epoch milliseconds, and the bin number is fixed while the bin id
        // is random.
        v.setTime(System.currentTimeMillis());
        return v;
    }

    DeliveryRecord rec(String userId, String plotId, String type, int weight) {
        DeliveryRecord r = new DeliveryRecord();
        r.setUserId(userId);
        r.setPlotId(plotId);
        r.setRubbishTypeId(type);
        r.setWeight(weight);
        r.setRealWeight(weight);
        r.setUserName("n" + userId);
        r.setUserPhone("p" + userId);
        r.setRubbishDeviceId("dev" + plotId);
        r.setRubbishDeviceBinId("bin" + plotId);
        // Real weight equals weight, and the user name, phone, device id and bin id are derived
        // from the given ids so tests can predict them; the record is saved through the delivery
        // service, not through ht.
        ds.save(r);
        return r;
    }

    Map<String, Object> row(String sql, Object... p) {
        List<Map<String, Object>> l = ht.findBySql(sql, p);
        if (l.isEmpty()) return null;
        // BigInteger columns become long so assertions can compare them with long literals, and a
        // query with no rows yields null.
        l.get(0).replaceAll((k, v) -> v instanceof BigInteger ? ((BigInteger) v).longValue() : v);
        return l.get(0);
    }

    long num(String sql, Object... p) { return ht.fetchCountBySql(sql, p); }

    boolean hasTable(String name) {
        // True only when the table exists in the current schema.
        return num("select count(*) from information_schema.tables where table_schema = database() and table_name = ?0", name) == 1;
    }

    static boolean kafka(String topic, String text) {
        Properties p = new Properties();
        p.put("bootstrap.servers", "127.0.0.1:9092");
        // A new group id on each call, with the earliest offset reset, makes every probe read the
        // topic from its start.
        p.put("group.id", "t6-" + rnd());
        p.put("auto.offset.reset", "earliest");
        try (KafkaConsumer<String, String> c = new KafkaConsumer<>(p, new StringDeserializer(), new StringDeserializer())) {
            c.subscribe(List.of(topic));
            // Polls in 500 ms rounds for up to 20 seconds and returns true on the first record
            // whose value contains the text.
            for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; )
                for (ConsumerRecord<String, String> r : c.poll(Duration.ofMillis(500))) if (r.value().contains(text)) return true;
        }
        return false;
    }
}
