/*
 * Covers looking up a unit by building and door, copying a unit's plot address onto a user, and
 * the yearly report for the plot a user lives in. Each test fills a fresh plot and unit held in
 * fields; plotAndUnit must run before people links a user to that unit.
 */
package com.priratra.igc.service;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.util.IdUtil;
import com.priratra.igc.IgcTest;
import com.priratra.igc.entity.plot.Plot;
import com.priratra.igc.mall.MallFixtures;
import com.priratra.igc.entity.plot.PlotUnit;
import com.priratra.igc.entity.plot.PlotUnitPeople;
import com.priratra.igc.entity.sys.User;
import com.priratra.igc.entity.yearData.YearData2021;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class PlotUserServiceTest extends IgcTest {

    @Autowired PlotUnitService plotUnitService;
    @Autowired UserService userService;
    @Autowired YearApiService yearApiService;

    /**
     * JUnit creates a new instance for each test, so each test gets its own plot and unit.
     */
    Plot plot = new Plot();
    PlotUnit unit = new PlotUnit();

    void plotAndUnit() {
        plot.setName("P" + IdUtil.simpleUUID().substring(0, 8));
        ht.save(plot);
        unit.setPlotId(plot.getId());
        unit.setBuildingNo("3");
        unit.setDoorNo("301");
        unit.setSimpleName("3-301");
        ht.save(unit);
    }

    User user() {
        return MallFixtures.user(ht, 0);
    }

    PlotUnitPeople people(User u) {
        PlotUnitPeople p = new PlotUnitPeople();
        p.setPlotId(plot.getId());
        p.setPlotUnitId(unit.getId());
        p.setUserId(u.getId());
        ht.save(p);
        return p;
    }

    @Test
    void unitByPlotBuildingDoorAndItsPeople() {
        plotAndUnit();
        // findByCode returns an Optional, empty when plot, building and door match no unit.
        assertEquals(unit.getId(), plotUnitService.findByCode(plot.getId(), "3", "301").get().getId());
        assertTrue(plotUnitService.findByCode(plot.getId(), "3", "302").isEmpty());
        PlotUnitPeople p = people(user());
        List<PlotUnitPeople> list = plotUnitService.findPeopleByUnitId(unit.getId());
        assertEquals(1, list.size());
        assertEquals(p.getUserId(), list.get(0).getUserId());
    }

    @Test
    void userGetsPlotAddressOfUnitPeople() {
        plotAndUnit();
        User u = user();
        // Takes the PlotUnitPeople id and writes the plot id, the unit id and an address made of
        // the plot name, a space and the unit's simpleName.
        userService.updateUserPlotAddress(people(u).getId());
        User found = userService.findById(u.getId());
        assertEquals(plot.getId(), found.getPlotId());
        assertEquals(unit.getId(), found.getPlotUnitId());
        assertEquals(plot.getName() + " 3-301", found.getPlotAddress());
    }

    @Test
    void yearReportBuiltSavedCachedAndRefreshed() {
        plotAndUnit();
        User u = user();
        people(u);
        for (int i = 0; i < 2; i++) {
            // Two period rows for the plot, which the report shows as plotPhb "2".
            ht.executeBySql("insert into t_gold_period_2021 (id, plotId) values (?0, ?1)", IdUtil.simpleUUID(), plot.getId());
        }
        yearApiService.refresh();
        YearData2021 y = yearApiService.findOne(u.getId());
        assertEquals(plot.getId(), y.getLivePlotId());
        assertEquals(plot.getName(), y.getLivePlotName());
        assertEquals("2", y.getPlotPhb());
        assertEquals(6480, y.getPhb());
        assertNotNull(y.getRegisterDate());
        assertEquals(plot.getId(), ht.get(YearData2021.class, u.getId()).getLivePlotId());
        // Changing the stored row leaves findOne unchanged until refresh, so the report is served
        // from a cache.
        ht.execute("update YearData2021 set phb = 7 where id = ?0", u.getId());
        assertEquals(6480, yearApiService.findOne(u.getId()).getPhb());
        yearApiService.refresh();
        assertEquals(7, yearApiService.findOne(u.getId()).getPhb());
        // A user linked to no unit still gets a report, but without a plot.
        User alone = user();
        assertNull(yearApiService.findOne(alone.getId()).getLivePlotId());
        // A report saved directly is returned as stored.
        YearData2021 stored = new YearData2021();
        stored.setId(user().getId());
        stored.setPhb(3);
        ht.save(stored);
        assertEquals(3, yearApiService.findOne(stored.getId()).getPhb());
    }
}
