/*
 * Checks that WordService.orderPrint turns a list of order print objects into a .docx file and
 * returns a URL ending in ".docx". The test builds one fully filled order and one with only an id,
 * then opens the produced file through ExcelServiceTest.cos and reads it with Apache POI. It
 * checks the paragraph texts, the page width and the break between orders. A second test expects a
 * failed file write to surface as a RuntimeException.
 */
package com.priratra.igc.service;

import static org.junit.jupiter.api.Assertions.*;

import com.priratra.igc.IgcTest;
import com.priratra.igc.vos.OrderPrintVo;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.stream.Collectors;
import org.apache.poi.xwpf.usermodel.*;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class WordServiceTest extends IgcTest {

    @Autowired
    WordService word;

    @Test
    void orderPrint() throws Exception {
        OrderPrintVo a = new OrderPrintVo(), b = new OrderPrintVo();
        a.setId("o1");
        a.setUserName("张三");
        a.setPhone("138");
        a.setAddress("地址1");
        a.setItems("米x2");
        b.setId("o2");
        String url = word.orderPrint(List.of(a, b), "订单/打印");
        assertTrue(url.endsWith(".docx"));
        try (XWPFDocument doc = new XWPFDocument(new FileInputStream(ExcelServiceTest.cos(url).toFile()))) {
            List<String> texts = doc.getParagraphs().stream().map(XWPFParagraph::getText).collect(Collectors.toList());
            // Each order gives five labelled paragraphs, and unset fields print as the text
            // "null". A single paragraph whose text is "\n" sits between the two orders.
            assertEquals(List.of("订单号：o1", "用户：张三", "电话：138", "地址：地址1", "明细：米x2", "\n",
                    "订单号：o2", "用户：null", "电话：null", "地址：null", "明细：null"), texts);
            // OOXML page sizes are in twentieths of a point, so 4032 means a page 2.8 inches wide
            // (4032 / 1440).
            assertEquals("4032", doc.getDocument().getBody().getSectPr().getPgSz().getW().toString());
            // Index 5 is the separator paragraph, and its first run must hold at least one break
            // element.
            assertTrue(doc.getParagraphs().get(5).getRuns().get(0).getCTR().getBrList().size() > 0);
        }
    }

    @Test
    void writeFails() {
        // A 300-character name is expected to make creating the output file fail. The service must
        // rethrow that failure with the FileNotFoundException kept as its cause.
        RuntimeException e = assertThrows(RuntimeException.class, () -> word.orderPrint(List.of(new OrderPrintVo()), "x".repeat(300)));
        assertInstanceOf(FileNotFoundException.class, e.getCause());
    }
}
