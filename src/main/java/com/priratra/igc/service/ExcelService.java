/*
 * Builds .xlsx reports with Apache POI and reports where each one ended up. Generic exports pass a
 * title row and string rows through sheetData and cycleSheet, on either an in-memory XSSF workbook
 * or a streaming SXSSF one. The domain reports lay out fixed Chinese headers, one row per record
 * and usually a totals row. Every report method ends in writeExcel, which saves under
 * QrConstant.filePath, uploads through fileService and deletes the local file, or in
 * writeExcelLocation, which keeps the file and returns its absolute path. Both writers close the
 * workbook, so a workbook cannot be reused after it is written.
 */
package com.priratra.igc.service;

import cn.hutool.core.util.StrUtil;

import com.priratra.igc.constant.QrConstant;
import com.priratra.igc.entity.plot.AreaRelation;
import com.priratra.igc.entity.plot.PlotDelivery;
import com.priratra.igc.summary.WeekShopVo;
import com.priratra.igc.util.ExcelStyleUtil;
import com.priratra.igc.vos.PlotDeliveryVo;
import com.priratra.igc.vos.shopExcelVo.ProdctSaleVo;
import com.priratra.igc.vos.shopExcelVo.ShopVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * setCell, getCellStyle, mergeCell and getRow are not declared here, so every cell write and style
 * below relies on the inherited ExcelStyleUtil helpers.
 */
@Service
public class ExcelService extends ExcelStyleUtil {

    private static final Logger log = LoggerFactory.getLogger(ExcelService.class);
    /**
     * Used only by writeExcel; whatever path upload returns becomes the result of every method
     * that ends in writeExcel.
     */
    @Autowired
    private FileService fileService;

    /**
     * With no name given, the file is named after the current epoch millisecond count, so the
     * result is that number plus ".xlsx" as stored by fileService.
     */
    public String createWorkBook(List<String[]> data, String[] title) {
        return createWorkBook(data, title, System.currentTimeMillis() + "");
    }

    public String createWorkBook(List<String[]> data, String[] title, String name) {
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet sheet = workbook.createSheet();
        sheetData(sheet, workbook, data, title);
        return writeExcel(workbook, name);
    }

    public String createBigDataWorkBook(List<String[]> data, String[] title) {
        return createBigDataWorkBook(data, title, System.currentTimeMillis() + "");
    }

    /**
     * Streaming variant for large row counts: SXSSF keeps only a window of rows in memory, so it
     * is the choice when data is too big for a full XSSF tree.
     */
    public String createBigDataWorkBook(List<String[]> data, String[] title, String name) {
        SXSSFWorkbook workbook = new SXSSFWorkbook();
        SXSSFSheet sheet = workbook.createSheet();
        // SXSSF can only autosize columns it has tracked since before their rows were written;
        // without this call, the autoSizeColumn loop in sheetData would throw
        // IllegalStateException.
        sheet.trackAllColumnsForAutoSizing();
        sheetData(sheet, workbook, data, title);
        return writeExcel(workbook, name);
    }

    /**
     * Row 0 gets the titles in a centred style and data starts at row 1 in a left-aligned style;
     * only the first title.length columns are autosized, so extra data columns keep the default
     * width.
     */
    public void sheetData(Sheet sheet, Workbook workbook, List<String[]> data, String[] title) {
        Row row = null;
        row = sheet.createRow(0);
        CellStyle titleStyle = getCellStyle(workbook, (short) 11, false, HorizontalAlignment.CENTER,
                true, true,
                true, true);
        for (int j = 0; j < title.length; j++) {
            setCell(title[j], row.createCell(j), titleStyle);
        }
        CellStyle style = getCellStyle(workbook, (short) 11, false, HorizontalAlignment.LEFT,
                true, true, true, true);
        cycleSheet(data, 1, style, sheet);
        for (int i = 0; i < title.length; i++) {
            sheet.autoSizeColumn(i);
        }
        sheet.setFitToPage(false);
        // Marks row 0 as the print title, so the header repeats on every printed page.
        sheet.setRepeatingColumns(new CellRangeAddress(0, 0, 0, title.length));
        sheet.setRepeatingRows(new CellRangeAddress(0, 0, 0, title.length));
    }

