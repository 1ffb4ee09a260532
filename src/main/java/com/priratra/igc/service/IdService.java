/*
 * Builds sequential identifiers from per-key counters stored as fields of one Redis hash, each
 * increment being atomic so every caller draws from the same counter. The id methods differ only
 * in prefix and zero padding, and resetId deletes a field so its next increment returns 1.
 */
package com.priratra.igc.service;

import cn.hutool.core.date.DateUtil;

import java.util.Calendar;

import lombok.SneakyThrows;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class IdService {
    private static final Logger log = LoggerFactory.getLogger(IdService.class);

    private static final String REDIS_ID_KEY = "REDIS_SEQUENCE_ID";

    /**
     * Set by the constructor so static code can reach the Spring bean; it holds the most recently
     * constructed instance.
     */
    private static IdService instance;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    public IdService() {
        instance = this;
    }

    public static IdService getInstance() {
        return instance;
    }

    public void resetId(String idTypeKey) {
        stringRedisTemplate.opsForHash().delete(REDIS_ID_KEY, idTypeKey);
    }

    @SneakyThrows
    public String nextId(String idTypeKey) {
        long nextSequence = stringRedisTemplate.opsForHash().increment(REDIS_ID_KEY, idTypeKey, 1L);
        // The date comes from the clock, and the counter is not reset per day here; counter 42
        // yields yyyyMMdd plus 0042.
        String today = DateUtil.format(Calendar.getInstance().getTime(), "yyyyMMdd");
        // Padding stops at four digits, so counter 10000 gives a thirteen-character id.
        if (nextSequence > 9999) {
            return today + nextSequence;
        }
        return today + String.format("%04d", nextSequence);
    }

    public String nextPhone(String idKey) {
        Long nextSequence = stringRedisTemplate.opsForHash().increment(REDIS_ID_KEY, idKey, 1L);
        if (nextSequence > 9999999) {
            return nextSequence.toString();
        }
        // Counter 12 becomes 0000012.
        return String.format("%07d", nextSequence);
    }


    public String nextQr(String idKey) {
        long nextSequence = stringRedisTemplate.opsForHash().increment(REDIS_ID_KEY, idKey, 1L);
        // Counter 5 gives Q000000005; beyond nine digits the number simply grows.
        return "Q" + String.format("%09d", nextSequence);
    }
}
