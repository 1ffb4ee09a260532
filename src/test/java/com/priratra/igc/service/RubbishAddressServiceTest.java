/*
 * Tests RubbishAddressService: saving, reading, deleting and filtering collection points under a
 * plot, and importing them from Excel. Plots and communities come from PlotServiceTest's static
 * helpers, and type saves a Param whose code serves as an address type id. The import tests build
 * sheets with xlsx; create returns the parsed street, social, estate and address tree, and
 * addressCreate writes area relations, plots and addresses.
 */
package com.priratra.igc.service;

import static com.priratra.igc.service.PlotServiceTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.priratra.igc.IgcTest;
import com.priratra.igc.entity.RubbishAddress;
import com.priratra.igc.entity.RubbishDevice;
import com.priratra.igc.entity.plot.AreaRelation;
import com.priratra.igc.entity.plot.Plot;
import com.priratra.igc.entity.sys.Param;
import com.xframe.core.model.PageData;
import com.xframe.core.model.PageQuery;
import java.io.ByteArrayOutputStream;
import java.util.List;
import org.apache.poi.xssf.usermodel.*;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

class RubbishAddressServiceTest extends IgcTest {

    @Autowired
    RubbishAddressService service;
    @Autowired
    PlotService plotService;

    /**
     * Unsaved address under the given plot; latitude is fixed at 30 so the update in saveGetDelete
     * can show 31.5 reaching the bound device.
     */
    RubbishAddress addr(String belongId, String remark, String type) {
        RubbishAddress a = new RubbishAddress();
        a.setBelongId(belongId);
        a.setLocationRemark(remark);
        a.setAddressTypeId(type);
        a.setLatitude("30");
        return a;
    }

    /**
     * The code is unique and the name is 类型 plus that code, which is what getById should report as
     * addressTypeName.
     */
    String type() {
        Param param = new Param();
        param.setParamCode("T" + uid());
        param.setParamName("类型" + param.getParamCode());
        ht.save(param);
        return param.getParamCode();
    }

    /**
     * save(a, true) gives type 2 and status 1 and fills plot, community and type names; save(b,
     * false) with a type code that matches no Param leaves type and addressTypeId null.
     */
    @Test
    void saveGetDelete() throws Exception {
        Plot p = plot(plotService, community(ht).getId());
        String type = type();
        RubbishAddress a = addr(p.getId(), "点" + uid(), type);
        service.save(a, true);
        RubbishAddress got = service.getById(a.getId());
        assertEquals("2|1|" + p.getName() + "|" + p.getCommunityName() + "|类型" + type, got.getType() + "|" + got.getStatus() + "|"
                + got.getBelongName() + "|" + got.getCommunityName() + "|" + got.getAddressTypeName());
        RubbishAddress b = addr(p.getId(), "点" + uid(), "no" + type);
        service.save(b, false);
        assertNull(service.getById(b.getId()).getType());
        assertNull(service.getById(b.getId()).getAddressTypeId());
        // The same plot with the same remark is refused.
        assertErr("点位名称重复", () -> service.save(addr(p.getId(), a.getLocationRemark(), null), null));
        RubbishDevice d = new RubbishDevice();
        d.setId(uid());
        d.setDeviceNo("D" + d.getId());
        d.setBelongAddressId(a.getId());
        ht.save(d);
        // Updating a while device d is bound to it copies the new latitude and collection device
        // info id onto d, which is read back after ht.clear().
        RubbishAddress upd = addr(p.getId(), a.getLocationRemark() + "改", null);
        upd.setId(a.getId());
        upd.setLatitude("31.5");
        upd.setCollectionDeviceInfoId("cd" + uid());
        service.save(upd, false);
        assertEquals(a.getLocationRemark() + "改", service.getById(a.getId()).getLocationRemark());
        ht.clear();
        RubbishDevice d2 = ht.get(RubbishDevice.class, d.getId());
        assertEquals("31.5|" + upd.getCollectionDeviceInfoId(), d2.getLatitude() + "|" + d2.getCollectionDeviceInfoId());
        // The new remark now belongs to a, so another address with it is refused.
        assertErr("点位名称重复", () -> service.save(addr(p.getId(), a.getLocationRemark() + "改", null), false));
        // a still has d, so deleting it fails; b has no device and is only set to status 0, and
        // its remark can then be reused, so deleted addresses are left out of the duplicate check.
        assertErr("当前点位下绑定设备，无法删除", () -> service.del(a.getId()));
        service.del(b.getId());
        assertEquals(0, service.getById(b.getId()).getStatus());
        service.save(addr(p.getId(), b.getLocationRemark(), null), false);
    }

    /**
     * Three addresses share suffix u and only 丙 has a type. After 甲 is deleted, a remark of just u
     * still matches 乙 and 丙, so the remark filter matches parts and skips deleted rows. Page 1 of
     * size 1 reports a total of 2 with one item; the type then narrows it to 丙, and an unknown
     * street narrows it to nothing.
     */
    @Test
    void listAndPage() throws Exception {
        Plot p = plot(plotService, community(ht).getId());
        String u = uid(), type = type();
        for (String r : List.of("甲", "乙", "丙")) service.save(addr(p.getId(), r + u, r.equals("丙") ? type : null), false);
        RubbishAddress f = new RubbishAddress();
        f.setBelongId(p.getId());
        assertEquals(3, service.findAll(f).size());
        f.setLocationRemark("甲" + u);
        List<RubbishAddress> one = service.findAll(f);
        assertEquals("甲" + u, one.get(0).getLocationRemark());
        service.del(one.get(0).getId());
        f.setLocationRemark(u);
        assertEquals(2, service.findAll(f).size());
        f.setCommunityId(p.getCommunityId());
        PageQuery q = new PageQuery();
        q.setCurrentPage(1);
        q.setPageSize(1);
        PageData<RubbishAddress> page = service.findPage(q, f);
        assertEquals(2, page.getTotalCount());
        assertEquals(1, page.getData().size());
        f.setAddressTypeId(type);
        assertEquals(1, service.findPage(q, f).getTotalCount());
        f.setStreetId("none");
        assertEquals(0, service.findAll(f).size());
    }

