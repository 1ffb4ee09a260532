/*
 * Tests ShopWxPayConfigService against the test context: saving a shop's merchant config, reading
 * it by id, by shop id and by example, building the pay service and pay config from the stored
 * row, and checking a merchant key. Each config gets fresh shop and merchant ids, so rows from
 * earlier runs never match. The first two tests save again after changing the key, to show that
 * every lookup then returns the new value rather than an older copy.
 */
package com.priratra.igc.mall;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.util.IdUtil;
import cn.hutool.http.HttpUtil;
import com.priratra.igc.IgcTest;
import com.priratra.igc.entity.mall.ShopWxPayConfig;
import com.priratra.igc.service.ShopWxPayConfigService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class WxPayConfigServiceTest extends IgcTest {

    @Autowired
    ShopWxPayConfigService service;

    /**
     * Snowflake ids make the shop and merchant ids unique on each call, and the caller only
     * chooses the key.
     */
    ShopWxPayConfig config(String key) {
        ShopWxPayConfig c = new ShopWxPayConfig();
        c.setShopId("s" + IdUtil.getSnowflakeNextIdStr());
        c.setMchId("m" + IdUtil.getSnowflakeNextIdStr());
        c.setMchKey(key);
        return c;
    }

    @Test
    void saveFindGet() {
        ShopWxPayConfig c = service.save(config("k1"));
        assertEquals("k1", service.getById(c.getId()).getMchKey());
        assertEquals("k1", service.getByShopId(c.getShopId()).getMchKey());
        assertEquals(c.getId(), service.find(c).get(0).getId());
        c.setMchKey("k2");
        service.save(c);
        assertEquals("k2", service.getById(c.getId()).getMchKey());
        assertEquals("k2", service.getByShopId(c.getShopId()).getMchKey());
        assertEquals("k2", service.find(c).get(0).getMchKey());
    }

    @Test
    void payConfigAndService() throws Exception {
        ShopWxPayConfig c = service.save(config("k1"));
        assertEquals("k1", service.findWxPayService(c.getShopId()).getConfig().getMchKey());
        assertEquals(c.getMchId(), service.findPayConfig(c.getShopId()).getMchId());
        c.setMchKey("k2");
        service.save(c);
        assertEquals("k2", service.findPayConfig(c.getShopId()).getMchKey());
    }

    @Test
    void checkAppId() {
        ShopWxPayConfig c = config("key" + IdUtil.simpleUUID());
        // Posts this merchant id and key to a local endpoint first; the test expects checkAppId to
        // accept exactly that pair and to reject it once the key no longer matches.
        HttpUtil.post("http://127.0.0.1/stub/pay/key?mch_id=" + c.getMchId() + "&key=" + c.getMchKey(), "");
        assertTrue(service.checkAppId(c));
        c.setMchKey("wrong");
        assertFalse(service.checkAppId(c));
    }
}
