/*
 * Checks how StatisticsService takes in deliveries. saveDelivery writes a row to the date-named
 * table from ds.getTableName, raises the user's dropNum, dropWeight and gold, writes a gold record
 * keyed by the delivery id, adds to the status 1 t_current_statistic row, stores the end picture
 * and emits kafka messages. saveDeliveryMerchant writes to ms's table and credits merchants;
 * rubbishHouseStatics and updateRecord count records already saved.
 */
package com.priratra.igc.service;

import com.priratra.igc.entity.CarManage;
import com.priratra.igc.entity.DeliveryRecord;
import com.priratra.igc.entity.RubbishDevice;
import com.priratra.igc.entity.merchant.MerchantManage;
import com.priratra.igc.entity.merchant.MerchantPeople;
import com.priratra.igc.entity.plot.Plot;
import com.priratra.igc.entity.statis.CurrentStatistic;
import com.priratra.igc.vos.DeliveryVo;
import com.priratra.igc.vos.MerchantDeliveryVo;
import java.util.*;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** StatisticsService: a delivery from a device is recorded, counted, turned into points and sent on. */
class StatisticsIntakeTest extends DeliveryFixtures {

    /**
     * Finds today's record by user and realWeight, the weight as sent, since the stored weight
     * column can be replaced (see saveDeliveryWeightRules).
     */
    Map<String, Object> rec(String user, Object real) {
        return row("select * from " + ds.getTableName(new Date()) + " where userId = ?0 and realWeight = ?1", user, real);
    }

    Map<String, Object> u(String id) { return row("select dropNum, dropWeight, gold from t_user where id = ?0", id); }

    /**
     * The gold record whose refId is the delivery id, or null when none was written.
     */
    Map<String, Object> gold(Object refId) { return row("select * from " + gs.getTable() + " where refId = ?0", refId); }

    @Test
    void saveDelivery() {
        // A status 1 statistic row is needed; it is created if absent and reread so that stat
        // holds column values, and later checks compare before plus delta.
        Map<String, Object> stat = row("select id, weight, totalNum from t_current_statistic where status = 1");
        if (stat == null) {
            CurrentStatistic c = new CurrentStatistic();
            c.setId(rnd());
            c.setStatus(1);
            ht.save(c);
            stat = row("select id, weight, totalNum from t_current_statistic where status = 1");
        }
        String user = user();
        Plot p = plot();
        RubbishDevice d = device(null, null, "addr" + rnd());
        DeliveryVo v = vo(user, p.getId(), d, "kehuishou", "1260");
        v.setStartPic("s" + rnd());
        v.setEndPic("e" + rnd());
        ss.saveDelivery(v);
        Map<String, Object> r = rec(user, 1260);
        assertEquals(1260, r.get("weight"));
        // The type name is resolved from kehuishou, plot name and address come from the plot,
        // locationRemark comes from the device, and its belongAddressId goes into ext1;
        // hasTransGold is 1 here and 0 where no gold record exists.
        assertEquals(List.of("可回收物", p.getName(), p.getAddress(), d.getLocationRemark(), d.getBelongAddressId(), 3, 1, 0),
                List.of(r.get("rubbishTypeName"), r.get("plotName"), r.get("plotAddress"), r.get("locationRemark"), r.get("ext1"), r.get("rubbishDeviceBinNo"), r.get("hasTransGold"), r.get("hasProblem")));
        // One drop of 1260 kehuishou gives dropNum 1, dropWeight 1260 and 13 gold, matching the
        // gold record's amount.
        assertEquals(Map.of("dropNum", 1, "dropWeight", 1260L, "gold", 13L), u(user));
        assertEquals(13L, gold(r.get("id")).get("amount"));
        Map<String, Object> now = row("select weight, totalNum from t_current_statistic where id = ?0", stat.get("id"));
        assertEquals((Integer) stat.get("weight") + 1260, now.get("weight"));
        assertEquals((Integer) stat.get("totalNum") + 1, now.get("totalNum"));
        // The end picture is stored in t_delivery_image under the delivery id, while the start
        // picture goes out on IMAGE_CONTRAST.
        assertEquals(v.getEndPic(), row("select endPic from t_delivery_image where id = ?0", r.get("id")).get("endPic"));
        assertTrue(kafka("IMAGE_CONTRAST", v.getStartPic()));
    }

