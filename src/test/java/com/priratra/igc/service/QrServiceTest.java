/*
 * Exercises qrService.qrExcel, which reads an uploaded workbook of card numbers and point amounts
 * and deducts each amount from the gold of the user bound to that card. The card helper saves
 * cards, xlsx builds the upload, and gold reads a balance back through the card and its user. The
 * tests check the deductions and the gold record written, and that a bad card or an unreadable
 * file raises BsErr with nothing deducted.
 */
package com.priratra.igc.service;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.util.RandomUtil;
import com.priratra.igc.IgcTest;
import com.priratra.igc.mall.MallFixtures;
import com.priratra.igc.entity.QrCode;
import com.priratra.igc.entity.sys.User;
import com.xframe.core.exception.BsErr;
import java.io.ByteArrayOutputStream;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

class QrServiceTest extends IgcTest {

    @Autowired QrService qrService;
    @Autowired GoldRecordService goldRecordService;

    /** A card bound (or not, when gold is null) to a new user with that many points; returns the card number. */
    String card(Long gold) {
        QrCode q = new QrCode();
        // Twelve digits starting with 1, so the id survives a round trip through a double cell
        // (exact up to about 9e15) and can never equal an unknown id, which starts with 2.
        q.setId("1" + RandomUtil.randomNumbers(11));
        if (gold != null) {
            q.setUserId(MallFixtures.user(ht, gold).getId());
        }
        ht.save(q);
        return q.getId();
    }

    /**
     * Arguments alternate card (String) and points (Integer), so pair k lands in row k+1 under the
     * header; for (a, 30, b, 40) that is rows 1 and 2.
     */
    MockMultipartFile xlsx(Object... cardsAndPoints) throws Exception {
        XSSFWorkbook wb = new XSSFWorkbook();
        XSSFSheet sheet = wb.createSheet();
        sheet.createRow(0).createCell(0).setCellValue("卡号");
        for (int i = 0; i < cardsAndPoints.length; i += 2) {
            XSSFRow row = sheet.createRow(i / 2 + 1);
            // The card goes in as a numeric cell, so the import is tested on a twelve-digit number
            // held as a double.
            row.createCell(0).setCellValue(Double.parseDouble((String) cardsAndPoints[i]));
            row.createCell(1).setCellValue((Integer) cardsAndPoints[i + 1]);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        return new MockMultipartFile("file", "cards.xlsx", null, out.toByteArray());
    }

    long gold(String card) {
        return ht.get(User.class, ht.get(QrCode.class, card).getUserId()).getGold();
    }

    /**
     * For a, 100 - 30 = 70; for b, 40 - 40 = 0, so taking a balance to exactly zero is allowed;
     * only a's deduction is checked for its gold record.
     */
    @Test
    void pointsTakenOffEachCardsUserWithGoldRecords() throws Exception {
        String a = card(100L), b = card(40L);
        qrService.qrExcel(xlsx(a, 30, b, 40));
        assertEquals(70, gold(a));
        assertEquals(0, gold(b));
        String userId = ht.get(QrCode.class, a).getUserId();
        assertEquals(1, ht.fetchCountBySql("select count(*) from " + goldRecordService.getTable()
                + " where userId = ?0 and amount = -30 and fromType = 0", userId));
    }

    /**
     * a's row comes first in two of the files, yet a still holds 100 afterwards, so one refused
     * row stops the whole file; poor holds 10 and is asked for 11.
     */
    @Test
    void unknownUnboundOrPoorCardRefusedAndNothingTaken() throws Exception {
        String a = card(100L), unknown = "2" + RandomUtil.randomNumbers(11), unbound = card(null), poor = card(10L);
        assertEquals(unknown + "当前卡号无效", assertThrows(BsErr.class, () -> qrService.qrExcel(xlsx(a, 30, unknown, 1))).getMessage());
        assertEquals(unbound + "当前卡号未绑定用户", assertThrows(BsErr.class, () -> qrService.qrExcel(xlsx(unbound, 1))).getMessage());
        assertEquals(poor + "卡号绑定用户积分不足", assertThrows(BsErr.class, () -> qrService.qrExcel(xlsx(a, 30, poor, 11))).getMessage());
        assertEquals(100, gold(a));
        assertEquals(10, gold(poor));
        // Two bytes are not a workbook, so parsing itself fails.
        assertEquals("文档解析错误", assertThrows(BsErr.class,
                () -> qrService.qrExcel(new MockMultipartFile("file", "x.xlsx", null, new byte[]{1, 2}))).getMessage());
    }
}
