/*
 * Plain value object carrying an id, user id, phone, user source code and a long sort index, with
 * hand-written accessors.
 */
package com.priratra.igc.vos;

public class LottoryRandomVo {
    private String id;
    private String userId;
    /**
     * phone has a setter but no getter, so it can be filled in but not read through this class.
     */
    private String phone;
    private Integer userFrom;
    private Long sortIndex;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getUserFrom() {
        return userFrom;
    }

    public Long getSortIndex() {
        return sortIndex;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserFrom(Integer userFrom) {
        this.userFrom = userFrom;
    }

    public void setSortIndex(Long sortIndex) {
        this.sortIndex = sortIndex;
    }
}
