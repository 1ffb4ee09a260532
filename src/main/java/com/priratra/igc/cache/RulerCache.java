/*
 * Looks up the enabled ruler bound to a product by running a query through HT on each call; the
 * service keeps no state of its own.
 */
package com.priratra.igc.cache;

import com.priratra.igc.entity.mall.Ruler;
import com.xframe.core.ht.HT;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RulerCache {

    @Autowired
    private HT ht;

    /**
     * 商品当前绑定的启用规则，最近绑定的优先
     */
    public Ruler getRulerByProductId(String productId) {
        // Joins rulers to their product bindings and keeps status 1 only. Ordering by the
        // binding's upTime descending puts the newest binding first, so with bindings at upTime 5
        // and 9 the ruler bound at 9 is returned.
        List<Ruler> rulers = ht.findByHql("select r from Ruler r, RulerProduct p where r.id = p.rulerId and p.productId = ?0 and r.status = 1 order by p.upTime desc", productId);
        // No binding, or no enabled ruler, gives null, so callers must handle a missing ruler.
        return rulers.isEmpty() ? null : rulers.get(0);
    }
}
