/*
 * Builds a small-page Word document that lists orders one per page and publishes it through
 * FileService. orderPrint lays out the pages and then calls writeWord, which saves the document
 * under QrConstant.filePath, uploads it and returns the uploaded path.
 */
package com.priratra.igc.service;

import com.priratra.igc.constant.QrConstant;
import com.priratra.igc.util.WordUtil;
import com.priratra.igc.vos.OrderPrintVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageMar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageSz;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WordService extends WordUtil {

    @Autowired
    private FileService fileService;

    /**
     * 生成订单打印文档，每个订单一页
     */
    public String orderPrint(List<OrderPrintVo> printVos,String name) {
        XWPFDocument document = new XWPFDocument();
        CTSectPr sectPr = document.getDocument().getBody().addNewSectPr();
        // Margins are measured in twentieths of a point, so 288 gives 0.2 inch on each side.
        CTPageMar pageMar = sectPr.addNewPgMar();
        pageMar.setLeft(BigDecimal.valueOf(288.0).toBigInteger()); // 页面边距
        pageMar.setRight(BigDecimal.valueOf(288.0).toBigInteger());
        pageMar.setTop(BigDecimal.valueOf(288.0).toBigInteger());
        pageMar.setBottom(BigDecimal.valueOf(288.0).toBigInteger());

        // 设置纸张大小
        CTPageSz pageSz = sectPr.addNewPgSz();
        // The page is 4032 by 5760 twentieths of a point, which is 2.8 by 4 inches.
        pageSz.setH(new BigDecimal(5760).toBigInteger());
        pageSz.setW(new BigDecimal(4032).toBigInteger());
        int fontSize = 15;
        for (int i = 0; i < printVos.size(); i++) {
            OrderPrintVo printVo = printVos.get(i);
            XWPFParagraph p0 = document.createParagraph();
            // Each order gets five paragraphs at size 15, in the order id, user, phone, address
            // and items.
            setCellText(p0, "订单号："+printVo.getId(),fontSize,false);
            XWPFParagraph p1 = document.createParagraph();
            setCellText(p1, "用户："+printVo.getUserName(),fontSize,false);
            XWPFParagraph p2 = document.createParagraph();
            setCellText(p2, "电话："+printVo.getPhone(),fontSize,false);
            XWPFParagraph p3 = document.createParagraph();
            setCellText(p3, "地址："+printVo.getAddress(),fontSize,false);
            XWPFParagraph p4 = document.createParagraph();
            setCellText(p4, "明细："+printVo.getItems(),fontSize,false);
            // A page break follows every order except the last, so the document has no trailing
            // blank page.
            if (i != printVos.size()-1) {
                document.createParagraph().createRun().addBreak(BreakType.PAGE);
            }
        }
        return writeWord(document, name);
    }

    /**
     * Slashes and backslashes in name become -, e.g. a/b is written as a-b.docx in the base
     * directory. A write failure is rethrown unchecked and nothing is uploaded; close failures are
     * only printed. After a successful write the file is uploaded, the local copy deleted and the
     * uploaded path returned.
     */
    private String writeWord(XWPFDocument document,String name) {
        FileOutputStream outputStream = null;
        name = name.replaceAll("\\\\","-").replaceAll("\\/","-");
        String path = name+".docx";
        File file = new File(QrConstant.filePath + path);
        try {
            outputStream = new FileOutputStream(file);
            document.write(outputStream);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (null != outputStream) {
                    outputStream.close();
                }
                document.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        path = fileService.upload(file);
        file.delete();
        return path;
    }
}
