/*
 * Serves a user's 2021 year data and caches it by user id. The first request for an id with no
 * stored record builds a default record and saves it.
 */
package com.priratra.igc.service;

import com.priratra.igc.auth.entity.BaseUser;
import com.priratra.igc.entity.plot.PlotUnitPeople;
import com.priratra.igc.entity.yearData.YearData2021;
import com.priratra.igc.vos.PlotVo;
import com.xframe.core.ht.HT;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
@Transactional(rollbackOn = Exception.class)
public class YearApiService {
    /**
     * Cache name shared by findOne and refresh.
     */
    private static final String YEAR_DATA = "YEARDATA";

    @Autowired
    private HT ht;
    @Autowired
    private PlotService plotService;

    /**
     * The unless clause keeps null results out of the cache, but this method never returns null
     * because a missing record is replaced by a new one.
     */
    @Cacheable(value = YEAR_DATA, key = "#p0", unless = "#result == null ")
    public YearData2021 findOne(String id) {
        YearData2021 yearData2021 = ht.get(YearData2021.class,id);
        if (null == yearData2021) {
            yearData2021 = new YearData2021();
            // A BaseUser with the same id must exist, because its creation time seeds the default
            // record.
            BaseUser baseUser = ht.get(BaseUser.class,id);
            yearData2021.setRegisterDate(baseUser.getCreateTime());
            yearData2021.setPhb(6480);
            yearData2021.setNextGold(1L);
            List<PlotUnitPeople> people = ht.findByHql("from PlotUnitPeople where userId = ?0", id);
            // For a user with a plot membership, the first record found sets the plot id and name.
            // plotPhb then holds the count of t_gold_period_2021 rows for that plot as text, e.g.
            // 57 rows give "57".
            if (people.size() != 0) {
                yearData2021.setLivePlotId(people.get(0).getPlotId());
                PlotVo plotVo = plotService.findById(yearData2021.getLivePlotId());
                yearData2021.setLivePlotName(plotVo.getName());
                Long num = ht.fetchCountBySql(
                        "select count(id)  from t_gold_period_2021 where  plotId = ?0", yearData2021.getLivePlotId());
                yearData2021.setPlotPhb(num.toString());
                yearData2021.setNextLiveGold("1");
            }
            yearData2021.setId(id);
            // Because the default record is saved, later cache misses read it instead of
            // rebuilding it.
            ht.save(yearData2021);
        }
        return yearData2021;
    }

    /**
     * 清空年度数据缓存
     */
    @CacheEvict(value = YEAR_DATA, allEntries = true)
    public void refresh() {
    }

}
