/*
 * Plain value holder for printing an order: id, user name, phone, address and items, all strings
 * with getters and setters. Nothing validates them, so any field stays null until it is set. items
 * is a single String, so several items must be joined into one value before setting it.
 */
package com.priratra.igc.vos;

public class OrderPrintVo {
    private String id;
    private String userName;
    private String phone;
    private String address;
    private String items;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getItems() {
        return items;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setItems(String items) {
        this.items = items;
    }
}
