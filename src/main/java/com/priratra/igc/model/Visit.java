/*
 * Serializable pair of pv and uv counters with an optional day label. The counters start at 0 or
 * at the constructor values. setPvAdd and setUvAdd add to the current totals, while setPv and
 * setUv replace them, so partial counts can be summed into one Visit.
 */
package com.priratra.igc.model;

import java.io.Serializable;

public class Visit implements Serializable {
    private String day;
    private long pv = 0;
    private long uv = 0;

    public Visit(long pv, long uv) {
        this.pv = pv;
        this.uv = uv;
    }

    public Visit() {

    }

    public void setPvAdd(long pv) {
        this.pv += pv;
    }

    public void setUvAdd(long uv) {
        this.uv += uv;
    }

    public void setPv(long pv) {
        this.pv = pv;
    }

    public void setUv(long uv) {
        this.uv = uv;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay() {
        return day;
    }

    public long getPv() {
        return pv;
    }

    public long getUv() {
        return uv;
    }
}
