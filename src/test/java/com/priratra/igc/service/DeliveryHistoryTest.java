/*
 * Checks three repair jobs, resertData, resertUseData and resertType, for the delivery service and
 * for the merchant delivery service, against record tables split by month. Each test runs its
 * scenario twice, once per service. It writes rows straight into the month table that a record id
 * points to, calls the job, then polls until the expected rows appear, so results may land after
 * the call returns.
 */
package com.priratra.igc.service;

import com.priratra.igc.entity.DeliveryRecordDay;
import com.priratra.igc.entity.MerchantDeliveryRecordDay;
import com.priratra.igc.entity.RubbishType;
import com.xframe.core.utils.DateUtils;
import com.xframe.core.vriables.DateStyle;
import java.util.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.*;

/** resertData, resertUseData and resertType of DeliveryService and MerchantDeliveryRecordService over 2019-11 .. 2021-07. */
class DeliveryHistoryTest extends DeliveryFixtures {

    /**
     * Runs once before the tests. It creates one month table per service for every month from
     * 2019-11 through 2021-08 inclusive, 22 months each, because the loop stops only once m passes
     * 2021-08. The 2021-08 table lets resertType store a row outside its range.
     */
    @BeforeAll
    static void historyTables(@Autowired DeliveryService ds, @Autowired MerchantDeliveryRecordService ms) {
        for (Date m = DateUtils.StringToDate("2019-11", DateStyle.YYYY_MM); !m.after(DateUtils.StringToDate("2021-08", DateStyle.YYYY_MM)); m = DateUtils.addMonth(m, 1)) {
            ds.createTable(ds.getTableName(m));
            ms.createTable(ms.getTableName(m));
        }
    }

    /**
     * Inserts a raw row and returns its id, which is rnd() followed by the yyMM taken from time,
     * so "2020-06-03 10:00" gives the suffix 2006. The table suffix is read from index 10 on, so
     * it is that yyMM only when rnd() yields ten characters. A null real leaves realWeight null.
     */
    String ins(boolean m, String time, String user, String type, int weight, Integer real) {
        String id = rnd() + time.substring(2, 4) + time.substring(5, 7);
        ht.executeBySql("insert into " + (m ? "m_merchant_delivery_record_" : "t_delivery_record_") + id.substring(10)
                + " (id, createTime, userId, rubbishTypeId, weight, realWeight) values (?0, ?1, ?2, ?3, ?4, ?5)",
                id, DateUtils.StringToDate(time, DateStyle.YYYY_MM_DD_HH_MM), user, type, weight, real);
        return id;
    }

    /**
     * Reads back weight and realWeight from the month table named by the id's suffix, chosen the
     * same way ins chose it.
     */
    Map<String, Object> get(boolean m, String id) {
        return row("select weight, realWeight from " + (m ? "m_merchant_delivery_record_" : "t_delivery_record_") + id.substring(10) + " where id = ?0", id);
    }

    /**
     * Maps a missing value to -1, so the polling conditions compare a number instead of failing on
     * null.
     */
    static int i(Object o) { return o == null ? -1 : ((Number) o).intValue(); }

    @Test
    void resertData() throws Exception {
        // false drives the delivery service and true the merchant service, each with its own table
        // prefix.
        for (boolean m : new boolean[]{false, true}) {
            String u = rnd();
            // Four cases spread over three month tables: an oversized weight, a row without
            // realWeight, a zero weight, and a normal row that must stay as it is.
            String high = ins(m, "2020-06-03 10:00", u, "youhai", 9999, 9999), noReal = ins(m, "2019-11-03 10:00", u, "kehuishou", 800, null),
                    zero = ins(m, "2021-07-03 10:00", u, "yifu", 0, null), ok = ins(m, "2020-06-03 11:00", u, "qita", 4000, 4500);
            if (m) ms.resertData(); else ds.resertData();
            // Waits until the job has pulled the 9999 row below 2000, filled the missing
            // realWeight with 800 and given the zero row a realWeight.
            await(() -> i(get(m, high).get("weight")) < 2000 && i(get(m, noReal).get("realWeight")) == 800 && get(m, zero).get("realWeight") != null);
            // After the repair, the oversized row and the zero row both carry a realWeight equal
            // to their weight.
            assertEquals(get(m, high).get("weight"), get(m, high).get("realWeight"));
            assertEquals(get(m, zero).get("weight"), get(m, zero).get("realWeight"));
            assertTrue(i(get(m, zero).get("weight")) < 10000);
            // The missing realWeight is copied from weight, so both values become 800.
            assertEquals(Map.of("weight", 800, "realWeight", 800), get(m, noReal));
            // A row that already has a sane weight and realWeight keeps 4000 against 4500.
            assertEquals(Map.of("weight", 4000, "realWeight", 4500), get(m, ok));
        }
    }

    @Test
    void resertUseData() throws Exception {
        for (boolean m : new boolean[]{false, true}) {
            String u = rnd();
            // Two rows fall on 2020-06-15, one of them at 23:59. The rows at 2020-06-16 00:00 and
            // 2020-06-14 23:59 sit just outside that day.
            ins(m, "2020-06-15 10:00", u, "qita", 100, 100);
            ins(m, "2020-06-15 23:59", u, "yifu", 250, 250);
            ins(m, "2020-06-16 00:00", u, "qita", 999, 999);
            ins(m, "2020-06-14 23:59", u, "qita", 999, 999);
            Object day;
            if (m) {
                MerchantDeliveryRecordDay d = new MerchantDeliveryRecordDay();
                // The day row starts at weight 1 and num 2, so the test can tell a recount from an
                // increment.
                d.setUserId(u); d.setDay("2020-06-15"); d.setWeight(1); d.setNum(2);
                day = d;
            } else {
                DeliveryRecordDay d = new DeliveryRecordDay();
                d.setUserId(u); d.setDay("2020-06-15"); d.setWeight(1); d.setNum(2);
                day = d;
            }
            String id = (String) ht.save(day);
            String table = m ? "m_merchant_delivery_record_day" : "t_delivery_record_day";
            if (m) ms.resertUseData(); else ds.resertUseData();
            // Expects 350 = 100 + 250: the rows from the neighbouring days and the stale weight 1
            // are not counted.
            await(() -> i(row("select weight from " + table + " where id = ?0", id).get("weight")) == 350);
        }
    }

    @Test
    void resertType() throws Exception {
        for (boolean m : new boolean[]{false, true}) {
            RubbishType t = new RubbishType();
            t.setId("rt" + rnd());
            t.setName("type" + rnd());
            ht.save(t);
            String u = rnd();
            // The rows span the first and the last month in range, plus 2021-08 outside it. The
            // expected total of 600 is 100 + 300 + 200, so the -5 row, the 999 row from 2021-08
            // and the 77 row add nothing.
            ins(m, "2019-11-01 00:00", u, t.getId(), 100, 100);
            ins(m, "2020-03-05 08:00", u, t.getId(), 300, 300);
            ins(m, "2021-07-31 23:00", u, t.getId(), 200, 200);
            ins(m, "2021-07-31 23:00", u, t.getId(), -5, 0);
            ins(m, "2021-08-01 09:00", u, t.getId(), 999, 999);
            // Written to the other service's table family for the same type, to check that each
            // service sums only its own tables.
            ins(!m, "2020-03-05 08:00", u, t.getId(), 77, 77);
            if (m) ms.resertType(); else ds.resertType();
            await(() -> Long.valueOf(600).equals(ht.get(RubbishType.class, t.getId()).getTotalWeight()));
        }
    }
}
