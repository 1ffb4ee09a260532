/*
 * Serves the active parameters, those with status 1, of a group from the PARAM_GROUP cache keyed
 * by group code; refresh empties the whole cache so the next lookup of any group reloads from the
 * database.
 */
package com.priratra.igc.service;

import com.priratra.igc.entity.sys.Param;
import com.xframe.core.ht.HT;
import com.xframe.core.ht.pojo.QP;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class ParamGroupService {

    private static final String PARAM_GROUP = "PARAM_GROUP";

    @Autowired
    private HT ht;

    /**
     * Caching and eviction go through Spring's proxy, so they apply to calls made from other
     * beans.
     */
    @Cacheable(value = PARAM_GROUP, key = "#p0")
    public List<Param> findParamByGroup(String paramGroupCode) {
        QP qp = new QP("Param");
        qp.eq("paramGroupCode", paramGroupCode);
        qp.eq("status", 1);
        return ht.search(qp);

    }

    @CacheEvict(value = PARAM_GROUP, allEntries = true)
    public void refresh() {

    }
}
