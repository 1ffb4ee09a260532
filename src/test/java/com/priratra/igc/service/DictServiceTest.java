/*
 * Checks when the dictionary cache sees entries. Rows saved behind the service stay invisible
 * until cacheDict loads them, while saves through the service show at once. A direct update keeps
 * the old cached value until refreshCache reloads it.
 */
package com.priratra.igc.service;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.util.IdUtil;
import com.priratra.igc.IgcTest;
import com.priratra.igc.entity.sys.Dict;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class DictServiceTest extends IgcTest {
    @Autowired DictService dictService;

    /**
     * An unsaved entry with a unique code, so cache lookups cannot hit rows from other tests.
     */
    static Dict dict(String val) {
        Dict d = new Dict();
        d.setCode("c" + IdUtil.fastSimpleUUID());
        d.setVal(val);
        return d;
    }

    @Test
    void cachesAtStartSaveAndRefresh() {
        Dict direct = dict("direct"), other = dict("other");
        ht.save(direct);
        assertNull(dictService.getDict(direct.getCode()));
        dictService.cacheDict();
        assertEquals("direct", dictService.getDict(direct.getCode()).getVal());
        dictService.save(other);
        assertEquals("other", dictService.getDict(other.getCode()).getVal());
        direct.setVal("changed");
        ht.update(direct);
        assertEquals("direct", dictService.getDict(direct.getCode()).getVal());
        dictService.refreshCache();
        assertEquals("changed", dictService.getDict(direct.getCode()).getVal());
    }
}
