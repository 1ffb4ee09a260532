/*
 * Checks day aggregation in StatisticsService: dataAnalyze sums a plot's records for the day by
 * rubbish type into t_plot_delivery, delievryAnalyze(people, day) writes one resident's
 * t_delivery_record_day row, and delievryAnalyze(day) does so across the day's users. Results are
 * read back as column maps through DeliveryFixtures' row and num.
 */
package com.priratra.igc.service;

import com.priratra.igc.entity.DeliveryRecordDay;
import com.priratra.igc.entity.plot.Plot;
import com.priratra.igc.entity.plot.PlotUnit;
import com.priratra.igc.entity.plot.PlotUnitPeople;
import com.xframe.core.utils.DateUtils;
import com.xframe.core.vriables.DateStyle;
import java.util.*;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** StatisticsService.dataAnalyze and both delievryAnalyze: a day's records become plot and person day totals. */
class StatisticsAnalyzeTest extends DeliveryFixtures {

    /**
     * Today in YYYY_MM_DD style, used both as the analysed day and as the key when rows are read
     * back.
     */
    final String day = DateUtils.DateToString(new Date(), DateStyle.YYYY_MM_DD);

    /**
     * Saves a new unit in the plot and a resident linking user to it, with userName n plus user,
     * so the day row can be checked for copied names.
     */
    PlotUnitPeople people(Plot p, String user) {
        PlotUnit pu = new PlotUnit();
        pu.setPlotId(p.getId());
        pu.setSimpleName("1-" + rnd());
        ht.save(pu);
        PlotUnitPeople pp = new PlotUnitPeople();
        pp.setPlotId(p.getId());
        pp.setPlotUnitId(pu.getId());
        pp.setUserId(user);
        pp.setUserName("n" + user);
        pp.setPhone("p" + user);
        ht.save(pp);
        return pp;
    }

    Map<String, Object> dayRow(String user) {
        return row("select * from t_delivery_record_day where userId = ?0 and day = ?1", user, day);
    }

    @Test
    void dataAnalyze() {
        // For p, kehuishou is 100 + 50 = 150, qita 30, yifu 20 and youhai 5 + 0 = 5, for a total
        // of 205; the 1000 on a third plot stays out. empty's only record weighs 0, and empty gets
        // no row.
        Plot p = plot(), empty = plot();
        String u = rnd();
        rec(u, p.getId(), "kehuishou", 100);
        rec(u, p.getId(), "kehuishou", 50);
        rec(u, p.getId(), "qita", 30);
        rec(u, p.getId(), "yifu", 20);
        rec(u, p.getId(), "youhai", 5);
        rec(u, p.getId(), "youhai", 0);
        rec(u, empty.getId(), "qita", 0);
        rec(u, plot().getId(), "qita", 1000);
        ss.dataAnalyze(ps.findById(p.getId()), day);
        ss.dataAnalyze(ps.findById(empty.getId()), day);
        Map<String, Object> r = row("select * from t_plot_delivery where plotId = ?0", p.getId());
        assertEquals(List.of(p.getName(), day, 150L, 30L, 20L, 5L, 205L), List.of(r.get("plotName"), r.get("day"),
                r.get("khsWeight"), r.get("qtWeight"), r.get("yfWeight"), r.get("yhWeight"), r.get("totalWeight")));
        assertEquals(0, num("select count(*) from t_plot_delivery where plotId = ?0", empty.getId()));
    }

    /**
     * u has 100 in p plus 200 on another plot, 300 over 2 deliveries, and the 0 record is not
     * counted; plot and unit names come from the resident. idle has no records and gets no row.
     */
    @Test
    void delievryAnalyzePeople() {
        Plot p = plot();
        String u = rnd(), idle = rnd();
        PlotUnitPeople pp = people(p, u);
        rec(u, p.getId(), "qita", 100);
        rec(u, "p" + rnd(), "yifu", 200);
        rec(u, p.getId(), "qita", 0);
        ss.delievryAnalyze(pp, day);
        ss.delievryAnalyze(people(p, idle), day);
        Map<String, Object> r = dayRow(u);
        assertEquals(List.of(300, 2, p.getName(), pp.getPlotUnitId(), ht.get(PlotUnit.class, pp.getPlotUnitId()).getSimpleName(), "n" + u),
                List.of(r.get("weight"), r.get("num"), r.get("plotName"), r.get("plotUnitId"), r.get("simpleName"), r.get("userName")));
        assertNull(dayRow(idle));
    }

    /**
     * fresh, a resident, gets 100 + 40 = 140 over 2. known already has 5 over 1 and gains 10,
     * ending at 15 over 2, so an existing row is added to. stranger has a record but neither a
     * resident entry nor a row, and gets nothing.
     */
    @Test
    void delievryAnalyzeDay() {
        Plot p = plot();
        String fresh = rnd(), known = rnd(), stranger = rnd();
        people(p, fresh);
        rec(fresh, p.getId(), "qita", 100);
        rec(fresh, p.getId(), "yifu", 40);
        DeliveryRecordDay d = new DeliveryRecordDay();
        d.setUserId(known); d.setDay(day); d.setWeight(5); d.setNum(1);
        ht.save(d);
        rec(known, p.getId(), "qita", 10);
        rec(stranger, p.getId(), "qita", 10);
        ss.delievryAnalyze(day);
        assertEquals(List.of(140, 2, p.getName()), List.of(dayRow(fresh).get("weight"), dayRow(fresh).get("num"), dayRow(fresh).get("plotName")));
        assertEquals(List.of(15, 2), List.of(dayRow(known).get("weight"), dayRow(known).get("num")));
        assertNull(dayRow(stranger));
    }
}