    @Test
    void saveDeliveryWeightRules() {
        String user = user(), plot = plot().getId();
        RubbishDevice d = device(true, null, null), noGold = device(false, null, null);
        for (String[] c : new String[][]{{"kehuishou", "5001", "1"}, {"yifu", "10001", "1"}, {"qita", "10000", "0"}, {"youhai", "2001", "1"}, {"youhai", "2000", "0"}}) {
            ss.saveDelivery(vo(user, plot, d, c[0], c[1]));
            Map<String, Object> r = rec(user, Integer.valueOf(c[1]));
            assertEquals(Integer.valueOf(c[2]), r.get("hasProblem"), c[0]);
            assertTrue(c[2].equals("0") ? r.get("weight").equals(Integer.valueOf(c[1])) : (Integer) r.get("weight") < 100, c[0]);
        }
        ss.saveDelivery(vo(user, plot, d, "qita", "0"));
        assertTrue((Integer) rec(user, 0).get("weight") < 100);
        String other = user();
        // A device without gold still counts the 900 drop, but it writes a gold record of 0 with a
        // remark and adds no gold.
        ss.saveDelivery(vo(other, plot, noGold, "qita", "900"));
        Map<String, Object> g = gold(rec(other, 900).get("id"));
        assertEquals(List.of(0L, "当前设备不发放积分"), List.of(g.get("amount"), g.get("remark")));
        assertEquals(Map.of("dropNum", 1, "dropWeight", 900L, "gold", 0L), u(other));
        // With no plot id, nothing is recorded.
        DeliveryVo none = vo(other, null, noGold, "qita", "901");
        ss.saveDelivery(none);
        assertNull(rec(other, 901));
    }

    /**
     * user belongs to a merchant and loner does not; both weigh 700 yifu on device d, which the
     * car names as its weigh device. The member's record carries merchant, car and the name 厨余垃圾;
     * bin x1 is not a number, so it stays null. A gold record of 2 has fromType 2 and the merchant
     * id in ext1, and the merchant ends with gold 2, totalWeight 700 and toTransWeight 100.
     * loner's record has the car but no merchant, hasTransGold 0 and no gold record.
     */
    @Test
    void saveDeliveryMerchant() {
        MerchantManage mm = new MerchantManage();
        mm.setMerchantName("shop" + rnd());
        ht.save(mm);
        String user = user(), loner = user();
        MerchantPeople mp = new MerchantPeople();
        mp.setMerchantId(mm.getId());
        mp.setUserId(user);
        ht.save(mp);
        RubbishDevice d = device(true, null, null);
        CarManage car = new CarManage();
        car.setCarNo("浙B" + rnd());
        car.setWeighDeviceId(d.getId());
        ht.save(car);
        for (String u : List.of(user, loner)) {
            MerchantDeliveryVo v = new MerchantDeliveryVo();
            v.setUserId(u);
            v.setRubbishDeviceId(d.getId());
            v.setRubbishTypeId("yifu");
            v.setWeight("700");
            v.setRubbishBinNo("x1");
            v.setTime(System.currentTimeMillis());
            ss.saveDeliveryMerchant(v);
        }
        String t = ms.getTableName(new Date());
        Map<String, Object> r = row("select * from " + t + " where userId = ?0", user);
        assertEquals(List.of(mm.getId(), mm.getMerchantName(), car.getCarNo(), d.getLocationRemark(), "厨余垃圾", 700, 1),
                List.of(r.get("merchantId"), r.get("merchantName"), r.get("carNo"), r.get("locationRemark"), r.get("rubbishTypeName"), r.get("weight"), r.get("hasTransGold")));
        assertNull(r.get("rubbishDeviceBinNo"));
        assertEquals(List.of(2L, 2, mm.getId()), List.of(gold(r.get("id")).get("amount"), gold(r.get("id")).get("fromType"), gold(r.get("id")).get("ext1")));
        MerchantManage after = ht.get(MerchantManage.class, mm.getId());
        assertEquals(List.of(2L, 700, 100), List.of(after.getGold(), after.getTotalWeight(), after.getToTransWeight()));
        Map<String, Object> l = row("select * from " + t + " where userId = ?0", loner);
        assertEquals(Arrays.asList(null, car.getCarNo(), 0), Arrays.asList(l.get("merchantId"), l.get("carNo"), l.get("hasTransGold")));
        assertNull(gold(l.get("id")));
    }

    /**
     * Takes comma-separated record ids: qita 440 gives 4 and yifu 160 gives 2, for 6 over 2 drops
     * totalling 600, and b goes out on DATA_UP. The two updateRecord calls, with weights 0 then 7,
     * together add one drop, 7 weight and no gold.
     */
    @Test
    void rubbishHouseStaticsAndUpdateRecord() {
        String user = user(), plot = plot().getId();
        DeliveryRecord a = rec(user, plot, "qita", 440), b = rec(user, plot, "yifu", 160);
        ss.rubbishHouseStatics(a.getId() + "," + b.getId());
        assertEquals(Map.of("dropNum", 2, "dropWeight", 600L, "gold", 6L), u(user));
        assertEquals(List.of(4L, 2L), List.of(gold(a.getId()).get("amount"), gold(b.getId()).get("amount")));
        assertTrue(kafka("DATA_UP", b.getId()));
        b.setWeight(0);
        ss.updateRecord(b);
        b.setWeight(7);
        ss.updateRecord(b);
        assertEquals(Map.of("dropNum", 3, "dropWeight", 607L, "gold", 6L), u(user));
    }
}
