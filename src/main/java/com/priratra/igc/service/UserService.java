/*
 * Rewrites a user's stored plot fields from one of that user's plot-unit membership records.
 */
package com.priratra.igc.service;

import com.priratra.igc.entity.plot.PlotUnit;
import com.priratra.igc.entity.plot.PlotUnitPeople;
import com.priratra.igc.entity.sys.User;
import com.priratra.igc.vos.PlotVo;
import com.xframe.core.ht.HT;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Transactional(rollbackOn = Exception.class)
@Service
public class UserService {
    private static final Logger log = LoggerFactory.getLogger(UserService.class);

    @Autowired
    private HT ht;
    @Autowired
    private PlotService plotService;

    @Transactional(rollbackOn = Exception.class)
    public void updateUserPlotAddress(String plotUnitPeopleId) {
        log.info("开始更新用户小区描述...");
        PlotUnitPeople plotUnitPeople = ht.get(PlotUnitPeople.class, plotUnitPeopleId);
        User user = ht.get(User.class, plotUnitPeople.getUserId());
        PlotVo plot = plotService.findById(plotUnitPeople.getPlotId());
        PlotUnit plotUnit = ht.get(PlotUnit.class,plotUnitPeople.getPlotUnitId());

        user.setPlotId(plotUnitPeople.getPlotId());
        user.setPlotUnitId(plotUnitPeople.getPlotUnitId());
        user.setPlotAddress(plot.getName() + " " + plotUnit.getSimpleName());
        ht.update(user);
    }

    public User findById(String id) {
        return ht.get(User.class, id);
    }
}
