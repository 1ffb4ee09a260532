/*
 * Runs both lookups as native SQL through ht. findByCode wraps a possibly missing t_plot_unit row
 * in an Optional, and findPeopleByUnitId maps the unit's t_plot_unit_people rows to
 * PlotUnitPeople.
 */
package com.priratra.igc.service;

import com.priratra.igc.entity.plot.PlotUnit;
import com.priratra.igc.entity.plot.PlotUnitPeople;
import com.xframe.core.ht.HT;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PlotUnitServiceImpl implements PlotUnitService {

    @Autowired
    private HT ht;

    /**
     * Empty when no row matches all three values. A null argument never matches, since SQL
     * equality with NULL is not true.
     */
    @Override
    public Optional<PlotUnit> findByCode(String plotId, String buildingNo, String doorNo) {
        PlotUnit plotUnit = ht.findOneBySql(PlotUnit.class,
                "select * from t_plot_unit where plotId =?0 and buildingNo = ?1 and doorNo = ?2",
                plotId, buildingNo, doorNo);
        if (plotUnit == null) {
            return Optional.empty();
        }
        return Optional.of(plotUnit);
    }

    @Override
    public List findPeopleByUnitId(String unitId) {
        return ht.findBySql(PlotUnitPeople.class, "select * from t_plot_unit_people where plotUnitId = ?0", unitId);
    }
}
