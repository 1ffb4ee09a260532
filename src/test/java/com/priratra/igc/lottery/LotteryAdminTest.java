/*
 * Integration tests for the admin side of LotteryService: saving and caching draws, counting open
 * draws, ordering the admin list, and scheduling start, end and draw jobs. Draws come from
 * LotteryBase.draw. Scheduled jobs are read back as JSON from stub("quartz"), keyed startLottery.,
 * endLottery. or prizeLottery. followed by the draw id.
 */
package com.priratra.igc.lottery;

import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priratra.igc.entity.lottery.LotteryDraw;
import com.priratra.igc.entity.lottery.LotteryRestrict;
import com.xframe.core.model.PageQuery;
import com.xframe.core.utils.DateUtils;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

class LotteryAdminTest extends LotteryBase {

    @Test
    void saveKeepsTheDrawInTheCacheForGetById() {
        LotteryDraw d = draw(0, false, false, 5, 1);
        assertNotNull(d.getId());
        // The direct update bypasses the cache, so getById still returns the saved name. The next
        // save through the service updates both the cache and the table.
        ht.execute("update LotteryDraw set productName = ?0 where id = ?1", "changed", d.getId());
        assertEquals(d.getProductName(), lotteryService.getById(d.getId()).getProductName());
        d.setProductName("new" + d.getId());
        lotteryService.save(d);
        assertEquals("new" + d.getId(), lotteryService.getById(d.getId()).getProductName());
        assertEquals("new" + d.getId(), db(d.getId()).getProductName());
        // An unknown id yields null.
        assertNull(lotteryService.getById("none" + rnd()));
    }

    @Test
    void findIngLottoryCountsOpenPublishedDrawsAndIsCached() {
        draw(0, false, false, 5, 1);
        // The first call matches the count of published draws with status 1.
        long n = lotteryService.findIngLottory();
        assertEquals(ht.fetchCount("select count(id) from LotteryDraw where lotteryStatus = 1 and status = 1"), n);
        LotteryDraw hidden = new LotteryDraw();
        hidden.setLotteryStatus(1);
        hidden.setStatus(1);
        // A row saved with ht, not through the service, leaves the cached count unchanged.
        ht.save(hidden);
        assertEquals(n, lotteryService.findIngLottory());
        draw(1, false, false, 5, 1);
        draw(2, false, false, 5, 1);
        // After the service saves, the count is read again: +1 for hidden and +1 for the status 1
        // draw. The status 2 draw is not counted, giving n + 2.
        assertEquals(n + 2, lotteryService.findIngLottory());
    }

    @Test
    void findLotteryListPutsOpenDrawsFirstThenWaitingThenClosed() {
        // Draws are created with statuses 3, 2, 0, 1 in that order, so the expected order cannot
        // come from insertion.
        List<String> ids = Stream.of(3, 2, 0, 1).map(s -> draw(s, false, false, 5, 1).getId()).collect(Collectors.toList());
        LotteryDraw off = draw(1, false, false, 5, 1);
        off.setLotteryStatus(2);
        lotteryService.save(off);
        PageQuery q = new PageQuery();
        // The large page size puts every draw on one page, so the filter finds all of them.
        q.setPageSize(100000);
        List<Object> mine = ((List<Map<String, Object>>) lotteryService.findLotteryList(q, null).getData()).stream()
                .filter(m -> ids.contains(m.get("id")) || off.getId().equals(m.get("id"))).map(m -> m.get("status")).collect(Collectors.toList());
        // Only four statuses come back for five draws: the lotteryStatus 2 draw does not appear in
        // the list, and the rest are ordered 1, 0, 2, 3.
        assertEquals(List.of(1, 0, 2, 3), mine);
    }

    @Test
    void setQuartAddsTheJobsAndDelQuartRemovesThem() throws Exception {
        LotteryDraw d = draw(0, false, false, 5, 1);
        // Start, end and draw times are 1, 2 and 3 hours ahead. Each job's cron must equal
        // DateUtils.cron of its time, and the draw job targets LotteryState.
        d.setStartTime(at(H));
        d.setEndTime(at(2 * H));
        d.setPrizeDrawTime(at(3 * H));
        lotteryService.setQuart(d);
        JSONObject jobs = JSON.parseObject(stub("quartz"));
        assertEquals(DateUtils.cron(d.getStartTime()), jobs.getJSONObject("startLottery." + d.getId()).getString("cronExpression"));
        assertEquals(DateUtils.cron(d.getEndTime()), jobs.getJSONObject("endLottery." + d.getId()).getString("cronExpression"));
        assertEquals("LotteryState", jobs.getJSONObject("prizeLottery." + d.getId()).getString("targetClassName"));
        assertEquals(DateUtils.cron(d.getPrizeDrawTime()), jobs.getJSONObject("prizeLottery." + d.getId()).getString("cronExpression"));
        // The start is still in the future, so setQuart leaves status 0.
        assertEquals(0, d.getStatus());
        lotteryService.delQuart(d);
        JSONObject left = JSON.parseObject(stub("quartz"));
        assertTrue(Stream.of("start", "end", "prize").noneMatch(j -> left.containsKey(j + "Lottery." + d.getId())));

        // This draw has restrictPeople set and a start an hour ago. setQuart opens it at once
        // (status 1) and schedules only the end job.
        LotteryDraw open = draw(0, false, true, 5, 1);
        lotteryService.setQuart(open);
        assertEquals(1, open.getStatus());
        JSONObject now = JSON.parseObject(stub("quartz"));
        assertTrue(now.containsKey("endLottery." + open.getId()));
        assertFalse(now.containsKey("startLottery." + open.getId()) || now.containsKey("prizeLottery." + open.getId()));
    }

    @Test
    void setQuartRefusesADrawBeforeTheEndOrAnEndInThePast() {
        LotteryDraw d = draw(0, false, false, 5, 1);
        // A draw time half an hour ahead falls before the end an hour ahead and is refused. Start
        // and end in the past are refused next.
        d.setPrizeDrawTime(at(H / 2));
        refused("开奖时间不得早于报名结束时间", () -> lotteryService.setQuart(d));
        d.setStartTime(at(-2 * H));
        d.setEndTime(at(-H));
        d.setPrizeDrawTime(null);
        refused("报名时间早于当前时间", () -> lotteryService.setQuart(d));
        // The refusal leaves no end job and no LotteryRestrict row behind.
        assertFalse(JSON.parseObject(stub("quartz")).containsKey("endLottery." + d.getId()));
        assertNull(ht.get(LotteryRestrict.class, d.getId()));
    }
}
