/*
 * Builds a town, street, community and plot chain with one unit of two people, then checks how
 * AreaRelationService turns it into trees. The other tests check the per-level people and unit
 * counts, the daily weight sums, the zipped spreadsheet export and the lookup of login areas from
 * parameter codes. tree() must run first in each test because it sets the plot and town fields
 * that pd() and the assertions read.
 */
package com.priratra.igc.service;

import static com.priratra.igc.service.PlotServiceTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.priratra.igc.IgcTest;
import com.priratra.igc.entity.plot.*;
import com.priratra.igc.entity.sys.Param;
import com.priratra.igc.vos.PlotDeliveryVo;
import java.io.File;
import java.util.*;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AreaRelationServiceTest extends IgcTest {

    @Autowired
    AreaRelationService service;
    @Autowired
    PlotService plotService;
    @Autowired
    ParamGroupService params;

    /**
     * Set by tree() and read by pd(), so pd() may only be called after tree().
     */
    Plot plot;
    /**
     * The town created by tree(), which tree_ uses to pick its own node out of results that span
     * all areas.
     */
    AreaRelation town;

    /** town → street → community → plot, with one unit of two people; returns [town] as a tree */
    List<AreaRelation> tree() throws Exception {
        AreaRelation c = community(ht);
        plot = plot(plotService, c.getId());
        PlotUnit unit = new PlotUnit();
        unit.setPlotId(plot.getId());
        ht.save(unit);
        for (int i = 0; i < 2; i++) {
            PlotUnitPeople pp = new PlotUnitPeople();
            pp.setPlotId(plot.getId());
            pp.setPlotUnitId(unit.getId());
            pp.setUserId(uid());
            ht.save(pp);
        }
        // Climbs from the community through parent ids to reach the street and then the town.
        AreaRelation street = ht.get(AreaRelation.class, c.getPId());
        town = ht.get(AreaRelation.class, street.getPId());
        return service.areaRelation(town.getPId());
    }

    /**
     * Weights are raw integers, and the deliverySums assertions expect them reported divided by
     * 1000 with three decimals.
     */
    PlotDelivery pd(String day, long khs, long qt, long yf, long yh) {
        PlotDelivery d = new PlotDelivery();
        d.setPlotId(plot.getId());
        d.setDay(day);
        d.setKhsWeight(khs);
        d.setQtWeight(qt);
        d.setYfWeight(yf);
        d.setYhWeight(yh);
        return d;
    }

    @Test
    void tree_() throws Exception {
        List<AreaRelation> t = tree();
        assertEquals(1, t.size());
        AreaRelation com = t.get(0).getChildren().get(0).getChildren().get(0);
        assertEquals(3, com.getAreaLevel());
        assertEquals(plot.getId(), com.getChildren().get(0).getRelateId());
        assertTrue(com.getChildren().get(0).getChildren().isEmpty());
        // With levels 1 to 4 the tree reaches down to the plot node under the community.
        AreaRelation town2 = service.areaRelations(1, 4).stream().filter(a -> a.getId().equals(town.getId())).findFirst().get();
        assertEquals(plot.getId(), town2.getChildren().get(0).getChildren().get(0).getChildren().get(0).getRelateId());
        // With levels 2 to 3 the community is the deepest level, so it gets no plot children.
        AreaRelation street = service.areaRelations(2, 3).stream().filter(a -> a.getPId().equals(town.getId())).findFirst().get();
        assertTrue(street.getChildren().get(0).getChildren().isEmpty());
    }

    @Test
    void deliverySums() throws Exception {
        List<AreaRelation> t = tree();
        Map<String, List<PlotDelivery>> map = new HashMap<>(Map.of(plot.getId(),
                new ArrayList<>(List.of(pd("d1", 1500, 250, 2000, 1), pd("d1", 500, 0, 0, 0)))));
        List<AreaRelation> flat = service.areaDelivery(map, t);
        // The flattened nodes run from the plot (level 4) up to the street (level 2), and the town
        // is not among them.
        assertEquals(List.of(4, 3, 2), flat.stream().map(AreaRelation::getAreaLevel).collect(Collectors.toList()));
        flat.forEach(a -> {
            assertEquals(2L, a.getPeopleNum());
            assertEquals(1L, a.getUnitNum());
        });
        // The town is appended so that dayDelivery also sees a level 1 node, and the next
        // assertion expects that node to be left without deliveries.
        flat.add(t.get(0));
        service.dayDelivery(map, flat, List.of("d1", "d2"));
        assertNull(t.get(0).getPlotDeliveries());
        for (AreaRelation a : flat.subList(0, 3)) {
            PlotDeliveryVo d1 = a.getPlotDeliveries().get(0), d2 = a.getPlotDeliveries().get(1);
            assertEquals(a.getAreaName(), d1.getName());
            // The two d1 rows are summed per column: 1500+500=2000 gives 2.000, 250 gives 0.250,
            // 2000 gives 2.000, 1 gives 0.001, and the total 4251 gives 4.251.
            assertEquals("2.000|0.250|2.000|0.001|4.251", d1.getKhsWeight() + "|" + d1.getQtWeight() + "|" + d1.getYfWeight()
                    + "|" + d1.getYhWeight() + "|" + d1.getTotalWeight());
            assertEquals("d2", d2.getDay());
            // d2 has no rows, yet it still gets an entry, with a zero total.
            assertEquals(0, d2.getTotalWeight().signum());
        }
    }

    @Test
    void areaExcel() throws Exception {
        List<AreaRelation> t = tree();
        String name = "台账" + uid();
        String url = service.areaExcel(List.of(pd("d1", 1000, 0, 0, 0)), List.of("d1"), t, name);
        assertTrue(url.endsWith("/" + name + ".zip"));
        // The zip must not remain in the local files folder; the test reads it from the directory
        // under target where it expects the export.
        assertFalse(new File("files/" + name + ".zip").exists());
        try (ZipFile zip = new ZipFile("target/stubs/cos/" + name + ".zip")) {
            assertEquals(4, zip.size());
            try (XSSFWorkbook wb = new XSSFWorkbook(zip.getInputStream(zip.getEntry(plot.getName() + "垃圾分类收运数据.xlsx")))) {
                // Row 3 shows the single weight of 1000 as 1.000, and row 6 shows the plot's two
                // people.
                assertEquals("1.000", wb.getSheetAt(0).getRow(3).getCell(1).getStringCellValue());
                assertEquals("2", wb.getSheetAt(0).getRow(6).getCell(1).getStringCellValue());
            }
            try (XSSFWorkbook wb = new XSSFWorkbook(zip.getInputStream(zip.getEntry("区域注册数.xlsx")))) {
                assertEquals(plot.getName(), wb.getSheetAt(0).getRow(1).getCell(0).getStringCellValue());
            }
        }
    }

    @Test
    void loginAreas() {
        String code = "AP" + uid();
        Param p = new Param();
        p.setParamGroupCode("AREA_PERMISSION");
        p.setParamCode(code);
        p.setParamValue("area" + code);
        ht.save(p);
        // Parameters are cached, so a refresh is needed before the new code can be found.
        params.refresh();
        // An unknown code in the set does not stop the known code from matching.
        assertEquals("area" + code, service.getLoginAreaByCode(Set.of("x" + code, code)));
        assertEquals(p.getId(), service.getLoginParam(Set.of(code)).getId());
        assertNull(service.getLoginAreaByCode(Set.of("no" + code)));
        assertNull(service.getLoginParam(Set.of()));
    }
}
