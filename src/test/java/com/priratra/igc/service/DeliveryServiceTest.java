/*
 * Tests the delivery record service in four areas: month tables made at application start, month
 * tables made by scheduled tasks, saving, reading and updating a record, and the paged query with
 * its filters and sort rules. Records are created through the shared fixtures and checked with raw
 * SQL against the real month tables.
 */
package com.priratra.igc.service;

import cn.hutool.core.date.DateUtil;
import com.priratra.igc.entity.DeliveryRecord;
import com.priratra.igc.entity.sys.GoldRecord;
import com.xframe.core.ht.pojo.QP;
import com.xframe.core.utils.DateUtils;
import java.time.Duration;
import java.util.*;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.scheduling.config.ScheduledTaskHolder;

import static org.junit.jupiter.api.Assertions.*;

class DeliveryServiceTest extends DeliveryFixtures {

    /**
     * Used to publish ApplicationReadyEvent again, so the start-up table creation runs inside the
     * test.
     */
    @Autowired ConfigurableApplicationContext ctx;
    /**
     * Holds the registered scheduled tasks. The test runs the createTable ones directly instead of
     * waiting for their schedule.
     */
    @Autowired ScheduledTaskHolder scheduled;

    @Test
    void monthTablesAreMadeAtStartAndNextMonthsOnSchedule() {
        Date next = DateUtils.addMonth(new Date(), 1);
        List<String> now = List.of(ds.getTableName(new Date()), ms.getTableName(new Date()), gs.getTable());
        // Moves the three current-month tables aside so the start event has to create them anew.
        // The finally block puts them back.
        now.forEach(t -> ht.executeBySql("rename table " + t + " to " + t + "_kept"));
        try {
            ctx.publishEvent(new ApplicationReadyEvent(new SpringApplication(), new String[0], ctx, Duration.ZERO));
            // Writing a delivery and a gold record into the recreated tables proves they exist and
            // can be used.
            DeliveryRecord r = rec("u" + rnd(), "p" + rnd(), "qita", 5);
            GoldRecord g = new GoldRecord();
            g.setAmount(1);
            gs.save(g);
            assertEquals(5, ds.get(r.getId()).getWeight());
            assertEquals(1, gs.getById(g.getId()).getAmount());
        } finally {
            // The recreated tables are dropped first, because renaming the kept tables back would
            // otherwise clash with their names.
            now.forEach(t -> ht.executeBySql("drop table " + t));
            now.forEach(t -> ht.executeBySql("rename table " + t + "_kept to " + t));
        }
        // Drops next month's tables so the check below depends only on the scheduled tasks.
        for (String t : List.of(ds.getTableName(next), ms.getTableName(next), gs.getTable(next))) ht.executeBySql("drop table if exists " + t);
        // Picks tasks whose runnable's toString ends in .createTable and runs them synchronously
        // on this thread.
        scheduled.getScheduledTasks().stream().map(t -> t.getTask().getRunnable()).filter(t -> t.toString().endsWith(".createTable")).forEach(Runnable::run);
        assertTrue(hasTable(ds.getTableName(next)) && hasTable(ms.getTableName(next)) && hasTable(gs.getTable(next)));
    }

    @Test
    void saveGetUpdate() {
        DeliveryRecord r = rec("u" + rnd(), "p" + rnd(), "qita", 321);
        // Ids end with the yyMM of the month they were created in, which is how a record finds its
        // month table.
        assertTrue(r.getId().endsWith(DateUtils.DateToString(new Date(), "yyMM")));
        DeliveryRecord got = ds.get(r.getId());
        assertEquals(321, got.getWeight());
        assertEquals(r.getUserId(), got.getUserId());
        // bxt1 starts false. The update must persist both the flag and ext2.
        assertFalse(got.getBxt1());
        got.setBxt1(true);
        got.setExt2("合格");
        ds.update(got);
        got = ds.get(r.getId());
        assertTrue(got.getBxt1());
        assertEquals("合格", got.getExt2());
    }

    /**
     * Builds the service's query object and runs it for the first page of 50 rows, returning the
     * raw row maps.
     */
    List<Map<String, Object>> page(String plot, String phone, String name, String type, Date beg, Date end, String dev, String bin, String asc, String desc) {
        QP qp = ds.page(plot, phone, name, type, beg, end, dev, bin, asc, desc);
        return ht.searchBySql(1, 50, qp).getData();
    }

    @Test
    void page() {
        String plot = "p" + rnd(), u1 = "a" + rnd(), u2 = "b" + rnd();
        DeliveryRecord a = rec(u1, plot, "qita", 500), b = rec(u2, plot, "yifu", 200), c = rec(u1, plot, "qita", 300);
        // A zero-weight record is saved but must not appear in any result below.
        rec(u1, plot, "qita", 0);
        DeliveryRecord other = rec(u1, "p" + rnd(), "qita", 100);
        Date beg = DateUtil.beginOfDay(new Date()), end = new Date(System.currentTimeMillis() + 60000);
        List<Map<String, Object>> l = page(plot, null, null, null, null, null, null, null, null, null);
        // The default order is newest first, so c, b, a. The record from the other plot is left
        // out.
        assertEquals(List.of(c.getId(), b.getId(), a.getId()), ids(l));
        assertEquals("p" + u2, l.get(1).get("phone"));
        // The phone filter matches a fragment of the number. Only b's user fits, within the window
        // from the start of today to one minute ahead.
        assertEquals(List.of(b.getId()), ids(page(plot, u2.substring(2), null, null, beg, end, null, null, null, null)));
        assertEquals(List.of(c.getId(), a.getId()), ids(page(plot, null, "n" + u1, "qita", beg, end, "dev" + plot, "bin" + plot, null, null)));
        // With no plot given, the device filter alone narrows the result to the record from the
        // other plot.
        assertEquals(List.of(other.getId()), ids(page(null, null, "n" + u1, null, beg, end, "dev" + other.getPlotId(), null, null, null)));
        // A start time one minute in the future leaves nothing.
        assertTrue(page(plot, null, null, null, end, null, null, null, null, null).isEmpty());
        assertTrue(page(plot, null, null, "youhai", null, null, null, null, null, null).isEmpty());
        // A sort value with spaces and trailing text still sorts ascending by weight: b 200, c
        // 300, a 500.
        assertEquals(List.of(b.getId(), c.getId(), a.getId()), ids(page(plot, null, null, null, null, null, null, null, " weight , 1;drop table t_plot", null)));
        // Sorting descending by weight gives a 500, c 300, b 200.
        assertEquals(List.of(a.getId(), c.getId(), b.getId()), ids(page(plot, null, null, null, null, null, null, null, null, "weight,t1.id)")));
        ht.executeBySql("update " + ds.getTableName(new Date()) + " set hasProblem = 1 where id = ?0", a.getId());
        // Rows flagged hasProblem are dropped from the page.
        assertEquals(List.of(c.getId(), b.getId()), ids(page(plot, null, null, null, null, null, null, null, null, null)));
    }

    /**
     * Collects the id column in row order, so that order can be asserted.
     */
    static List<Object> ids(List<Map<String, Object>> l) {
        List<Object> r = new ArrayList<>();
        l.forEach(m -> r.add(m.get("id")));
        return r;
    }
}
