/*
 * Maps area-level weekly statistics to t_week_area_data, adding no columns beyond WeekBaseData's.
 */
package com.priratra.igc.entity.statis;

import io.swagger.annotations.ApiModel;

import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel("乡镇每周统计数据")
@Entity
@Table(name = "t_week_area_data")
public class WeekAreaData extends WeekBaseData {
}
