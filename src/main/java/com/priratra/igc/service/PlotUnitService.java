/*
 * Finds a plot unit by plot, building and door number, and lists the people in a unit.
 */
package com.priratra.igc.service;

import com.priratra.igc.entity.plot.PlotUnit;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public interface PlotUnitService {

    Optional<PlotUnit> findByCode(String plotId, String buildingNo, String doorNo);

    List findPeopleByUnitId(String unitId);
}
