// Stand-in for the xframe framework (com.xframe.core), which no registry serves.
package com.xframe.core.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class R {
    private int code;
    private String msg;
    private Object data;

    public static R ok(Object data) {
        return new R(0, "ok", data);
    }

    public static R fail(String msg) {
        return new R(1, msg, null);
    }
}
