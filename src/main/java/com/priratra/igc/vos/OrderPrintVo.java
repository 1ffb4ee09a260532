package com.priratra.igc.vos;

import lombok.Data;

@Data
public class OrderPrintVo {
    private String id;
    private String userName;
    private String phone;
    private String address;
    private String items;
}