    /**
     * index is the sheet row that receives data.get(0); each later entry goes one row lower, and
     * each array may have its own length.
     */
    private void cycleSheet(List<String[]> data, Integer index, CellStyle style, Sheet sheet) {
        int size = data.size();
        for (int j = 0; j < size; j++) {
            // Logs progress once per row, so a 10000-row export writes 10000 info lines.
            log.info("{}/{}", j, size);
            Row row = sheet.createRow(j + index);
            for (int i = 0; i < data.get(j).length; i++) {
                String text = data.get(j)[i];
                // Blank or null entries become empty cells rather than failing in setCell.
                if (StrUtil.isBlank(text)) {
                    text = "";
                }
                // Text with a CRLF goes in as rich text, which keeps the line break inside one
                // cell.
                if (StringUtils.isNotBlank(text) && text.contains("\r\n")) {
                    setCell(new XSSFRichTextString(text), row.createCell(i), style);
                } else {
                    setCell(text, row.createCell(i), style);
                }
            }
        }
    }

    /**
     * Rows 0 and 1 hold the merged title and the column headers, and deliveries start at row 2.
     * With three deliveries they fill rows 2 to 4, totals go in row 5, row 6 stays empty, and the
     * household and resident counts go in rows 7 and 8.
     */
    public String plotDeliveryExcel(AreaRelation areaRelation) {
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet sheet = workbook.createSheet();
        XSSFRow row = null;
        row = sheet.createRow(0);
        setCell(areaRelation.getAreaName() + "垃圾分类收运量", row.createCell(0), getCellStyle(workbook, (short) 20, true, HorizontalAlignment.CENTER));
        mergeCell(sheet, 0, 0, 0, 5);
        CellStyle cellStyle = getCellStyle(workbook, (short) 14, false, HorizontalAlignment.CENTER);
        row = sheet.createRow(1);
        setCell("时间/名称", row.createCell(0), cellStyle);
        setCell("可回收物（Kg）", row.createCell(1), cellStyle);
        setCell("厨余垃圾（Kg）", row.createCell(2), cellStyle);
        setCell("其他垃圾（Kg）", row.createCell(3), cellStyle);
        setCell("有害垃圾（Kg）", row.createCell(4), cellStyle);
        setCell("总重量（Kg）", row.createCell(5), cellStyle);
        int i = 2;
        // Running per-category sums for the totals row; every delivery weight must be non-null, or
        // add throws.
        BigDecimal yh = BigDecimal.ZERO, yf = BigDecimal.ZERO, khs = BigDecimal.ZERO, qt = BigDecimal.ZERO;
        for (PlotDeliveryVo plotDelivery : areaRelation.getPlotDeliveries()) {
            row = sheet.createRow(i++);
            setCell(plotDelivery.getDay(), row.createCell(0), cellStyle);
            setCell(plotDelivery.getKhsWeight().toString(), row.createCell(1), cellStyle);
            setCell(plotDelivery.getYfWeight().toString(), row.createCell(2), cellStyle);
            setCell(plotDelivery.getQtWeight().toString(), row.createCell(3), cellStyle);
            setCell(plotDelivery.getYhWeight().toString(), row.createCell(4), cellStyle);
            setCell(plotDelivery.getTotalWeight().toString(), row.createCell(5), cellStyle);
            yh = yh.add(plotDelivery.getYhWeight());
            yf = yf.add(plotDelivery.getYfWeight());
            khs = khs.add(plotDelivery.getKhsWeight());
            qt = qt.add(plotDelivery.getQtWeight());
        }
        // The grand total is the sum of the four category sums, not of each delivery's
        // getTotalWeight.
        BigDecimal total = yh.add(yf).add(khs).add(qt);
        row = sheet.createRow(i++);
        setCell("总计", row.createCell(0), cellStyle);
        setCell(khs.toString(), row.createCell(1), cellStyle);
        setCell(yf.toString(), row.createCell(2), cellStyle);
        setCell(qt.toString(), row.createCell(3), cellStyle);
        setCell(yh.toString(), row.createCell(4), cellStyle);
        setCell(total.toString(), row.createCell(5), cellStyle);
        // Skips one row, so a blank line separates the totals from the registration counts.
        i++;
        row = sheet.createRow(i++);
        setCell("注册户数", row.createCell(0), cellStyle);
        setCell(areaRelation.getUnitNum().toString(), row.createCell(1), cellStyle);
        row = sheet.createRow(i);
        setCell("注册人数", row.createCell(0), cellStyle);
        setCell(areaRelation.getPeopleNum().toString(), row.createCell(1), cellStyle);
        sheet.setDefaultColumnWidth(30);
        // The file stays on disk under QrConstant.filePath, and the caller receives its absolute
        // local path instead of an upload path.
        return writeExcelLocation(workbook, areaRelation.getAreaName() + "垃圾分类收运数据");
    }

