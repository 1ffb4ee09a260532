/*
 * Integration tests for the draw lifecycle: start, end, prize drawing, the full-house automatic
 * draw, prize confirmation, winner records and point refunds. Status moves 0 to 1 on start, 1 to 2
 * on end (or straight to 3 when drawn at once) and 2 to 3 on prize. Each LotteryPerson's
 * lotteryStatus follows its draw. Work the service finishes on another thread is polled with
 * IgcTest.await for up to a minute.
 */
package com.priratra.igc.lottery;

import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.fastjson.JSON;
import com.priratra.igc.entity.lottery.LotteryDraw;
import com.priratra.igc.entity.lottery.LotteryLog;
import com.priratra.igc.entity.lottery.LotteryPerson;
import com.priratra.igc.entity.lottery.LotteryUser;
import com.priratra.igc.entity.sys.Param;
import com.priratra.igc.entity.sys.User;
import com.priratra.igc.service.GoldRecordService;
import com.priratra.igc.vos.LottoryRandomVo;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class LotteryLifeTest extends LotteryBase {
    @Autowired
    GoldRecordService goldRecordService;

    List<LotteryPerson> people(LotteryDraw d) {
        return ht.findByHql("from LotteryPerson where lotteryId = ?0", d.getId());
    }

    /**
     * Joins a new user with one ticket, then flags the entry as a winner directly in the table.
     */
    LotteryPerson winner(LotteryDraw d) throws Exception {
        LotteryPerson p = join(d, user(null), 1);
        ht.execute("update LotteryPerson set lottery = true where id = ?0", p.getId());
        return p;
    }

    @Test
    void startOpensOnlyAPublishedDraw() {
        LotteryDraw d = draw(0, false, false, 5, 1), off = draw(0, false, false, 5, 1);
        off.setLotteryStatus(2);
        lotteryService.save(off);
        // start opens only the published draw and updates the cached copy too. The draw with
        // lotteryStatus 2 stays at 0.
        lotteryService.start(d.getId());
        lotteryService.start(off.getId());
        assertEquals(1, db(d.getId()).getStatus());
        assertEquals(1, lotteryService.getById(d.getId()).getStatus());
        assertEquals(0, db(off.getId()).getStatus());
    }

    @Test
    void endWaitsForTheDrawUnlessDrawnWhenFullWithoutDrawTime() throws Exception {
        // plain ends at 2. timed (headcount rule, draw time set) ends at 2 and gets a draw job.
        // untimed (headcount rule, no draw time) is drawn at once and reaches 3. shut was never
        // opened, so end leaves it and its entrant unchanged.
        LotteryDraw plain = draw(1, false, false, 5, 1), timed = draw(1, false, true, 5, 1), untimed = draw(1, false, true, 5, 1), shut = draw(0, false, false, 5, 1);
        untimed.setPrizeDrawTime(null);
        lotteryService.save(untimed);
        for (LotteryDraw d : List.of(plain, timed, untimed, shut)) {
            join(d, user(null), 1);
            lotteryService.end(d.getId());
        }
        assertEquals(List.of(2, 2, 3, 0), Stream.of(plain, timed, untimed, shut).map(d -> db(d.getId()).getStatus()).collect(Collectors.toList()));
        assertEquals(List.of(2, 2, 3, 1), Stream.of(plain, timed, untimed, shut).map(d -> people(d).get(0).getLotteryStatus()).collect(Collectors.toList()));
        Map<?, ?> jobs = JSON.parseObject(stub("quartz"));
        assertTrue(jobs.containsKey("prizeLottery." + timed.getId()));
        assertFalse(jobs.containsKey("prizeLottery." + untimed.getId()) || jobs.containsKey("prizeLottery." + plain.getId()));
    }

    @Test
    void prizeByIdDrawsTheNumberOfPrizesOnce() throws Exception {
        // Three entrants and one prize: exactly one winner, with status 1 and a prize time. Every
        // entry reaches lotteryStatus 3, and one LotteryUser row is written. The repeat call adds
        // no record. The draw with lotteryStatus 3 is left at 2.
        LotteryDraw d = draw(2, false, false, 5, 1), off = draw(2, false, false, 5, 1);
        for (int i = 0; i < 3; i++) join(d, user(null), 1);
        join(off, user(null), 1);
        off.setLotteryStatus(3);
        lotteryService.save(off);
        lotteryService.prize(d.getId());
        lotteryService.prize(off.getId());
        assertEquals(3, db(d.getId()).getStatus());
        List<LotteryPerson> won = people(d).stream().filter(LotteryPerson::getLottery).collect(Collectors.toList());
        assertEquals(1, won.size());
        assertEquals(1, won.get(0).getStatus());
        assertNotNull(won.get(0).getPrizeTime());
        assertTrue(people(d).stream().allMatch(p -> p.getLotteryStatus() == 3));
        List<LotteryUser> users = ht.findByHql("from LotteryUser where lotteryId = ?0", d.getId());
        assertEquals(List.of(won.get(0).getUserId()), users.stream().map(LotteryUser::getUserId).collect(Collectors.toList()));
        lotteryService.prize(d.getId());
        assertEquals(1, ht.findByHql("from LotteryUser where lotteryId = ?0", d.getId()).size());
        assertEquals(2, db(off.getId()).getStatus());
        assertEquals(1, people(off).get(0).getLotteryStatus());
    }

    @Test
    void prizeForADrawWithFewerPeopleThanPrizesTellsEveryWinner() throws Exception {
        // Three prizes but two entries, so both win. The user with an openId is expected in the
        // "wx" record, and the userId of the shop entry's LotteryLog in the "movecollect" record.
        LotteryDraw d = draw(3, false, false, 5, 3);
        String openId = "o" + rnd(), merchant = "m" + rnd();
        join(d, user(openId), 1);
        LotteryPerson shop = lotteryService.createLotteryPerson(d, 2, 1, user(null), "shop", "1", "plotB 2");
        LotteryLog log = new LotteryLog();
        log.setPersonId(shop.getId());
        log.setUserId(merchant);
        ht.save(log);
        lotteryService.prize(d);
        assertTrue(people(d).stream().allMatch(LotteryPerson::getLottery));
        await(() -> sent("wx", "touser", openId));
        await(() -> sent("movecollect", "userId", merchant));
    }

    @Test
    void prizePicksByTicketsAndPassesOverRecentWinners() {
        // The LOTTERY_DAY parameter is created as " 7 " when missing and trimmed before parsing,
        // so padded values still work.
        Param p = ht.findOne("from Param where paramCode = ?0", "LOTTERY_DAY");
        if (p == null) {
            p = new Param();
            p.setParamCode("LOTTERY_DAY");
            p.setParamValue(" 7 ");
            ht.save(p);
        }
        long day = Long.parseLong(p.getParamValue().trim());
        // Three candidates with 3, 1 and 2 tickets. The first won today and the second won day + 2
        // days ago, outside the window.
        List<LotteryPerson> poll = Stream.of(3, 1, 2).map(n -> {
            LotteryPerson lp = new LotteryPerson();
            lp.setUserId("u" + rnd());
            lp.setConvertNum(n);
            return lp;
        }).collect(Collectors.toList());
        for (int i = 0; i < 2; i++) {
            LotteryUser won = new LotteryUser();
            won.setUserId(poll.get(i).getUserId());
            won.setCreateTime(new Date(System.currentTimeMillis() - (i == 0 ? 0 : day + 2) * 24 * H));
            ht.save(won);
        }
        // Two winners are asked for, and the recent winner is passed over. Results are ordered by
        // sortIndex descending. Each index lies in [tickets * 10000, tickets * 10000 + 150000), so
        // for 2 tickets it is in [20000, 170000).
        List<LottoryRandomVo> vos = lotteryService.prize(poll, 2, 3);
        assertEquals(Set.of(poll.get(1).getUserId(), poll.get(2).getUserId()), vos.stream().map(LottoryRandomVo::getUserId).collect(Collectors.toSet()));
        assertTrue(vos.get(0).getSortIndex() >= vos.get(1).getSortIndex());
        for (LottoryRandomVo vo : vos) {
            long tickets = poll.stream().filter(x -> x.getUserId().equals(vo.getUserId())).findFirst().get().getConvertNum();
            assertTrue(vo.getSortIndex() >= tickets * 10000 && vo.getSortIndex() < tickets * 10000 + 3 * 50000L, vo.toString());
        }
        // When all three candidates are needed, the recent winner comes back in last place.
        assertEquals(poll.get(0).getUserId(), lotteryService.prize(poll, 3, 3).get(2).getUserId());
    }

    @Test
    void aFullHouseDrawDrawsWhenItsLastPlaceIsTaken() throws Exception {
        // A restricted draw with room for 2 and the headcount rule set. The second join fills it,
        // and the draw runs on another thread, leaving status 3 and one LotteryUser row.
        LotteryDraw d = draw(1, true, true, 2, 1);
        lotteryService.createRestrict(d);
        join(d, user(null), 1);
        join(d, user(null), 2);
        await(() -> ht.findByHql("from LotteryUser where lotteryId = ?0", d.getId()).size() == 1);
        assertEquals(3, db(d.getId()).getStatus());
        // A second prizeQueue call adds neither a winner nor a record.
        lotteryService.prizeQueue(d.getId());
        assertEquals(1, people(d).stream().filter(LotteryPerson::getLottery).count());
        assertEquals(1, ht.findByHql("from LotteryUser where lotteryId = ?0", d.getId()).size());
    }

    @Test
    void confirmMarksOnlyAPrizeAsReceived() throws Exception {
        LotteryDraw d = draw(3, false, false, 5, 1);
        LotteryPerson won = winner(d), lost = join(d, user(null), 1);
        // confirm marks the winner status 3 with the confirmer id and a time. The losing entry
        // keeps status 0.
        lotteryService.confirm(won.getId(), "admin");
        lotteryService.confirm(lost.getId(), "admin");
        assertEquals(3, person(won.getId()).getStatus());
        assertEquals("admin", person(won.getId()).getConfirmId());
        assertNotNull(person(won.getId()).getConfirmTime());
        assertEquals(0, person(lost.getId()).getStatus());
    }

    @Test
    void createLotteryUserRecordsEveryWinner() throws Exception {
        LotteryDraw d = draw(3, false, false, 5, 1);
        LotteryPerson won = winner(d), lost = join(d, user(null), 1);
        // Only entries flagged as winners get a LotteryUser row.
        lotteryService.createLotteryUser();
        assertEquals(1, ht.findByHql("from LotteryUser where userId = ?0 and lotteryId = ?1", won.getUserId(), d.getId()).size());
        assertEquals(0, ht.findByHql("from LotteryUser where userId = ?0", lost.getUserId()).size());
    }

    @Test
    void rollBackPointGivesThePointsBackWithAGoldRecordEach() throws Exception {
        LotteryDraw d = draw(3, false, false, 5, 1);
        LotteryPerson a = join(d, user(null), 1), b = join(d, user(null), 3);
        // From the 100 gold that user() inserts, the refund adds 10 points per ticket: a ends at
        // 110 and b at 130. It writes one gold record each with refId set to the draw id, and
        // moves every entry to lotteryStatus 3.
        lotteryService.rollBackPoint(d);
        await(() -> ht.get(User.class, b.getUserId()).getGold() == 130);
        assertEquals(110, ht.get(User.class, a.getUserId()).getGold());
        List<Map<String, Object>> rows = ht.findBySql("select userId, amount from " + goldRecordService.getTable(null) + " where refId = ?0 order by amount", d.getId());
        assertEquals(List.of(a.getUserId(), b.getUserId()), rows.stream().map(r -> r.get("userId")).collect(Collectors.toList()));
        assertEquals(List.of(10L, 30L), rows.stream().map(r -> ((Number) r.get("amount")).longValue()).collect(Collectors.toList()));
        assertTrue(people(d).stream().allMatch(p -> p.getLotteryStatus() == 3));
    }
}
