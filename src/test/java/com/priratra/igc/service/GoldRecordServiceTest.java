/*
 * Exercises points records. Records are saved into month-suffixed tables, and resident and
 * merchant deliveries are converted into points under a cap of 30 per user or merchant. That cap
 * is tracked in Redis hashes that pointZero and merchantPointZero clear. Reads run across month
 * tables with a one-year limit, and init copies old records into their month tables. Users, plots,
 * deliveries and the row and await helpers come from DeliveryFixtures.
 */
package com.priratra.igc.service;

import cn.hutool.core.date.DateUtil;
import com.priratra.igc.entity.DeliveryRecord;
import com.priratra.igc.entity.MerchantDeliveryRecord;
import com.priratra.igc.entity.merchant.MerchantManage;
import com.priratra.igc.entity.sys.GoldRecord;
import com.xframe.core.exception.BsErr;
import com.xframe.core.model.PageData;
import com.xframe.core.model.PageQuery;
import com.xframe.core.utils.DateUtils;
import com.xframe.core.vriables.DateStyle;
import java.util.*;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

import static org.junit.jupiter.api.Assertions.*;

class GoldRecordServiceTest extends DeliveryFixtures {

    /**
     * Reads the cap counters directly from the PEOPLE_MAX_POINT and MERCHANT_MAX_POINT hashes.
     */
    @Autowired RedisTemplate<Object, Object> redisTemplate;

    /**
     * Saves a record with amount weight/100 by integer division (1234 gives 12) and fromType 2. A
     * null time leaves the month to the service, and the random remark lets a read-back be matched
     * to this record.
     */
    GoldRecord gold(String user, String merchant, Date time, int weight) {
        GoldRecord g = new GoldRecord();
        g.setUserId(user);
        g.setExt1(merchant);
        g.setCreateTime(time);
        g.setAmount(weight / 100);
        g.setTransWeight(weight);
        g.setFromType(2);
        g.setRemark("r" + rnd());
        gs.save(g);
        return g;
    }

    /**
     * Finds the points record written for a delivery through its refId; amount is compared as a
     * long, hence the casts and L suffixes below.
     */
    Map<String, Object> byRef(String refId) { return row("select amount, remark, transWeight from " + gs.getTable() + " where refId = ?0", refId); }

    @Test
    void saveAndGetById() {
        GoldRecord g = gold(rnd(), null, null, 1234);
        // Ids end with the yyMM of the record's month, the current one when no time was given. A
        // record dated last month is still found by getById from its id alone.
        assertTrue(g.getId().endsWith(DateUtils.DateToString(new Date(), "yyMM")));
        GoldRecord got = gs.getById(g.getId());
        assertEquals(List.of(12L, 1234, g.getRemark(), 2), List.of(got.getAmount(), got.getTransWeight(), got.getRemark(), got.getFromType()));
        // An id that matches no stored record returns null rather than throwing.
        assertNull(gs.getById("abcdef12ab"));
        Date lastMonth = DateUtils.addMonth(new Date(), -1);
        g = gold(rnd(), null, lastMonth, 500);
        assertTrue(g.getId().endsWith(DateUtils.DateToString(lastMonth, "yyMM")));
        assertEquals(g.getRemark(), gs.getById(g.getId()).getRemark());
    }

