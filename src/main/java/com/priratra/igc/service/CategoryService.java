/*
 * Lists active product categories for one shop, or those with no shop, and caches each list by
 * shopId. Any save clears the whole cache.
 */
package com.priratra.igc.service;

import cn.hutool.core.util.StrUtil;

import com.priratra.igc.entity.mall.Category;
import com.xframe.core.ht.HT;
import com.xframe.core.ht.pojo.QP;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.stereotype.Service;

/**
 * 商品分类服务
 *
 */
@Service
@Transactional(rollbackOn = Exception.class)
public class CategoryService {

    private static final String CATEGORYLIST = "CATEGORYLIST";

    @Autowired
    private HT ht;

    /**
     * 根据shopId查询类目
     * @param shopId
     * @return
     */
    @Cacheable(value = CATEGORYLIST, unless = "#result == null ")
    public List<Category> findCategory(String shopId) {
        // The single shopId parameter is the cache key. Null and blank ids both run the shopId is
        // null query but land in separate cache entries.
        QP qp = new QP(Category.class.getSimpleName());

        if (StrUtil.isBlank(shopId)) {
            qp.custom("shopId is null");
        } else {
            qp.eq("shopId", shopId);
        }
        qp.eq("status", 1);
        // Higher sortIndex comes first, with ties broken by the newest createTime.
        qp.desc("sortIndex");
        qp.desc("createTime");

        return ht.search(qp);
    }

    /**
     * 保存商品分类名
     * @param t
     * @return
     */
    @Caching(evict = {
            @CacheEvict(value = CATEGORYLIST, allEntries = true)
    })
    public Category saveCategory(Category t) {
        // A blank id inserts and anything else updates. All entries are evicted because the saved
        // category's shop is not used as a key.
        if (StrUtil.isBlank(t.getId())) {
            ht.save(t);
        } else {
            ht.update(t);
        }
        return t;
    }
}
