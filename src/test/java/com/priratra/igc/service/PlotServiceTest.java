/*
 * Tests plots. savePlot checks names, points and the area hierarchy, and registers each plot as a
 * level-4 AreaRelation under its community. getById, findById and the list methods must follow
 * updates and deletes. The file also covers smart-point plot lists and the per-user my-plots view.
 * The static helpers build a fresh town, street and community chain, and plots with a given number
 * of points. Names come from ObjectIds, so tests never collide on the duplicate-name check.
 */
package com.priratra.igc.service;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.util.IdUtil;
import com.priratra.igc.IgcTest;
import com.priratra.igc.entity.RubbishAddress;
import com.priratra.igc.entity.plot.*;
import com.priratra.igc.entity.sys.Param;
import com.priratra.igc.vos.PlotInfoVo;
import com.priratra.igc.vos.PlotVo;
import com.xframe.core.exception.BsErr;
import com.xframe.core.ht.HT;
import java.math.BigDecimal;
import java.util.*;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class PlotServiceTest extends IgcTest {

    @Autowired
    PlotService plotService;
    @Autowired
    RubbishAddressService addressService;

    static String uid() {
        return IdUtil.objectId();
    }

    /**
     * Saves an enabled area with sort index 0 at the given level under pId; levels 1 to 3 are
     * town, street and community.
     */
    static AreaRelation rel(HT ht, String name, String pId, int level) {
        AreaRelation r = new AreaRelation();
        r.setAreaName(name);
        r.setPId(pId);
        r.setAreaLevel(level);
        r.setStatus(1);
        r.setSortIndex(0);
        ht.save(r);
        return r;
    }

    /** town (parent: a fresh id) → street → community; returns the community */
    static AreaRelation community(HT ht) {
        String u = uid();
        AreaRelation town = rel(ht, "镇" + u, "root" + u, 1);
        return rel(ht, "社区" + u, rel(ht, "街道" + u, town.getId(), 2).getId(), 3);
    }

    /**
     * Point i gets longitude 120.10000i and latitude 30.20000i, so below 10 points all values are
     * distinct, which the distinct-longitude count relies on.
     */
    static Plot plotOf(String name, String communityId, int points) {
        Plot p = new Plot();
        p.setName(name);
        p.setCommunityId(communityId);
        List<PointInfo> ps = new ArrayList<>();
        for (int i = 0; i < points; i++) {
            PointInfo pi = new PointInfo();
            pi.setLng(new BigDecimal("120.10000" + i));
            pi.setLat(new BigDecimal("30.20000" + i));
            ps.add(pi);
        }
        p.setPointInfos(ps);
        return p;
    }

    static Plot plot(PlotService s, String communityId) throws BsErr {
        return s.savePlot(plotOf("小区" + uid(), communityId, 4), true);
    }

    @Test
    void saveAndFind() throws Exception {
        AreaRelation c = community(ht);
        Plot p = plot(plotService, c.getId());
        Plot got = plotService.getById(p.getId());
        assertEquals(c.getAreaName(), got.getCommunityName());
        assertTrue(got.getStreetName().startsWith("街道") && got.getAreaName().startsWith("镇"));
        // Saving also creates an area of level 4, linked to the plot by relateId and placed under
        // the community.
        AreaRelation own = ht.findOne("from AreaRelation where relateId = ?0", p.getId());
        assertEquals(4, own.getAreaLevel());
        assertEquals(c.getId(), own.getPId());
        PlotVo vo = plotService.findById(p.getId());
        assertEquals(4, vo.getPointInfos().size());
        assertTrue(plotService.findPlotVos().stream().anyMatch(v -> v.getId().equals(p.getId()) && v.getPointInfos().size() == 4));
        // update: the caches of the plot and the list are refreshed, the points are replaced
        Plot upd = plotOf(p.getName() + "改", c.getId(), 5);
        upd.setId(p.getId());
        plotService.savePlot(upd, true);
        assertEquals(p.getName() + "改", plotService.findById(p.getId()).getName());
        // Counting distinct longitudes shows that the five new points replaced the four old ones
        // rather than being added beside them.
        assertEquals(5, plotService.findById(p.getId()).getPointInfos().stream().map(PlotInfoVo::getLng).distinct().count());
        assertTrue(plotService.findPlotVos().stream().anyMatch(v -> v.getName().equals(p.getName() + "改")));
        // The linked area is renamed in place, not duplicated.
        assertEquals(1, ht.fetchCount("select count(id) from AreaRelation where relateId = ?0 and areaName = ?1", p.getId(), p.getName() + "改"));
        // without points the old ones stay
        upd.setPointInfos(null);
        plotService.savePlot(upd, false);
        // setPlotInfoVo reads the stored points, which are still the five.
        assertEquals(5, plotService.setPlotInfoVo(plotService.getById(p.getId())).size());
    }

    @Test
    void saveRefusals() throws Exception {
        AreaRelation c = community(ht);
        Plot p = plot(plotService, c.getId());
        String n = "小区" + uid();
        // Refusals in turn: a duplicate name, fewer than 4 points, no community, an unknown
        // parent, and a parent that is a street rather than a community. None of them leaves a row
        // behind.
        assertErr("已有重名的小区存在", () -> plotService.savePlot(plotOf(p.getName(), c.getId(), 4), true));
        assertErr("小区范围至少设置4个区域点，请重新设置！", () -> plotService.savePlot(plotOf(n, c.getId(), 3), true));
        assertErr("小区需要填写区域关系", () -> plotService.savePlot(plotOf(n, null, 4), true));
        assertErr("上级区域不存在", () -> plotService.savePlot(plotOf(n, "nope" + n, 4), true));
        assertErr("小区必须挂靠在社区之下", () -> plotService.savePlot(plotOf(n, c.getPId(), 4), true));
        assertEquals(0, ht.fetchCount("select count(id) from Plot where name = ?0", n));
        // Renaming an existing plot onto a taken name is refused too, with the false flag as well.
        Plot other = plot(plotService, c.getId());
        other.setName(p.getName());
        assertErr("已有重名的小区存在", () -> plotService.savePlot(other, false));
    }

    static void assertErr(String msg, org.junit.jupiter.api.function.Executable e) {
        assertEquals(msg, assertThrows(BsErr.class, e).getMessage());
    }

    /**
     * A type-2 plot saved without points or community is listed among smart-point plots at once.
     * An ordinary plot is listed only after it gets an address of type ZNDW, whose Param is
     * created when no active one exists.
     */
    @Test
    void smartPointsAndDelete() throws Exception {
        Plot org = new Plot();
        org.setName("机构" + uid());
        org.setType(2);
        plotService.savePlot(org, false);
        Plot p = plot(plotService, community(ht).getId());
        List<PlotVo> zn = plotService.findZNPlotVos();
        assertTrue(zn.stream().anyMatch(v -> v.getId().equals(org.getId())));
        assertFalse(zn.stream().anyMatch(v -> v.getId().equals(p.getId())));
        if (ht.fetchCount("select count(id) from Param where paramCode = 'ZNDW' and status = 1") == 0) {
            Param param = new Param();
            param.setParamCode("ZNDW");
            param.setParamName("智能点位");
            ht.save(param);
        }
        RubbishAddress a = new RubbishAddress();
        a.setBelongId(p.getId());
        a.setLocationRemark("点" + uid());
        a.setAddressTypeId("ZNDW");
        addressService.save(a, true);
        assertTrue(plotService.findZNPlotVos().stream().anyMatch(v -> v.getId().equals(p.getId())));
        // Loads the plot through findById first, so the null after delete shows that this path was
        // cleared, not merely never filled.
        plotService.findById(p.getId());
        plotService.delete(p.getId());
        assertNull(plotService.getById(p.getId()));
        assertNull(plotService.findById(p.getId()));
        // The plot's points are gone after delete as well.
        assertEquals(0, plotService.setPlotInfoVo(p).size());
        assertFalse(plotService.findPlotVos().stream().anyMatch(v -> v.getId().equals(p.getId())));
    }

    /**
     * findMyPlots(u1) gives one entry per plot with its members. It does not pick up a second
     * resident until refreshMyPlot runs, and refreshing u2 updates u1's entry for the shared plot.
     * A user with no unit gets an empty list.
     */
    @Test
    void myPlots() throws Exception {
        Plot p = plot(plotService, community(ht).getId());
        PlotUnit unit = new PlotUnit();
        unit.setPlotId(p.getId());
        unit.setBuildingNo("1");
        unit.setDoorNo("101");
        ht.save(unit);
        String u1 = uid(), u2 = uid();
        people(unit, u1);
        List<Map<String, Object>> mine = plotService.findMyPlots(u1);
        assertEquals(1, mine.size());
        assertEquals(p.getName(), mine.get(0).get("plotName"));
        assertEquals(1, ((List<?>) mine.get(0).get("members")).size());
        people(unit, u2);
        assertEquals(1, ((List<?>) ((Map<?, ?>) plotService.findMyPlots(u1).get(0)).get("members")).size());
        plotService.refreshMyPlot(u2);
        Map<?, ?> m = (Map<?, ?>) plotService.findMyPlots(u1).get(0);
        assertEquals(2, ((List<?>) m.get("members")).size());
        assertEquals(2, ((List<?>) m.get("plotUnitPeople")).size());
        assertTrue(plotService.findMyPlots(uid()).isEmpty());
    }

    void people(PlotUnit unit, String userId) {
        PlotUnitPeople pp = new PlotUnitPeople();
        pp.setPlotId(unit.getPlotId());
        pp.setPlotUnitId(unit.getId());
        pp.setUserId(userId);
        pp.setUserName("户" + userId);
        ht.save(pp);
    }
}
