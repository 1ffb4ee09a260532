/*
 * Checks the Redis-backed counters behind IdService. Each counter is a field of the
 * REDIS_SEQUENCE_ID hash named by a random key, so runs do not interfere.
 */
package com.priratra.igc.service;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import com.priratra.igc.IgcTest;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

class IdServiceTest extends IgcTest {
    @Autowired IdService idService;
    @Autowired StringRedisTemplate srt;

    @Test
    void sequences() {
        String k = "k" + IdUtil.fastSimpleUUID(), today = DateUtil.format(new java.util.Date(), "yyyyMMdd");
        // Daily ids are today's yyyyMMdd plus the counter padded to four digits; past 9999 the
        // number simply grows to five digits.
        assertEquals(today + "0001", idService.nextId(k));
        assertEquals(today + "0002", idService.nextId(k));
        srt.opsForHash().put("REDIS_SEQUENCE_ID", k, "9999");
        assertEquals(today + "10000", idService.nextId(k));
        idService.resetId(k);
        assertEquals(today + "0001", idService.nextId(k));
        idService.resetId(k);
        // Phone numbers pad the counter to seven digits and QR codes to Q plus nine.
        assertEquals("0000001", idService.nextPhone(k));
        srt.opsForHash().put("REDIS_SEQUENCE_ID", k, "9999999");
        assertEquals("10000000", idService.nextPhone(k));
        idService.resetId(k);
        assertEquals("Q000000001", idService.nextQr(k));
        idService.resetId(k);
    }
}
