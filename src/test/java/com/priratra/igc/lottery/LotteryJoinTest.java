/*
 * Integration tests for joining a draw. They cover ticket charging with the per-person cap of 3,
 * the headcount limit of restricted draws, the remaining tickets and headcount from findLottery,
 * and a user's draw list filtered by status. Draws that need a headcount call createRestrict
 * first, which creates the LotteryRestrict row whose currentNum counts distinct people.
 */
package com.priratra.igc.lottery;

import static org.junit.jupiter.api.Assertions.*;

import com.priratra.igc.entity.lottery.LotteryDraw;
import com.priratra.igc.entity.lottery.LotteryPerson;
import com.priratra.igc.entity.lottery.LotteryRestrict;
import com.xframe.core.model.PageQuery;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class LotteryJoinTest extends LotteryBase {

    /**
     * Remaining tickets come from the LotteryPerson stored under the "person" key of findLottery's
     * result.
     */
    Integer remain(LotteryDraw d, String userId) throws Exception {
        return ((LotteryPerson) lotteryService.findLottery(d.getId(), userId).get("person")).getRemainConverNum();
    }

    @Test
    void createLotteryPersonChargesPointsPerTicketUpToTheMaximum() throws Exception {
        LotteryDraw d = draw(1, false, false, 5, 1);
        lotteryService.createRestrict(d);
        String u = user(null);
        // 4 tickets exceed the cap of 3 set by LotteryBase.draw.
        refused("兑换数量超出限制兑换数量", () -> join(d, u, 4));
        LotteryPerson p = join(d, u, 1);
        // One ticket at 10 points gives 10 points. The person, lottery and status fields are 1, 1
        // and 0, and the entry is not yet a winner.
        assertEquals(List.of(1, 10, 10, 1, 1, 0), List.of(p.getConvertNum(), p.getPerPoint(), p.getPoints(), p.getLotteryStatus(), p.getPersonStatus(), p.getStatus()));
        assertEquals("plotA", p.getPlotName());
        assertFalse(p.getLottery());
        // A second join by the same user adds to the same row: 1 + 2 = 3 tickets and 30 points.
        // Any further ticket is refused, and there is still one row and a headcount of 1.
        p = join(d, u, 2);
        assertEquals(List.of(3, 30), List.of(person(p.getId()).getConvertNum(), person(p.getId()).getPoints()));
        refused("兑换数量超出限制兑换数量", () -> join(d, u, 1));
        assertEquals(3, person(p.getId()).getConvertNum());
        assertEquals(1, ht.findByHql("from LotteryPerson where lotteryId = ?0", d.getId()).size());
        assertEquals(1, ht.get(LotteryRestrict.class, d.getId()).getCurrentNum());
    }

    @Test
    void createLotteryPersonRefusesNewPeopleOnceTheRestrictedHeadcountIsFull() throws Exception {
        // A restricted draw with persons 1: a second user is refused, but the first user can still
        // add tickets without raising currentNum.
        LotteryDraw d = draw(1, true, false, 1, 1);
        lotteryService.createRestrict(d);
        String u = user(null);
        join(d, u, 1);
        refused("当前抽奖人数已满", () -> join(d, user(null), 1));
        assertEquals(2, join(d, u, 1).getConvertNum());
        assertEquals(1, ht.get(LotteryRestrict.class, d.getId()).getCurrentNum());
        assertEquals(1, ht.findByHql("from LotteryPerson where lotteryId = ?0", d.getId()).size());
    }

    @Test
    void findLotteryShowsTheTicketsLeftAndTheHeadcount() throws Exception {
        refused("当前抽奖信息不存在", () -> lotteryService.findLottery("none" + rnd(), null));
        LotteryDraw d = draw(1, true, false, 1, 1), free = draw(1, false, false, 5, 1), closed = draw(2, false, false, 5, 1);
        lotteryService.createRestrict(d);
        String u = user(null);
        // Before joining, remain equals the cap of 3. After one ticket it is 2. A user kept out by
        // the full headcount sees 0.
        assertEquals(3, remain(d, u));
        join(d, u, 1);
        Map<String, Object> m = lotteryService.findLottery(d.getId(), u);
        assertEquals(d.getId(), ((LotteryDraw) m.get("lottery")).getId());
        assertEquals(1, m.get("currentNum"));
        assertEquals(2, remain(d, u));
        assertEquals(0, remain(d, user(null)));
        // The unrestricted draw shows 3 even for a null user, with currentNum 0. The status 2 draw
        // shows 0.
        assertEquals(3, remain(free, null));
        assertEquals(0, lotteryService.findLottery(free.getId(), null).get("currentNum"));
        assertEquals(0, remain(closed, u));
    }

    @Test
    void findPeopleLotteryListsOnesDrawsByStatus() throws Exception {
        LotteryDraw a = draw(1, false, false, 5, 1), b = draw(1, false, false, 5, 1), gone = draw(1, false, false, 5, 1);
        String u = user(null);
        join(a, u, 2);
        join(b, u, 1);
        // Setting personStatus to 0 drops gone from every list. Ending b moves it to status 2, so
        // the filters by 1 and by 2 each return one draw.
        ht.execute("update LotteryPerson set personStatus = 0 where id = ?0", join(gone, u, 1).getId());
        lotteryService.end(b.getId());
        List<Map<String, Object>> all = lotteryService.findPeopleLottery(new PageQuery(), null, u).getData();
        assertEquals(List.of(a.getId(), b.getId()), all.stream().map(r -> r.get("id")).sorted().collect(Collectors.toList()));
        List<Map<String, Object>> open = lotteryService.findPeopleLottery(new PageQuery(), 1, u).getData();
        assertEquals(1, open.size());
        // For a, 2 tickets at 10 points make points 20.
        assertEquals(List.of(a.getId(), a.getProductName(), 20, 2, 10), List.of(open.get(0).get("id"), open.get(0).get("productName"),
                open.get(0).get("points"), open.get(0).get("convertNum"), open.get(0).get("perPoint")));
        assertEquals(b.getId(), lotteryService.findPeopleLottery(new PageQuery(), 2, u).getData().get(0).get("id"));
    }
}
