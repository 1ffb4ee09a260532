/*
 * Tests the spreadsheet exports by opening each workbook produced and reading its cells back.
 * Uploaded workbooks are found in the stub store folder that cos maps a URL onto. The plot and
 * register exports instead return a local file path, which the test deletes afterwards.
 */
package com.priratra.igc.service;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.util.IdUtil;
import com.priratra.igc.IgcTest;
import com.priratra.igc.entity.plot.AreaRelation;
import com.priratra.igc.entity.plot.PlotDelivery;
import com.priratra.igc.summary.WeekShopVo;
import com.priratra.igc.vos.PlotDeliveryVo;
import com.priratra.igc.vos.shopExcelVo.ProdctSaleVo;
import com.priratra.igc.vos.shopExcelVo.ShopVo;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.*;
import java.util.*;
import org.apache.poi.ss.usermodel.*;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ExcelServiceTest extends IgcTest {

    /**
     * The prefix every uploaded URL must start with. The rest of the URL is the object key.
     */
    static final String END = "https://igc-1250000000.cos.ap-shanghai.myqcloud.com/";

    @Autowired
    ExcelService excel;

    /** the uploaded object behind a COS url */
    static Path cos(String url) {
        assertTrue(url.startsWith(END), url);
        // The object key becomes a path under target/stubs/cos, where the stub keeps uploads.
        return Path.of("target/stubs/cos", url.substring(END.length()));
    }

    static Sheet sheet(Path p) throws Exception {
        // Reads only the first sheet.
        return new XSSFWorkbook(p.toFile()).getSheetAt(0);
    }

    static String s(Sheet sh, int r, int c) {
        // Fails on a missing row or cell, or on a cell that is not text, so every cell checked
        // must exist and hold a string.
        return sh.getRow(r).getCell(c).getStringCellValue();
    }

    @Test
    void workBooks() throws Exception {
        String[] title = {"名称", "说明"};
        List<String[]> data = List.of(new String[]{"a", "x\r\ny"}, new String[]{"b", null});
        Sheet sh = sheet(cos(excel.createWorkBook(data, title, "表/" + IdUtil.objectId())));
        assertEquals("说明", s(sh, 0, 1));
        // A value with CRLF is kept as it is and its cell wraps text. A null value becomes an
        // empty string.
        assertEquals("x\r\ny", s(sh, 1, 1));
        assertTrue(sh.getRow(1).getCell(1).getCellStyle().getWrapText());
        assertEquals("", s(sh, 2, 1));
        sh = sheet(cos(excel.createBigDataWorkBook(data, title)));
        assertEquals("b", s(sh, 2, 0));
        // The big-data writer produces one title row plus the two data rows.
        assertEquals(3, sh.getPhysicalNumberOfRows());
    }

    @Test
    void plotAndRegisterSheets() throws Exception {
        AreaRelation a = new AreaRelation();
        a.setAreaName("区" + IdUtil.objectId());
        a.setAreaLevel(3);
        a.setUnitNum(3L);
        a.setPeopleNum(7L);
        List<PlotDeliveryVo> ds = new ArrayList<>();
        for (String day : List.of("d1", "d2")) {
            PlotDeliveryVo d = new PlotDeliveryVo();
            d.setDay(day);
            d.setKhsWeight(new BigDecimal("1.500"));
            d.setYfWeight(BigDecimal.ONE);
            d.setQtWeight(BigDecimal.ZERO);
            d.setYhWeight(new BigDecimal("0.001"));
            d.setTotalWeight(new BigDecimal("2.501"));
            ds.add(d);
        }
        a.setPlotDeliveries(ds);
        File f = new File(excel.plotDeliveryExcel(a));
        Sheet sh = sheet(f.toPath());
        assertEquals(a.getAreaName() + "垃圾分类收运量", s(sh, 0, 0));
        // Data rows start at row 2, below the title and header rows, so d2 lands in row 3.
        assertEquals("d2", s(sh, 3, 0));
        // The total row sums each column over both days: 1.500 twice is 3.000, 1 twice is 2, 0.001
        // twice is 0.002, and 2.501 twice is 5.002.
        assertEquals("总计|3.000|2|0|0.002|5.002", String.join("|", s(sh, 4, 0), s(sh, 4, 1), s(sh, 4, 2), s(sh, 4, 3), s(sh, 4, 4), s(sh, 4, 5)));
        // The unit and people counts follow two rows below the total, written as text.
        assertEquals("3", s(sh, 6, 1));
        assertEquals("7", s(sh, 7, 1));
        f.delete();
        AreaRelation b = new AreaRelation();
        b.setAreaName("小区");
        b.setAreaLevel(4);
        b.setUnitNum(1L);
        b.setPeopleNum(2L);
        f = new File(excel.registerNumExcel(new ArrayList<>(List.of(a, b))));
        sh = sheet(f.toPath());
        // b is given second but has level 4, and it is written in row 1, with a in row 2.
        assertEquals("小区|1|2", s(sh, 1, 0) + "|" + s(sh, 1, 1) + "|" + s(sh, 1, 2));
        assertEquals(a.getAreaName(), s(sh, 2, 0));
        f.delete();
    }

    @Test
    void weekStore() throws Exception {
        WeekShopVo w = new WeekShopVo();
        w.setShopName("店");
        w.setTotalStore(10);
        w.setWeekStore(12);
        w.setLackStore(2);
        Sheet sh = sheet(cos(excel.weekStoreExcel(List.of(w), "周" + IdUtil.objectId())));
        assertEquals("缺少库存", s(sh, 0, 3));
        assertEquals("店|10|12|2", s(sh, 1, 0) + "|" + s(sh, 1, 1) + "|" + s(sh, 1, 2) + "|" + s(sh, 1, 3));
    }

    @Test
    void plotDayFromTemplate() throws Exception {
        Path tpl = Path.of("files/四分类垃圾日报表.xlsx");
        byte[] before = Files.readAllBytes(tpl);
        try {
            PlotDelivery d = new PlotDelivery();
            d.setKhsWeight(1500L);
            d.setYfWeight(2000L);
            d.setQtWeight(500L);
            d.setYhWeight(1L);
            d.setTotalWeight(4001L);
            Sheet sh = sheet(cos(excel.plotDayDeliveryExcel(Map.of("1", d), "2026-01-01")));
            // Stored weights are shown divided by 1000 with three decimals, so 1500 becomes 1.500
            // and 1 becomes 0.001. The key "1" fills row 1 and leaves column 8 empty.
            assertEquals("1.500|2.000|0.500|0.001|4.001|", String.join("|", s(sh, 1, 3), s(sh, 1, 4), s(sh, 1, 5), s(sh, 1, 6), s(sh, 1, 7), s(sh, 1, 8)));
            // Row 2 shows 0 in columns 3 and 7. Row 3 shows 1.500 and 4.001, the same as the only
            // filled row.
            assertEquals("0|0", s(sh, 2, 3) + "|" + s(sh, 2, 7));
            assertEquals("1.500|4.001", s(sh, 3, 3) + "|" + s(sh, 3, 7));
            // After the export, the template file on disk still has 1 at row 1, column 8, and an
            // empty row 1, column 3.
            assertEquals("1|", sheet(tpl).getRow(1).getCell(8).toString().replace(".0", "") + "|" + s(sheet(tpl), 1, 3));
        } finally {
            Files.write(tpl, before); // POI saves the template back (unchanged) when it closes it
        }
    }

    @Test
    void shopSale() throws Exception {
        ShopVo a = shop("甲", 2), b = shop("乙", 1);
        Sheet sh = sheet(cos(excel.shopSaleExcel(List.of(a, b), 5L, 6L, "2026-01-02")));
        assertEquals("2026-01-02", sh.getSheetName());
        // The two totals passed in land in columns 5 and 7 of row 0.
        assertEquals("5|6", s(sh, 0, 5) + "|" + s(sh, 0, 7));
        // The first shop, with two products, takes rows 2 and 3. Column 2 holds the points and
        // money summary, merged over both rows, and column 3 lists each product.
        assertEquals("甲|总积分:10 \r\n总金额:1.5|甲1", s(sh, 2, 1) + "|" + s(sh, 2, 2) + "|" + s(sh, 3, 3));
        // The second shop starts at row 4 with serial number 2.
        assertEquals("2|乙|乙0", s(sh, 4, 0) + "|" + s(sh, 4, 1) + "|" + s(sh, 4, 3));
        assertTrue(sh.getMergedRegions().contains(new CellRangeAddress(2, 3, 2, 2)));
        assertEquals(7, sh.getMergedRegions().size());
    }

    /**
     * Builds a shop with n products, named name plus their index, and fixed figures of 10 points
     * and 1.5 money that feed the summary cell.
     */
    ShopVo shop(String name, int n) {
        ShopVo v = new ShopVo();
        v.setShopName(name);
        v.setYesPoint(10);
        v.setYesMoney(new BigDecimal("1.5"));
        List<ProdctSaleVo> ps = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ProdctSaleVo p = new ProdctSaleVo();
            p.setName(name + i);
            p.setStore(1);
            p.setTotalSale(2);
            p.setSale(3);
            p.setTotalStore(4);
            ps.add(p);
        }
        v.setProdctSaleVos(ps);
        return v;
    }
}
