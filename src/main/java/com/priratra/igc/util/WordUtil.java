/*
 * Appends one formatted run of text to a Word paragraph through Apache POI.
 */
package com.priratra.igc.util;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

public class WordUtil {

    /**
     * 段落中追加一段文字
     */
    public void setCellText(XWPFParagraph paragraph, String text, int fontSize, boolean bold) {
        // Each call adds a new run after the existing ones, so two calls give two runs that can
        // differ in size and weight; fontSize is in points.
        XWPFRun run = paragraph.createRun();
        run.setText(text);
        run.setFontSize(fontSize);
        run.setBold(bold);
    }
}
