// Stand-in for the xframe framework (com.xframe.core), which no registry serves.
package com.xframe.core.id;

import com.github.yitter.idgen.YitIdHelper;

import java.io.Serializable;

public enum IDGenerator {
    SNOW_FLAKE_HEX, SNOW_FLAKE_STRING;

    public Serializable generate() {
        long id = YitIdHelper.nextId();
        return this == SNOW_FLAKE_HEX ? Long.toHexString(id) : String.valueOf(id);
    }
}
