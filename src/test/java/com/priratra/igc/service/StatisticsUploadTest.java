/*
 * Checks StatisticsService's posts to the zhhw service, whose local endpoint lists every post
 * received with its path and params, plus the sites and devices registered so far. posts picks the
 * posts whose data names an id and checks that each carries supplierId igc and an encrypt equal to
 * the upper-case AES of its data under a fixed key. Deliveries from devices of the SIFENLEI type
 * are uploaded; upSite and upDevice register addresses and devices.
 */
package com.priratra.igc.service;

import cn.hutool.http.HttpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priratra.igc.entity.DeliveryRecord;
import com.priratra.igc.entity.DeviceType;
import com.priratra.igc.entity.RubbishAddress;
import com.priratra.igc.entity.RubbishDevice;
import com.xframe.core.utils.EncryptUtils;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** StatisticsService.upData, upDevice, upSite against the zhhw stand-in. */
class StatisticsUploadTest extends DeliveryFixtures {

    /**
     * DeviceType id whose devices get uploaded; a device of the other type tried here gets no
     * posts.
     */
    static final String SIFENLEI = "1187960494200193024";

    static JSONObject zhhw() { return JSON.parseObject(HttpUtil.get("http://127.0.0.1/stub/zhhw")); }

    /** The posts whose data names the given id, as path list; each carries the signature of its data. */
    static List<String> posts(String id) {
        JSONArray all = zhhw().getJSONArray("received");
        List<String> r = new ArrayList<>();
        for (Object o : all) {
            JSONObject post = (JSONObject) o, p = post.getJSONObject("params");
            if (!p.getString("data").contains(id)) continue;
            assertEquals("igc", p.getString("supplierId"));
            assertEquals(EncryptUtils.encryptToAES("0123456789abcdef", p.getString("data")).toUpperCase(), p.getString("encrypt"));
            r.add(post.getString("path"));
        }
        return r;
    }

    /**
     * A saved address on a new plot with a random remark and address, so its id picks out its own
     * posts.
     */
    RubbishAddress address() {
        RubbishAddress a = new RubbishAddress();
        a.setBelongId(plot().getId());
        a.setLocationRemark("site" + rnd());
        a.setAddress("road" + rnd());
        ht.save(a);
        return a;
    }

    /**
     * JSON of an unsaved record for d, in the form upData takes: weight 123, bin 2, type qita.
     */
    String data(RubbishDevice d) {
        DeliveryRecord r = new DeliveryRecord();
        r.setRubbishDeviceId(d.getId());
        r.setWeight(123);
        r.setRubbishDeviceBinNo(2);
        r.setRubbishTypeId("qita");
        r.setCreateTime(new Date());
        return JSON.toJSONString(r);
    }

    /**
     * The type row is created once if absent. One delivery leads to four posts naming the address,
     * awaited in turn: delivery, upSite, upDevice and delivery again. The site id is stored as the
     * address's zhhwId, and the address id is listed among devices.
     */
    @Test
    void aSavedDeliveryOnAFourBinDeviceIsUploaded() throws Exception {
        if (ht.get(DeviceType.class, SIFENLEI) == null) {
            DeviceType t = new DeviceType();
            t.setId(SIFENLEI);
            ht.save(t);
        }
        RubbishAddress a = address();
        RubbishDevice d = device(true, SIFENLEI, a.getId());
        ss.saveDelivery(vo(user(), plot().getId(), d, "qita", "123"));
        await(() -> posts(a.getId()).size() == 4);
        String site = zhhw().getJSONObject("sites").getString(a.getId());
        assertNotNull(site);
        assertEquals(site, ht.get(RubbishAddress.class, a.getId()).getZhhwId());
        assertTrue(zhhw().getJSONArray("devices").contains(a.getId()));
        assertEquals(List.of("/api/delivery/delivery", "/api/rcollectionSite/upSite/v2", "/api/rcollectionSite/upDevice/v2", "/api/delivery/delivery"), posts(a.getId()));
        // The first post naming the address has data that is a JSON array whose first item carries
        // deviceCode equal to the address id, weight 123, trashCode 3 and typeCode qita.
        JSONObject sent = JSON.parseArray(((JSONObject) zhhw().getJSONArray("received").stream().filter(o -> o.toString().contains(a.getId())).findFirst().get()).getJSONObject("params").getString("data")).getJSONObject(0);
        assertEquals(List.of(a.getId(), 123, 3, "qita"), List.of(sent.get("deviceCode"), sent.get("weight"), sent.get("trashCode"), sent.get("typeCode")));
        // With site and device in place, upData adds exactly one post (4 to 5).
        ss.upData(data(d));
        assertEquals(5, posts(a.getId()).size());
        // Input that is not JSON must not throw; neither must a device of another type or one with
        // no address, and b gets no posts.
        ss.upData("not json");
        RubbishAddress b = address();
        DeviceType other = new DeviceType();
        ht.save(other);
        ss.upData(data(device(true, other.getId(), b.getId())));
        ss.upData(data(device(true, SIFENLEI, null)));
        assertEquals(List.of(), posts(b.getId()));
    }

    /**
     * upSite stores the site id, and after zhhwId is cleared a second upSite gets the same id
     * back. With zhhwId set to an unknown id, upDevice returns false and registers nothing; for a
     * fresh address it returns true after posting upSite and then upDevice.
     */
    @Test
    void upSiteAndUpDevice() {
        RubbishAddress a = address();
        RubbishDevice d = ht.get(RubbishDevice.class, device(true, null, a.getId()).getId());
        assertTrue(ss.upSite(ht.get(RubbishAddress.class, a.getId()), d));
        String site = ht.get(RubbishAddress.class, a.getId()).getZhhwId();
        ht.executeBySql("update t_rubbish_plot set zhhwId = null where id = ?0", a.getId());
        assertTrue(ss.upSite(ht.get(RubbishAddress.class, a.getId()), d));
        assertEquals(site, ht.get(RubbishAddress.class, a.getId()).getZhhwId());
        ht.executeBySql("update t_rubbish_plot set zhhwId = ?0 where id = ?1", "ZH-none-" + rnd(), a.getId());
        assertFalse(ss.upDevice(d));
        assertFalse(zhhw().getJSONArray("devices").contains(a.getId()));
        RubbishAddress b = address();
        assertTrue(ss.upDevice(ht.get(RubbishDevice.class, device(true, null, b.getId()).getId())));
        assertTrue(zhhw().getJSONArray("devices").contains(b.getId()));
        assertEquals(List.of("/api/rcollectionSite/upSite/v2", "/api/rcollectionSite/upDevice/v2"), posts(b.getId()));
    }
}
