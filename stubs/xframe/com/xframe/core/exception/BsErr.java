// Stand-in for the xframe framework (com.xframe.core), which no registry serves.
package com.xframe.core.exception;

import lombok.Getter;

@Getter
public class BsErr extends Exception {

    private final int code;

    public BsErr(String msg) {
        this(500, msg);
    }

    public BsErr(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public static BsErr e(String msg) {
        return new BsErr(msg);
    }

    public static BsErr e(int code, String msg) {
        return new BsErr(code, msg);
    }
}