    @Test
    void transGold() {
        String user = user(), plot = plot().getId();
        // Each pair is weight, then expected points. 1249 gives 12 and 1250 gives 13, so
        // weight/100 is rounded half up. After 12+13=25, 1000 is cut to the 5 left under the cap
        // of 30, and 500 gets 0 with the over-limit remark.
        int[][] cases = {{1249, 12}, {1250, 13}, {1000, 5}, {500, 0}};
        List<String> ids = new ArrayList<>();
        for (int[] c : cases) {
            DeliveryRecord r = rec(user, plot, "qita", c[0]);
            gs.transGold(r, true);
            ids.add(r.getId());
            assertEquals(List.of((long) c[1], c[0]), List.of(byRef(r.getId()).get("amount"), byRef(r.getId()).get("transWeight")));
            // Each conversion marks the delivery as converted, even when the cap leaves it zero
            // points.
            assertTrue(ds.get(r.getId()).getHasTransGold());
        }
        assertEquals("此次投放+12积分", byRef(ids.get(0)).get("remark"));
        assertEquals("积分获得超过最大限制，此次投放+5积分", byRef(ids.get(2)).get("remark"));
        assertEquals("积分获得超过最大限制，此次投放+0积分", byRef(ids.get(3)).get("remark"));
        DeliveryRecord r = rec(user, plot, "qita", 1000);
        // false means the device gives no points: a zero record with its own remark is still
        // written, and the counter does not move.
        gs.transGold(r, false);
        assertEquals(List.of(0L, "当前设备不发放积分"), List.of(byRef(r.getId()).get("amount"), byRef(r.getId()).get("remark")));
        // Both the Redis counter and the user's gold total stop at the cap of 30.
        assertEquals(30L, redisTemplate.opsForHash().get("PEOPLE_MAX_POINT", user));
        assertEquals(30L, row("select gold from t_user where id = ?0", user).get("gold"));
        // Clearing the counters removes the user's entry, so the next 1000 earns its full 10
        // points again.
        gs.pointZero();
        assertNull(redisTemplate.opsForHash().get("PEOPLE_MAX_POINT", user));
        r = rec(user, plot, "qita", 1000);
        gs.transGold(r, true);
        assertEquals(List.of(10L, "此次投放+10积分"), List.of(byRef(r.getId()).get("amount"), byRef(r.getId()).get("remark")));
    }

    @Test
    void transGoldMerchant() {
        MerchantManage mm = new MerchantManage();
        mm.setMerchantName("shop" + rnd());
        ht.save(mm);
        // Each row is weight, expected points, expected carried weight; the numbers fit 300 weight
        // per point with the rest carried. 700 gives 2 and leaves 100. 100+250=350 gives 1 and
        // leaves 50. 9050 would give 30, but only 27 remain under the cap, leaving 50. 650 gives 0
        // at the cap and still leaves 50.
        int[][] cases = {{700, 2, 100}, {250, 1, 50}, {9000, 27, 50}, {600, 0, 50}};
        int total = 0;
        for (int[] c : cases) {
            MerchantDeliveryRecord r = new MerchantDeliveryRecord();
            r.setMerchantId(mm.getId());
            r.setUserId("u" + rnd());
            r.setRubbishTypeId("qita");
            r.setWeight(c[0]);
            ms.save(r);
            gs.transGoldMerchant(r, true);
            assertEquals((long) c[1], byRef(r.getId()).get("amount"));
            MerchantManage m = ht.get(MerchantManage.class, mm.getId());
            // total is the running sum of all weights; totalWeight must equal it after each
            // delivery, whatever points were given.
            assertEquals(List.of(c[2], total += c[0]), List.of(m.getToTransWeight(), m.getTotalWeight()));
            assertEquals(1, row("select hasTransGold from " + ms.getTableName(new Date()) + " where id = ?0", r.getId()).get("hasTransGold"));
        }
        // Finds the 600 delivery by merchant and weight in the current month's table to check its
        // over-limit remark.
        assertEquals("积分获得超过最大限制，此次投放+0积分", byRef(row("select id from " + ms.getTableName(new Date()) + " where merchantId = ?0 and weight = 600", mm.getId()).get("id").toString()).get("remark"));
        assertEquals(30L, redisTemplate.opsForHash().get("MERCHANT_MAX_POINT", mm.getId()));
        assertEquals(30L, ht.get(MerchantManage.class, mm.getId()).getGold());
        gs.merchantPointZero();
        assertNull(redisTemplate.opsForHash().get("MERCHANT_MAX_POINT", mm.getId()));
        MerchantDeliveryRecord r = new MerchantDeliveryRecord();
        r.setMerchantId(mm.getId());
        r.setWeight(260);
        ms.save(r);
        // With points off the carry still moves, 50+260=310 leaving 10, while gold stays at 30.
        gs.transGoldMerchant(r, false);
        assertEquals(List.of(0L, "当前设备不发放积分"), List.of(byRef(r.getId()).get("amount"), byRef(r.getId()).get("remark")));
        assertEquals(List.of(30L, 10), List.of(ht.get(MerchantManage.class, mm.getId()).getGold(), ht.get(MerchantManage.class, mm.getId()).getToTransWeight()));
    }

