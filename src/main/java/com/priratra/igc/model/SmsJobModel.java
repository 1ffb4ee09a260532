/*
 * Holds a phone number, a message text and an int counter ct that starts at 0. The three-argument
 * constructor sets all of them; the no-argument constructor leaves phone and text null.
 */
package com.priratra.igc.model;

public class SmsJobModel {
    private String phone;
    private String text;
    private int ct = 0;

    public SmsJobModel(String phone, String text, int ct) {
        this.phone = phone;
        this.text = text;
        this.ct = ct;
    }

    public SmsJobModel() {
    }

    public String getPhone() {
        return phone;
    }

    public String getText() {
        return text;
    }

    public int getCt() {
        return ct;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCt(int ct) {
        this.ct = ct;
    }
}
