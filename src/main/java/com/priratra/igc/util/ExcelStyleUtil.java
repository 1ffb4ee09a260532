/*
 * Helpers for Apache POI sheets: they merge ranges with thin outer borders, build cell styles with
 * a fixed font and optional thin borders, write a value together with a style, read cells as
 * strings, and fetch rows that may not exist yet. The methods share no state; each acts only on
 * the sheet, workbook or cell passed in.
 */
package com.priratra.igc.util;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.xframe.core.exception.BsErr;

import java.math.BigDecimal;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.RegionUtil;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;

public class ExcelStyleUtil {

    public ExcelStyleUtil() {

    }

    /**
     * 默认添加边框
     *
     * @param sheet     表单
     * @param firstRow  起始行
     * @param lastRow   终止行
     * @param firstCell 起始列
     * @param lastCell  终止列
     */
    public void mergeCell(XSSFSheet sheet, int firstRow, int lastRow,
                          int firstCell, int lastCell) {
        // Shorthand that outlines the merged block on all four sides.
        mergeCell(sheet, firstRow, lastRow, firstCell, lastCell, true, true,
                true, true);
    }

    /**
     * 是否添加边框
     *
     * @param sheet
     * @param firstRow
     * @param lastRow
     * @param firstCell
     * @param lastCell
     * @param left      左边框
     * @param right     右边框
     * @param bottom    底边框
     * @param top       顶边框
     */
    public void mergeCell(XSSFSheet sheet, int firstRow, int lastRow, int firstCell,
                          int lastCell, Boolean left, Boolean right, Boolean bottom, Boolean top) {
        // POI rejects a region of only one cell, or one that overlaps an existing merged region,
        // with IllegalArgumentException, so the bounds must cover at least two cells.
        CellRangeAddress address = new CellRangeAddress(firstRow, lastRow,
                firstCell, lastCell);
        sheet.addMergedRegion(address);
        // RegionUtil sets the border on every cell along the region's edge, so the outline covers
        // the whole merged block, not just the top-left cell that shows the value; the flags are
        // unboxed, so a null flag throws NullPointerException.
        if (bottom) {
            // 底边框
            RegionUtil.setBorderBottom(BorderStyle.THIN, address, sheet);
        }
        if (top) {
            // 顶边框
            RegionUtil.setBorderTop(BorderStyle.THIN, address, sheet);
        }
        if (right) {
            // 右边框
            RegionUtil.setBorderRight(BorderStyle.THIN, address, sheet);
        }
        if (left) {
            // 左边框
            RegionUtil.setBorderLeft(BorderStyle.THIN, address, sheet);
        }
    }

    /**
     * 单元格赋值
     *
     * @param s
     * @param cell
     * @param cellStyle
     */
    public void setCell(String s, Cell cell, CellStyle cellStyle) {
        cell.setCellValue(s);
        cell.setCellStyle(cellStyle);
    }

    /**
     * 单元格赋值
     *
     * @param s
     * @param cell
     * @param cellStyle
     */
    public void setCell(RichTextString s, Cell cell, CellStyle cellStyle) {
        // Wrapping is switched on in the passed style itself, so every cell sharing this CellStyle
        // wraps too; this lets line breaks inside the rich text show.
        cellStyle.setWrapText(true);
        cell.setCellStyle(cellStyle);
        cell.setCellValue(s);
    }

    /**
     * 默认添加边框
     * @param xssfWorkbook
     * @param fontsize
     * @param isBlack
     * @param hAlign
     * @return
     */
    public CellStyle getCellStyle(Workbook xssfWorkbook, short fontsize, Boolean isBlack,
                                  HorizontalAlignment hAlign) {
        return getCellStyle(xssfWorkbook, fontsize, isBlack, hAlign, true, true,
                true, true);
    }

    /**
     * 是否添加边框
     *
     * @param xssfWorkbook
     * @param fontsize
     * @param isBlack      是否加粗
     * @param hAlign       水平方向
     * @param left         左边框
     * @param right        右边框
     * @param bottom       底边框
     * @param top          顶边框
     * @return
     */
    public CellStyle getCellStyle(Workbook xssfWorkbook, short fontsize,
                                  Boolean isBlack, HorizontalAlignment hAlign, Boolean left,
                                  Boolean right, Boolean bottom, Boolean top) {
        // Each call adds a new style and font to the workbook, and workbooks cap how many styles
        // they hold, so build styles once and reuse them rather than calling this per cell.
        CellStyle cellStyle = xssfWorkbook.createCellStyle();
        cellStyle.setAlignment(hAlign);
        Font font = xssfWorkbook.createFont();
        font.setFontName("宋体");
        if (isBlack) {
            font.setBold(true);
        } else {
            font.setBold(false);
        }
        font.setFontHeightInPoints(fontsize);
        cellStyle.setFont(font);
        // Vertical centring is applied whatever the arguments are; only horizontal alignment is
        // configurable.
        cellStyle
                .setVerticalAlignment(VerticalAlignment.CENTER);
        if (bottom) {
            cellStyle.setBorderBottom(BorderStyle.THIN); // 下边框
        }
        if (left) {
            cellStyle.setBorderLeft(BorderStyle.THIN);// 左边框
        }
        if (right) {
            cellStyle.setBorderRight(BorderStyle.THIN);// 右边框
        }
        if (top) {
            cellStyle.setBorderTop(BorderStyle.THIN);// 上边框
        }
        return cellStyle;
    }

    public String getStringValueNotNull(XSSFCell xssfCell) throws BsErr {
        // XSSFCell.toString() gives the cell's content as text, so a cell holding only spaces
        // counts as empty and raises BsErr, while getStringValue returns null for the same cell.
        if (null == xssfCell || StrUtil.isBlank(xssfCell.toString())) {
            throw new BsErr("数据不能为空");
        } else {
            return xssfCell.toString();
        }

    }

    public String getStringValue(XSSFCell xssfCell) {
        if (null == xssfCell || StrUtil.isBlank(xssfCell.toString())) {
            return null;
        } else {
            return xssfCell.toString();
        }
    }

    public String getNumberStringValue(XSSFCell xssfCell) {
        if (null == xssfCell || StrUtil.isBlank(xssfCell.toString())) {
            return null;
        } else {
            if (xssfCell.getCellStyle().equals(CellType.NUMERIC)) {
                BigDecimal bd = new BigDecimal(xssfCell.toString().trim());
                return bd.stripTrailingZeros().toPlainString();
            } else {
                String value = xssfCell.toString();
                // Text that NumberUtil.isDouble accepts is normalised through BigDecimal: a
                // numeric cell holding 100 prints as 100.0, stripTrailingZeros gives 1E+2, and
                // toPlainString turns that into 100; 12.50 becomes 12.5. Anything it rejects is
                // returned as is.
                if (NumberUtil.isDouble(value)) {
                    BigDecimal bd = new BigDecimal(value.trim());
                    return bd.stripTrailingZeros().toPlainString();
                } else {
                    return value;
                }
            }
        }

    }

    public XSSFRow getRow(XSSFSheet xssfSheet, int rowNo) {
        // getRow returns null for a row never created, so a row is created only in that case;
        // calling createRow on an existing row would replace it and drop its cells.
        XSSFRow row = xssfSheet.getRow(rowNo);
        if (null == row) {
            row = xssfSheet.createRow(rowNo);
        }
        return row;
    }

}
