/*
 * Wraps a list of site rubbish records; toString renders the whole object, nested records
 * included, as JSON through fastjson.
 */
package com.priratra.igc.vos;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class RubbishVo {
    private List<SiteRubbishVo> rubbish;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public void setRubbish(List<SiteRubbishVo> rubbish) {
        this.rubbish = rubbish;
    }

    public List<SiteRubbishVo> getRubbish() {
        return rubbish;
    }
}