    public String registerNumExcel(List<AreaRelation> list) {
        // Sorts the caller's list in place by areaLevel in descending order; a null areaLevel
        // makes compareTo throw.
        list.sort((x, y) -> y.getAreaLevel().compareTo(x.getAreaLevel()));
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet sheet = workbook.createSheet();
        CellStyle cellStyle = getCellStyle(workbook, (short) 14, false, HorizontalAlignment.CENTER);
        XSSFRow row = sheet.createRow(0);
        setCell("小区名称", row.createCell(0), cellStyle);
        setCell("注册户数", row.createCell(1), cellStyle);
        setCell("注册人数", row.createCell(2), cellStyle);
        int i = 1;
        for (AreaRelation areaRelation : list) {
            row = sheet.createRow(i++);
            setCell(areaRelation.getAreaName(), row.createCell(0), cellStyle);
            setCell(areaRelation.getUnitNum().toString(), row.createCell(1), cellStyle);
            setCell(areaRelation.getPeopleNum().toString(), row.createCell(2), cellStyle);
        }
        sheet.setDefaultColumnWidth(30);
        return writeExcelLocation(workbook, "区域注册数");
    }

    public String weekStoreExcel(List<WeekShopVo> list, String name) {
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet sheet = workbook.createSheet();
        CellStyle style = getCellStyle(workbook, (short) 11, false, HorizontalAlignment.CENTER, true, true, true, true);
        XSSFRow row = sheet.createRow(0);
        setCell("店铺名称", row.createCell(0), style);
        setCell("上架库存", row.createCell(1), style);
        setCell("合约库存", row.createCell(2), style);
        setCell("缺少库存", row.createCell(3), style);
        // The header occupies row 0, so shop n lands on row n.
        int i = 1;
        for (WeekShopVo vo : list) {
            row = sheet.createRow(i);
            setCell(vo.getShopName(), row.createCell(0), style);
            setCell(vo.getTotalStore().toString(), row.createCell(1), style);
            setCell(vo.getWeekStore().toString(), row.createCell(2), style);
            setCell(vo.getLackStore().toString(), row.createCell(3), style);
            i++;
        }
        sheet.setDefaultColumnWidth(20);
        return writeExcel(workbook, name);
    }

