/*
 * Serializable holder for one bucket's readings: an integer ID, temperature and head count kept as
 * strings, and weight as a Long. Each field is read and written through plain getters and setters
 * with no checks or defaults.
 */
package com.priratra.igc.model;

import java.io.Serializable;

public class BucketInfo implements Serializable {
    /**
     * 连接的编码
     */
    private Integer ID;

    /**
     *温度
     */
    private String Temp;
    /**
     *人数
     */
    private String Cap;
    /**
     * 重量
     */
    private Long Weight;

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public void setTemp(String temp) {
        this.Temp = temp;
    }

    public void setCap(String cap) {
        this.Cap = cap;
    }

    public void setWeight(Long weight) {
        this.Weight = weight;
    }

    public Integer getID() {
        return ID;
    }

    public String getTemp() {
        return Temp;
    }

    public String getCap() {
        return Cap;
    }

    public Long getWeight() {
        return Weight;
    }
}