    /**
     * Records span four months, plus one of another user. From the start of two months back until
     * now the user has a, b and c, newest first; the three-month-old record is out of range. For
     * the merchant, findList2 sums a, b and e to 100+200+500=800 over 3 rows; c has no merchant.
     */
    @Test
    void findListOverMonths() throws BsErr {
        String user = rnd(), merchant = rnd();
        Date now = new Date(), m1 = DateUtils.addMonth(now, -1), m2 = DateUtils.addMonth(now, -2);
        GoldRecord a = gold(user, merchant, now, 100), b = gold(user, merchant, m1, 200), c = gold(user, null, m2, 300);
        gold(user, merchant, DateUtils.addMonth(now, -3), 400);
        GoldRecord e = gold(rnd(), merchant, m1, 500);
        PageQuery pq = new PageQuery();
        Date beg = DateUtil.beginOfMonth(m2).toJdkDate(), end = new Date();
        PageData<Map<String, Object>> page = gs.findList(pq, beg, end, user);
        assertEquals(3, page.getTotalCount());
        assertEquals(List.of(a.getId(), b.getId(), c.getId()), ids(page.getData()));
        // With two per page, page 2 holds only the third record, c.
        pq.setPageSize(2);
        pq.setCurrentPage(2);
        assertEquals(List.of(c.getId()), ids(gs.findList(pq, beg, end, user).getData()));
        assertEquals(List.of(a.getId()), ids(gs.findList(new PageQuery(), DateUtil.beginOfMonth(now).toJdkDate(), end, user).getData()));
        HashMap<String, Object> m = gs.findList2(new PageQuery(), beg, end, merchant);
        assertEquals(List.of(800L, 3L), List.of(m.get("totalWeight"), m.get("totalCount")));
        assertEquals(Set.of(a.getId(), b.getId(), e.getId()), new HashSet<>(ids(((PageData<Map<String, Object>>) m.get("pageData")).getData())));
        assertEquals(0L, gs.findList2(new PageQuery(), beg, end, "none" + rnd()).get("totalWeight"));
        // Twelve months before the start of this month is past the one-year limit, so both queries
        // refuse with the same message.
        Date longAgo = DateUtils.addMonth(DateUtil.beginOfMonth(now).toJdkDate(), -12);
        assertEquals("最多只能查询近一年的数据", assertThrows(BsErr.class, () -> gs.findList(pq, longAgo, end, user)).getMessage());
        assertEquals("最多只能查询近一年的数据", assertThrows(BsErr.class, () -> gs.findList2(pq, DateUtils.StringToDate("2001-01", DateStyle.YYYY_MM), end, merchant)).getMessage());
        // From the start of eleven months back until now, the range covers twelve month tables.
        assertEquals(12, gs.getAnyTable(DateUtils.addMonth(longAgo, 1), end).size());
    }

    /**
     * Keeps row order, so the asserts above also check newest-first sorting.
     */
    static List<Object> ids(List<Map<String, Object>> l) {
        List<Object> r = new ArrayList<>();
        l.forEach(x -> r.add(x.get("id")));
        return r;
    }

    /**
     * A record saved through ht.save, rather than the month-aware save, must be copied by init
     * into its month's table, with oldId pointing back to it. The copy runs asynchronously, hence
     * the await before reading.
     */
    @Test
    void initCopiesOldRecordsIntoTheirMonthTables() throws Exception {
        GoldRecord old = new GoldRecord();
        old.setId("old" + rnd());
        old.setUserId(rnd());
        old.setAmount(7);
        old.setCreateTime(DateUtils.StringToDate("2021-05-10", DateStyle.YYYY_MM_DD));
        ht.save(old);
        gs.init();
        await(() -> row("select * from t_gold_record_2105 where oldId = ?0", old.getId()) != null);
        Map<String, Object> r = row("select * from t_gold_record_2105 where oldId = ?0", old.getId());
        assertEquals(List.of(7L, old.getUserId()), List.of(r.get("amount"), r.get("userId")));
        // The copy gets a new id that carries that month's yyMM suffix.
        assertTrue(r.get("id").toString().endsWith("2105"));
    }
}
