/*
 * Per-plot, per-day delivery totals: id, name, a day string and five BigDecimal weights, four for
 * categories plus a total. BigDecimal keeps sums of decimal weights exact.
 */
package com.priratra.igc.vos;

import java.math.BigDecimal;

public class PlotDeliveryVo {
    private  String id;
    private  String name;
    /**
     * Day is kept as a string, so its format is whatever the code that fills it uses.
     */
    private  String day;
    private  BigDecimal khsWeight;
    private  BigDecimal qtWeight;
    private  BigDecimal yfWeight;
    private  BigDecimal yhWeight;
    /**
     * Not computed here from the four category weights; it holds whatever value the setter was
     * given.
     */
    private  BigDecimal totalWeight;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setKhsWeight(BigDecimal khsWeight) {
        this.khsWeight = khsWeight;
    }

    public void setQtWeight(BigDecimal qtWeight) {
        this.qtWeight = qtWeight;
    }

    public void setYfWeight(BigDecimal yfWeight) {
        this.yfWeight = yfWeight;
    }

    public void setYhWeight(BigDecimal yhWeight) {
        this.yhWeight = yhWeight;
    }

    public void setTotalWeight(BigDecimal totalWeight) {
        this.totalWeight = totalWeight;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDay() {
        return day;
    }

    public BigDecimal getKhsWeight() {
        return khsWeight;
    }

    public BigDecimal getQtWeight() {
        return qtWeight;
    }

    public BigDecimal getYfWeight() {
        return yfWeight;
    }

    public BigDecimal getYhWeight() {
        return yhWeight;
    }

    public BigDecimal getTotalWeight() {
        return totalWeight;
    }
}
