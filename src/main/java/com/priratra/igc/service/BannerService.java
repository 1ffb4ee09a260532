/*
 * Stores banners and serves an active banner with its ordered slides by code, caching each lookup
 * per code in the BANNER cache. Saves and refreshBanner evict that code's entry, so the next
 * findByCode reloads it.
 */
package com.priratra.igc.service;

import com.priratra.igc.entity.Banner;
import com.priratra.igc.entity.BannerInfo;
import com.xframe.core.ht.HT;

import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
 * BANNER服务
 *
 */
@Service
@Transactional(rollbackOn = Exception.class)
public class BannerService {
    private static final Logger log = LoggerFactory.getLogger(BannerService.class);

    private static final String BANNER = "BANNER";

    @Autowired
    private HT ht;

    /**
     * Evicts after the save, keyed by the code of the returned banner; a blank id inserts and any
     * other id updates.
     */
    @CacheEvict(value = BANNER, key = "#result.code")
    public Banner saveBanner(Banner t) {
        if (StringUtils.isBlank(t.getId())) {
            ht.save(t);
        } else {
            ht.update(t);
        }
        return t;
    }

    /**
     *  根据code 查询一个可用的banner
     * @param code
     */
    @Cacheable(value = BANNER, unless = "#result==null", key = "#code")
    public Banner findByCode(String code) {
        // Only banners with status 1 match, and a missing banner returns null and is not cached.
        // The banner's BannerInfo rows are attached in ascending sortIndex order.
        Banner banner = ht.findOne("from Banner where code = ?0 and status = 1", code);
        if (null != banner) {
            if (1 != banner.getStatus()) {
                return null;
            }
            List<BannerInfo> list = ht.findByHql("from BannerInfo where bannerId = ?0 order by sortIndex asc ", banner.getId());
            banner.setBannerInfoList(list);
        }
        return banner;
    }

    /**
     * 刷新banner
     */
    @CacheEvict(value = BANNER, key = "#code")
    public void refreshBanner(String code) {
    }
}
