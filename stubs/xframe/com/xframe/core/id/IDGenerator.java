// Stand-in for the xframe framework (com.xframe.core), which no registry serves.
package com.xframe.core.id;

import cn.hutool.core.util.IdUtil;

import java.io.Serializable;

public enum IDGenerator {
    SNOW_FLAKE_HEX, SNOW_FLAKE_STRING;

    public Serializable generate() {
        long id = IdUtil.getSnowflakeNextId();
        return this == SNOW_FLAKE_HEX ? Long.toHexString(id) : String.valueOf(id);
    }
}
