/*
 * Claims a Yitter worker id through Redis at startup, installs it into YitIdHelper, renews the
 * claim on a timer and releases it on shutdown. A shared counter key hands out candidate ids. A
 * per-id key with a TTL marks which ids are currently held.
 */
package com.priratra.igc.config;

import com.github.yitter.contract.IdGeneratorOptions;
import com.github.yitter.idgen.YitIdHelper;

import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.data.redis.core.BoundValueOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * @description: Yitter ID自动配置
 **/
@Slf4j
@Order(value = 0)
@Component
public class YitterIdAutoConfig {

    @Autowired
    private StringRedisTemplate redisTemplate;

    private static final String WORK_ID_KEY = "WORK_ID";
    private static final String WORK_ID_ITEM_KEY = "WORK_ID_ITEM:";
    /**
     * Starts at worker id 0; regWorkId overwrites WorkerId before installing it, and refresh and
     * destroy read the claimed id from here.
     */
    private IdGeneratorOptions options = new IdGeneratorOptions((short) 0);
    /**
     * Refresh period in ms (10 minutes). Claim keys live 60 s longer, 660000 ms, so a slightly
     * late refresh does not let them expire.
     */
    private static final long expireMillis = 600000;


    @PostConstruct
    public void init(){
        regWorkId();
    }

    private boolean regWorkId(){
        log.info("注册workId");

        BoundValueOperations boundValueOperations = redisTemplate.boundValueOps(WORK_ID_KEY);
        // INCR is atomic, so concurrent instances draw different candidate numbers from the shared
        // counter.
        long workId = boundValueOperations.increment(1L);

        // wrap the counter around once it exceeds the worker id range
        if(workId >= Math.pow(2, options.WorkerIdBitLength)){
            // Setting -1 makes the retry's increment yield 0; with a 6-bit worker id, for example,
            // 64 triggers the reset and the retry tries 0.
            boundValueOperations.set("-1");
            return regWorkId();
        }

        // setIfAbsent succeeds only when no live key holds this id; false or null means the id is
        // taken, so the next one is tried.
        boolean ok = Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent(WORK_ID_ITEM_KEY+workId, workId+"",
                                                                expireMillis+60000, TimeUnit.MILLISECONDS));
        if(!ok){
            return regWorkId();
        }

        // The cast keeps the value, because workId is below 2^WorkerIdBitLength at this point.
        options.WorkerId = (short) workId;
        YitIdHelper.setIdGenerator(options);
        log.info("注册workId完成");

        return true;
    }

    /**
     * The first run comes 10 minutes after startup, in step with the TTL that init set.
     */
    @Scheduled(fixedDelay = expireMillis, initialDelay = expireMillis)
    public void refresh(){
        redisTemplate.opsForValue().set(WORK_ID_ITEM_KEY+options.WorkerId, options.WorkerId+"",
                expireMillis+60000, TimeUnit.MILLISECONDS);

        log.info("保活workId");
    }


    @PreDestroy
    public void destroy(){
        // Deleting the item key frees the id at once instead of waiting for the TTL to expire.
        redisTemplate.delete(WORK_ID_ITEM_KEY+options.WorkerId);
        log.info("注销workId");
    }

}