    /**
     * Writes rows from index first; a null entry leaves no cell, and an entry of only digits
     * becomes a numeric cell ("12" becomes 12.0), while "八" or "x-1" stay text.
     */
    static MockMultipartFile xlsx(String[][] rows, int first) throws Exception {
        try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            XSSFSheet sh = wb.createSheet();
            for (int i = 0; i < rows.length; i++) {
                XSSFRow r = sh.createRow(first + i);
                for (int j = 0; j < rows[i].length; j++) {
                    if (rows[i][j] == null) continue;
                    if (rows[i][j].matches("\\d+")) r.createCell(j).setCellValue(Double.parseDouble(rows[i][j]));
                    else r.createCell(j).setCellValue(rows[i][j]);
                }
            }
            wb.write(out);
            return new MockMultipartFile("file", "a.xlsx", null, out.toByteArray());
        }
    }

    /**
     * Data starts at row 3 with column 1 street, 2 social, 3 estate, 4 unit count, 9 location and
     * 10 remark. A blank cell takes the value above it, so row two is a second address of 苑, row
     * three a new estate in the same social, and row four a new social: one street, two socials
     * and two estates under the first.
     */
    MockMultipartFile points(String u) throws Exception {
        return xlsx(new String[][]{
                {null, "街" + u, "社" + u, "苑" + u, "12", null, null, null, null, "东门", "r1"},
                {null, null, null, null, null, null, null, null, null, "西门", null},
                {null, null, null, "园" + u, "8", null, null, null, null, "北门", null},
                {null, null, "社2" + u, "庭" + u, "3", null, null, null, null, "南门", null}}, 3);
    }

    /**
     * addressCreate writes area relations at levels 2, 3 and 4 linked by parent id, a plot per
     * estate with its unit count, and addresses named estate plus location, with type id RGDW and
     * type 1.
     */
    @Test
    void excelImport() throws Exception {
        String u = uid();
        List<RubbishAddressService.Street> streets = service.create(points(u));
        assertEquals(1, streets.size());
        List<RubbishAddressService.Social> socials = streets.get(0).getSocials();
        assertEquals(2, socials.size());
        assertEquals(2, socials.get(0).getEstates().size());
        RubbishAddressService.Estate e = socials.get(0).getEstates().get(0);
        assertEquals("苑" + u + "|12|东门|r1|西门", e.getXiaoQu() + "|" + e.getNum() + "|" + e.getAddresses().get(0).getLocation()
                + "|" + e.getAddresses().get(0).getRemark() + "|" + e.getAddresses().get(1).getLocation());
        service.addressCreate(points(u));
        AreaRelation street = ht.findOne("from AreaRelation where areaName = ?0 and areaLevel = 2", "街" + u);
        AreaRelation soc = ht.findOne("from AreaRelation where areaName = ?0 and areaLevel = 3", "社" + u);
        assertEquals(street.getId(), soc.getPId());
        Plot plot = ht.findOne("from Plot where name = ?0", "苑" + u);
        assertEquals(12, plot.getUnitNum());
        AreaRelation est = ht.findOne("from AreaRelation where relateId = ?0", plot.getId());
        assertEquals(soc.getId() + "|4", est.getPId() + "|" + est.getAreaLevel());
        List<RubbishAddress> as = ht.findByHql("from RubbishAddress where belongId = ?0 order by locationRemark", plot.getId());
        assertEquals(2, as.size());
        assertEquals("苑" + u + "东门|RGDW|1", as.get(0).getLocationRemark() + "|" + as.get(0).getAddressTypeId() + "|" + as.get(0).getType());
        assertEquals(1, ht.fetchCount("select count(id) from RubbishAddress where belongName = ?0", "庭" + u));
        // A second import of the same file adds no street relation or plot, so existing ones are
        // reused.
        service.addressCreate(points(u));
        assertEquals(1, ht.fetchCount("select count(id) from AreaRelation where areaName = ?0", "街" + u));
        assertEquals(1, ht.fetchCount("select count(id) from Plot where name = ?0", "苑" + u));
    }

    /**
     * 八 is text where a unit count is expected, so both calls throw, and the valid first row's
     * plot 苑 is not saved either; a first row without a street is refused too.
     */
    @Test
    void excelImportStopsAtBadRow() throws Exception {
        String u = uid();
        MockMultipartFile count = xlsx(new String[][]{
                {null, "街" + u, "社" + u, "苑" + u, "12", null, null, null, null, "东门"},
                {null, null, null, "园" + u, "八", null, null, null, null, "北门"}}, 3);
        assertThrows(RuntimeException.class, () -> service.create(count));
        assertThrows(RuntimeException.class, () -> service.addressCreate(count));
        assertNull(ht.findOne("from Plot where name = ?0", "苑" + u));
        MockMultipartFile noStreet = xlsx(new String[][]{{null, null, "社" + u, "苑" + u, "12", null, null, null, null, "东门"}}, 3);
        assertThrows(RuntimeException.class, () -> service.create(noStreet));
    }
}
