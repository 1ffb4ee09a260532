/*
 * Shared fixtures for the lottery tests. Draws are saved through LotteryService, and users are
 * inserted straight into t_user with 100 gold. join calls createLotteryPerson with a fixed name, a
 * random phone and an address string. Further helpers read the local /stub/<name> endpoint and
 * assert BsErr messages. rnd() joins the current time in hex with five random characters, so names
 * and ids do not repeat across runs.
 */
package com.priratra.igc.lottery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.http.HttpUtil;
import com.alibaba.fastjson.JSON;
import com.priratra.igc.IgcTest;
import com.priratra.igc.entity.lottery.LotteryDraw;
import com.priratra.igc.entity.lottery.LotteryPerson;
import com.priratra.igc.service.LotteryService;
import com.xframe.core.exception.BsErr;
import java.util.Date;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;

abstract class LotteryBase extends IgcTest {
    /**
     * One hour in milliseconds.
     */
    static final long H = 3600_000L;
    @Autowired
    LotteryService lotteryService;

    static String rnd() {
        return Long.toHexString(System.currentTimeMillis()) + RandomUtil.randomString(5);
    }

    /**
     * A date offset from now by ms. A negative offset gives a past date.
     */
    static Date at(long ms) {
        return new Date(System.currentTimeMillis() + ms);
    }

    /** a published draw: 10 points a ticket, at most 3 tickets a person, open since an hour */
    LotteryDraw draw(int status, boolean restricted, boolean full, int persons, int pize) {
        LotteryDraw d = new LotteryDraw();
        d.setProductName("p" + rnd());
        d.setPoint(10);
        d.setMaxNum(3);
        d.setPizeNum(pize);
        d.setRestricted(restricted);
        d.setRestrictPeople(full);
        d.setPrizePersonNum(persons);
        d.setLotteryStatus(1);
        d.setStatus(status);
        d.setStartTime(at(-H));
        d.setEndTime(at(H));
        d.setPrizeDrawTime(at(2 * H));
        return lotteryService.save(d);
    }

    /**
     * Inserts the row by SQL with gold 100 and lockGold 0, skipping the entity. openId may be
     * null.
     */
    String user(String openId) {
        String id = "u" + rnd();
        ht.executeBySql("insert into t_user (id, openId, gold, lockGold) values (?0, ?1, 100, 0)", id, openId);
        return id;
    }

    /**
     * The address "plotA 1-101" is expected back as plot name "plotA", the text before the space.
     */
    LotteryPerson join(LotteryDraw d, String userId, int num) throws BsErr {
        return lotteryService.createLotteryPerson(d, 1, num, userId, "n", "138" + RandomUtil.randomNumbers(8), "plotA 1-101");
    }

    LotteryPerson person(String id) {
        return ht.get(LotteryPerson.class, id);
    }

    LotteryDraw db(String id) {
        return ht.get(LotteryDraw.class, id);
    }

    static String stub(String name) {
        return HttpUtil.get("http://127.0.0.1/stub/" + name);
    }

    /**
     * Parses the response as a JSON array and is true when any element's key equals value.
     */
    static boolean sent(String name, String key, String value) {
        return JSON.parseArray(stub(name)).stream().anyMatch(o -> value.equals(((java.util.Map<?, ?>) o).get(key)));
    }

    /**
     * Fails unless call throws a BsErr with exactly this message.
     */
    static void refused(String msg, Executable call) {
        assertEquals(msg, assertThrows(BsErr.class, call).getMessage());
    }
}