    /**
     * Fills a copy of a fixed template instead of building a sheet. Each row from row 1 down is
     * matched by its column 8 key against the map, and the first row whose key is blank receives
     * the sums. The day argument is not read.
     */
    public String plotDayDeliveryExcel(Map<String, PlotDelivery> map, String day) throws Exception {
        // Copy the template, then fill each row keyed by column 8 until that column is blank; that row takes the totals
        XSSFWorkbook workbook = new XSSFWorkbook(new File(QrConstant.filePath + "四分类垃圾日报表.xlsx"));
        // Saving the template under a timestamp name and reopening that copy means the edits below
        // never touch the template itself; writeExcelLocation also closes the template workbook.
        String path = writeExcelLocation(workbook, System.currentTimeMillis() + "");
        File file = new File(path);
        workbook = new XSSFWorkbook(file);
        XSSFSheet sheet = workbook.getSheetAt(0);
        int i = 1;
        BigDecimal khs = BigDecimal.ZERO, cy = BigDecimal.ZERO, qt = BigDecimal.ZERO, yh = BigDecimal.ZERO, total = BigDecimal.ZERO;
        BigDecimal kg = new BigDecimal(1000);
        while (true) {
            // Row 0 is skipped; the loop only ends when it reaches a row whose column 8 is blank,
            // so the template must contain such a row.
            XSSFRow row = getRow(sheet, i++);
            XSSFCell cell = row.getCell(8);
            String plot = getNumberStringValue(cell);
            if (StringUtils.isBlank(plot)) {
                row.getCell(3).setCellValue(khs.toString());
                row.getCell(4).setCellValue(cy.toString());
                row.getCell(5).setCellValue(qt.toString());
                row.getCell(6).setCellValue(yh.toString());
                row.getCell(7).setCellValue(total.toString());
                // file.getName() already ends in ".xlsx" and writeExcel appends it again, so the
                // upload comes from a separate file and the copy can be deleted afterwards.
                path = writeExcel(workbook, file.getName());
                file.delete();
                return path;
            } else {
                // Clears the key so the lookup value does not show up in the finished report.
                cell.setCellValue("");
                PlotDelivery plotDelivery = map.get(plot.trim());
                // An unmatched row shows zeros in every weight column and adds nothing to the
                // sums.
                if (null == plotDelivery) {
                    row.getCell(3).setCellValue("0");
                    row.getCell(4).setCellValue("0");
                    row.getCell(5).setCellValue("0");
                    row.getCell(6).setCellValue("0");
                    row.getCell(7).setCellValue("0");
                    continue;
                }
                // Each weight is cut to a whole number and divided by 1000 to three decimals, for
                // example 12345.8 becomes 12345 and then 12.345, and 1500 becomes 1.500.
                BigDecimal weight = new BigDecimal(plotDelivery.getKhsWeight().longValue()).divide(kg, 3, BigDecimal.ROUND_HALF_DOWN);
                khs = khs.add(weight);
                row.getCell(3).setCellValue(weight.toString());
                weight = new BigDecimal(plotDelivery.getYfWeight().longValue()).divide(kg, 3, BigDecimal.ROUND_HALF_DOWN);
                cy = cy.add(weight);
                row.getCell(4).setCellValue(weight.toString());
                weight = new BigDecimal(plotDelivery.getQtWeight().longValue()).divide(kg, 3, BigDecimal.ROUND_HALF_DOWN);
                qt = qt.add(weight);
                row.getCell(5).setCellValue(weight.toString());
                weight = new BigDecimal(plotDelivery.getYhWeight().longValue()).divide(kg, 3, BigDecimal.ROUND_HALF_DOWN);
                yh = yh.add(weight);
                row.getCell(6).setCellValue(weight.toString());
                weight = new BigDecimal(plotDelivery.getTotalWeight().longValue()).divide(kg, 3, BigDecimal.ROUND_HALF_DOWN);
                total = total.add(weight);
                row.getCell(7).setCellValue(weight.toString());
            }
        }
    }

