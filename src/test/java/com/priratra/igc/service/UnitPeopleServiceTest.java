/*
 * Checks UnitPeopleService. excel downloads a households workbook from a URL and parses each data
 * row into ExcelPeople, and findParamMap fills maps from those rows to plots, units and politics
 * statuses, creating missing units. createPhoto draws a card with a QR image under files/<plotId>,
 * and createQrPhoto and create upload a QR image and store its address on the resident. The excel
 * helpers serve the workbook from a local HttpServer and pass its URL.
 */
package com.priratra.igc.service;

import static com.priratra.igc.service.PlotServiceTest.*;
import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.img.ImgUtil;
import com.priratra.igc.IgcTest;
import com.priratra.igc.entity.plot.*;
import com.priratra.igc.entity.sys.PoliticsStatus;
import com.priratra.igc.vos.PlotVo;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.*;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class UnitPeopleServiceTest extends IgcTest {

    @Autowired
    UnitPeopleService service;
    @Autowired
    PlotService plotService;

    /** the households' Excel, served once on 127.0.0.1 */
    List<UnitPeopleService.ExcelPeople> excel(String[][] rows) throws Exception {
        // Rows start at index 0, so HEAD is the header; digit-only cells such as phone numbers
        // become numeric.
        return excel(RubbishAddressServiceTest.xlsx(rows, 0).getBytes());
    }

    List<UnitPeopleService.ExcelPeople> excel(byte[] body) throws Exception {
        // Port 0 takes any free port; the handler returns the same body for every path, and the
        // server is stopped in finally even if excel throws.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", x -> {
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        http.start();
        try {
            return service.excel("http://127.0.0.1:" + http.getAddress().getPort() + "/p.xlsx");
        } finally {
            http.stop(0);
        }
    }

    /**
     * Header row; data rows follow its column order of name, phone, politics, community, building
     * and door.
     */
    static final String[] HEAD = {"姓名", "电话", "政治面貌", "小区", "楼栋", "门牌"};

    @Test
    void excelAndParamMap() throws Exception {
        Plot p = plot(plotService, community(ht).getId());
        PoliticsStatus ps = new PoliticsStatus();
        ps.setId(uid());
        ps.setName("党员" + ps.getId());
        ht.save(ps);
        String n = p.getName();
        // 张 and 李 share community, building 1 and door 1000, so they get one unit; 13800000000
        // goes in as a number and comes back as 13800000000, and 2-1 stays text.
        List<UnitPeopleService.ExcelPeople> list = excel(new String[][]{HEAD, {"张", "13800000000", "群众", n, "1", "1000"},
                {"李", "13800000001", "群众", n, "1", "1000"}, {"王", "x-1", "党员", n, "2", "2-1"}});
        assertEquals(3, list.size());
        UnitPeopleService.ExcelPeople a = list.get(0);
        assertEquals("张|13800000000|群众|" + n + "|1|1000", String.join("|", a.getName(), a.getPhone(), a.getPolitics(), a.getCommunity(),
                a.getBuildNo(), a.getDoorNo()));
        HashMap<String, PlotVo> plots = new HashMap<>();
        HashMap<String, PlotUnit> units = new HashMap<>();
        HashMap<String, PoliticsStatus> pols = new HashMap<>();
        service.findParamMap(list, plots, units, pols);
        assertEquals(Set.of(n), plots.keySet());
        assertEquals(p.getId(), plots.get(n).getId());
        // Unit keys join community, building, two null parts and door; a new unit's simpleName is
        // building-door, here 1-1000.
        assertEquals(Set.of(n + ",1,null,null,1000", n + ",2,null,null,2-1"), units.keySet());
        assertEquals("1-1000", units.get(n + ",1,null,null,1000").getSimpleName());
        assertEquals(ps.getId(), pols.get(ps.getName()).getId());
        // A fresh unit map on the second run creates no new units, and the plot still has 2.
        service.findParamMap(list, plots, new HashMap<>(), pols);
        assertEquals(2, ht.fetchCount("select count(id) from PlotUnit where plotId = ?0", p.getId()));
        list.get(2).setCommunity("无" + n);
        // An unknown community makes the whole call fail.
        assertErr("部分小区不存在", () -> service.findParamMap(list, plots, units, pols));
        // A blank politics cell is refused at parse time.
        assertErr("数据不能为空", () -> excel(new String[][]{HEAD, {"张", "138", null, n, "1", "1"}}));
        // Removes the digit-named workbooks that the excel calls leave in files/.
        for (File f : new File("files").listFiles((d, name) -> name.matches("\\d+\\.xlsx"))) f.delete();
    }

    /**
     * Counts pixels in [x0, x1) × [y0, y1) whose low byte (blue) is under 100; the 272 × 272 QR
     * box has 73984 pixels, so the check below needs over 14796.
     */
    static int dark(BufferedImage img, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int x = x0; x < x1; x++) for (int y = y0; y < y1; y++) n += (img.getRGB(x, y) & 0xff) < 100 ? 1 : 0;
        return n;
    }

    @Test
    void cards() throws Exception {
        String plotId = uid(), userId = uid();
        // a/b loses its slash, naming the file ab plus userId under files/<plotId>; the 400 × 600
        // card has a QR square at 64..336 × 71..343 and no dark pixel in its top 60 or bottom 100
        // rows.
        File f = service.createPhoto(Map.of("userId", userId, "userName", "a/b", "buildNo", "1", "doorNo", "101", "name", "苑"), plotId);
        assertEquals(new File("files/" + plotId + "/ab" + userId + ".jpg").getAbsoluteFile(), f.getAbsoluteFile());
        BufferedImage img = ImgUtil.read(f);
        assertEquals(400 * 600, img.getWidth() * img.getHeight());
        assertTrue(dark(img, 64, 71, 336, 343) > 272 * 272 / 5);
        assertEquals(0, dark(img, 0, 0, 400, 60) + dark(img, 0, 500, 400, 600));
        long t = f.lastModified();
        // a\b maps to the same name, and the existing file is returned unchanged, as lastModified
        // shows.
        assertEquals(f, service.createPhoto(Map.of("userId", userId, "userName", "a\\b", "buildNo", "", "doorNo", "", "name", ""), plotId));
        assertEquals(t, f.lastModified());
        service.fileDel(List.of(f, f.getParentFile()));
        // The test polls up to 50 × 100 ms = 5 s for the directory to go.
        for (int i = 0; i < 50 && f.getParentFile().exists(); i++) Thread.sleep(100);
        assertFalse(f.getParentFile().exists());

        PlotUnitPeople pp = new PlotUnitPeople();
        pp.setPlotId(plotId);
        pp.setUserId(userId);
        ht.save(pp);
        // createQrPhoto uploads a 272-pixel QR to qrCode/<userId>.jpg, stores END plus that path
        // as the resident's qrCode and leaves no local jpg. After the upload is deleted, a second
        // createQrPhoto uploads nothing, while create writes it again.
        service.createQrPhoto(pp);
        Path qr = Path.of("target/stubs/cos/qrCode/" + userId + ".jpg");
        assertEquals(ExcelServiceTest.END + "qrCode/" + userId + ".jpg", ht.get(PlotUnitPeople.class, pp.getId()).getQrCode());
        assertEquals(272, ImgUtil.read(qr.toFile()).getWidth());
        assertFalse(new File("files/" + plotId + "/" + userId + ".jpg").exists());
        qr.toFile().delete();
        service.createQrPhoto(pp);
        assertFalse(qr.toFile().exists());
        service.create(pp);
        assertEquals(272, ImgUtil.read(qr.toFile()).getHeight());
        new File("files/" + plotId).delete();
    }

    /**
     * A text cell holding 057188886666 is read back with its leading zero; each value goes into
     * the next free column.
     */
    @Test
    void landlineKeepsLeadingZero() throws Exception {
        try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            wb.createSheet().createRow(0).createCell(0).setCellValue("姓名");
            Row r = wb.getSheetAt(0).createRow(1);
            for (String v : List.of("张", "057188886666", "群众", "苑", "1", "101")) r.createCell(r.getPhysicalNumberOfCells()).setCellValue(v);
            wb.write(out);
            assertEquals("057188886666", excel(out.toByteArray()).get(0).getPhone());
        }
    }
}
