/*
 * Serializable record of one bucket entry: bucket id, time, weight and user id, all kept as
 * strings. Field names start with capitals, and User_ID keeps its underscore, as the getter and
 * setter names do.
 */
package com.priratra.igc.model;

import java.io.Serializable;

public class Record implements Serializable {
    /**
     * 桶ID
     */
    private String Bucket;

    /**
     *日期
     */
    private String Time;
    /**
     *重量
     */
    private String Weight;
    /**
     * 用户ID
     */
    private String User_ID;

    public void setBucket(String Bucket) {
        this.Bucket = Bucket;
    }


    public void setTime(String Time) {
        this.Time = Time;
    }

    public void setWeight(String Weight) {
        this.Weight = Weight;
    }

    public void setUser_ID(String User_ID) {
        this.User_ID = User_ID;
    }

    public String getBucket() {
        return Bucket;
    }

    public String getTime() {
        return Time;
    }

    public String getWeight() {
        return Weight;
    }

    public String getUser_ID() {
        return User_ID;
    }

}