    /**
     * Rows 0 and 1 form a two-level header, and each shop takes one row per product from row 2 on,
     * with its number, name and sales summary merged down those rows.
     */
    public String shopSaleExcel(List<ShopVo> shopVos, Long visit, Long mallVisit, String day) {
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet sheet = workbook.createSheet(day);
        XSSFRow row = sheet.createRow(0);
        CellStyle style = getCellStyle(workbook, (short) 15, false, HorizontalAlignment.CENTER, true, true, true, true);
        setCell("序号", row.createCell(0), style);
        // Columns 0 to 3 span both header rows; columns 4 to 7 instead carry the visit figures in
        // row 0 and the product labels in row 1.
        mergeCell(sheet, 0, 1, 0, 0);
        setCell("商家", row.createCell(1), style);
        mergeCell(sheet, 0, 1, 1, 1);
        setCell("昨日销售总额", row.createCell(2), style);
        mergeCell(sheet, 0, 1, 2, 2);
        setCell("全积分商品名称", row.createCell(3), style);
        mergeCell(sheet, 0, 1, 3, 3);
        setCell("程序访问", row.createCell(4), style);
        setCell(visit.toString(), row.createCell(5), style);
        setCell("商城访问", row.createCell(6), style);
        setCell(mallVisit.toString(), row.createCell(7), style);
        row = sheet.createRow(1);
        setCell("可兑换数量", row.createCell(4), style);
        setCell("累计兑换数量", row.createCell(5), style);
        setCell("本日兑换数量", row.createCell(6), style);
        setCell("累计上架数量", row.createCell(7), style);
        int i = 2;
        for (int j = 0; j < shopVos.size(); j++) {
            ShopVo shopVo = shopVos.get(j);
            row = sheet.createRow(i);
            setCell(j + 1 + "", row.createCell(0), style);
            setCell(shopVo.getShopName(), row.createCell(1), style);
            // The CRLF between the points and money totals is kept as a line break because the
            // text goes in as rich text.
            setCell(new XSSFRichTextString("总积分:" + shopVo.getYesPoint() + " \r\n总金额:" + shopVo.getYesMoney()), row.createCell(2), style);
            for (ProdctSaleVo prodctSaleVo : shopVo.getProdctSaleVos()) {
                // The first product reuses index i, the row just created for the shop, and i
                // advances past each product row.
                row = getRow(sheet, i++);
                setCell(prodctSaleVo.getName(), row.createCell(3), style);
                setCell(prodctSaleVo.getStore() + "", row.createCell(4), style);
                setCell(prodctSaleVo.getTotalSale().toString(), row.createCell(5), style);
                setCell(prodctSaleVo.getSale() + "", row.createCell(6), style);
                setCell(prodctSaleVo.getTotalStore() + "", row.createCell(7), style);
            }
            // With three products starting at row 2, i ends at 5, so the shop cells are merged
            // over rows 5 - 3 = 2 through 4; a single product needs no merge.
            if (shopVo.getProdctSaleVos().size() > 1) {
                mergeCell(sheet, i - shopVo.getProdctSaleVos().size(), i - 1, 0, 0);
                mergeCell(sheet, i - shopVo.getProdctSaleVos().size(), i - 1, 1, 1);
                mergeCell(sheet, i - shopVo.getProdctSaleVos().size(), i - 1, 2, 2);
            }
            // A shop without products still uses its own row; without this step the next shop
            // would be created over it at the same index.
            if (shopVo.getProdctSaleVos().isEmpty()) {
                i++;
            }
        }
        // Autosizes the eight columns the layout uses.
        for (int k = 0; k < 8; k++) {
            sheet.autoSizeColumn(k);
        }
        return writeExcel(workbook, System.currentTimeMillis() + "");
    }

    public String writeExcel(Workbook workbook, String name) {
        FileOutputStream outputStream = null;
        // Backslashes and slashes become dashes, so a name such as "a/b\c" is saved as
        // "a-b-c.xlsx" directly in QrConstant.filePath and not in a subfolder.
        name = name.replaceAll("\\\\", "-").replaceAll("\\/", "-");
        String path = name + ".xlsx";
        File file = new File(QrConstant.filePath + path);
        try {
            outputStream = new FileOutputStream(file);
            workbook.write(outputStream);
        } catch (Exception e) {
            // Any write failure escapes as an unchecked exception, so nothing is uploaded and the
            // method returns no path.
            throw new RuntimeException(e);
        } finally {
            try {
                if (null != outputStream) {
                    outputStream.close();
                }
                // The workbook is closed even after a failed write; close errors are only printed.
                workbook.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The local file exists only until the upload returns, so callers get back just the path
        // that fileService provides.
        path = fileService.upload(file);
        file.delete();
        return path;
    }

    /**
     * Writes like writeExcel, but the name is used unchanged, nothing is uploaded, and the file
     * stays on disk.
     */
    private String writeExcelLocation(Workbook workbook, String name) {
        FileOutputStream outputStream = null;
        String path = name + ".xlsx";
        File file = new File(QrConstant.filePath + path);
        try {
            outputStream = new FileOutputStream(file);
            workbook.write(outputStream);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (null != outputStream) {
                    outputStream.close();
                }
                workbook.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }
}
