/*
 * Saves merchant delivery records and checks the search SQL built by page, run through
 * ht.searchBySql as one 50-row page. The fixture derives the name, phone, device and bin fields
 * from the user or merchant id, so each filter can be aimed at one record.
 */
package com.priratra.igc.service;

import com.priratra.igc.entity.MerchantDeliveryRecord;
import com.priratra.igc.entity.merchant.MerchantManage;
import java.util.*;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MerchantDeliveryRecordServiceTest extends DeliveryFixtures {

    MerchantDeliveryRecord mrec(String merchantId, String user, String type, int weight, String carNo) {
        MerchantDeliveryRecord r = new MerchantDeliveryRecord();
        r.setMerchantId(merchantId);
        r.setMerchantName("m" + merchantId);
        r.setUserId(user);
        r.setUserName("n" + user);
        r.setUserPhone("p" + user);
        r.setRubbishTypeId(type);
        r.setWeight(weight);
        r.setRealWeight(weight);
        r.setCarNo(carNo);
        r.setRubbishDeviceId("dev" + merchantId);
        r.setRubbishDeviceBinId("bin" + merchantId);
        ms.save(r);
        return r;
    }

    @Test
    void saveGet() {
        MerchantDeliveryRecord r = mrec("mm" + rnd(), "u" + rnd(), "kehuishou", 777, "沪A" + rnd());
        MerchantDeliveryRecord got = ms.get(r.getId());
        assertEquals(777, got.getWeight());
        assertEquals(r.getCarNo(), got.getCarNo());
        assertEquals(r.getMerchantId(), got.getMerchantId());
        // A malformed id makes get throw IllegalArgumentException rather than return null.
        assertThrows(IllegalArgumentException.class, () -> ms.get("abcdefgh"));
    }

    @Test
    void page() {
        MerchantManage mm = new MerchantManage();
        mm.setMerchantName("shop" + rnd());
        mm.setHouseNum("h" + rnd());
        ht.save(mm);
        String u1 = "a" + rnd(), u2 = "b" + rnd(), car = "苏E" + rnd();
        // a and b fall in range. The zero-weight record must never appear, and other belongs to a
        // different merchant that has no MerchantManage row.
        MerchantDeliveryRecord a = mrec(mm.getId(), u1, "qita", 500, car), b = mrec(mm.getId(), u2, "yifu", 200, null);
        mrec(mm.getId(), u1, "qita", 0, car);
        MerchantDeliveryRecord other = mrec("mm" + rnd(), u1, "qita", 100, car);
        Date beg = new Date(System.currentTimeMillis() - 60000), end = new Date(System.currentTimeMillis() + 60000);
        List<Map<String, Object>> l = page(mm.getId(), null, null, null, null, end, null, null, null);
        assertEquals(Set.of(a.getId(), b.getId()), ids(l));
        assertEquals(Set.of(a.getId(), b.getId()), ids(page(mm.getId(), null, null, null, beg, null, null, null, null)));
        assertEquals(mm.getHouseNum(), l.get(0).get("houseNum"));
        // Phone and car match on a fragment: part of the phone p+u2, and the car number without
        // its first character.
        assertEquals(Set.of(b.getId()), ids(page(mm.getId(), u2.substring(3), null, null, beg, end, null, null, null)));
        assertEquals(Set.of(a.getId()), ids(page(mm.getId(), null, "n" + u1, "qita", beg, end, "dev" + mm.getId(), car.substring(1), "bin" + mm.getId())));
        assertEquals(Set.of(a.getId(), other.getId()), ids(page(null, null, null, null, beg, end, null, car, null)));
        // Records whose merchant has no MerchantManage row still appear, with houseNum null.
        assertNull(page(null, null, null, null, beg, end, null, car, null).stream().filter(m -> m.get("id").equals(other.getId())).findAny().get().get("houseNum"));
        assertTrue(page(mm.getId(), null, null, "youhai", null, end, null, null, null).isEmpty());
        // A window whose start equals its end returns nothing.
        assertTrue(page(mm.getId(), null, null, null, end, end, null, null, null).isEmpty());
    }

    List<Map<String, Object>> page(String merchant, String phone, String name, String type, Date beg, Date end, String dev, String car, String bin) {
        return ht.searchBySql(1, 50, ms.page(merchant, phone, name, type, beg, end, dev, car, bin)).getData();
    }

    /**
     * A set, since the order of page results is not under test here.
     */
    static Set<Object> ids(List<Map<String, Object>> l) {
        Set<Object> r = new HashSet<>();
        l.forEach(m -> r.add(m.get("id")));
        return r;
    }
}
