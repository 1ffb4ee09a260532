package com.priratra.igc.vos;

import lombok.Data;

@Data
public class LottoryRandomVo {
    private String id;
    private String userId;
    private String phone;
    private Integer userFrom;
    private Long sortIndex;
}
