/*
 * Adds one delivery record to the running statistics. The current statistic row with status 1
 * gains the record's weight and one more count, and so does its per-rubbish-type row matching the
 * record's type. Both updates share one transaction and roll back together on any exception.
 */
package com.priratra.igc.service;

import com.priratra.igc.entity.DeliveryRecord;
import com.priratra.igc.entity.statis.CurrentStatistic;
import com.priratra.igc.entity.statis.CurrentTypeStatistic;
import com.xframe.core.ht.HT;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional(rollbackOn = Exception.class)
public class DayStatisticService {
    @Autowired
    private HT ht;

    public void updateStatistic(DeliveryRecord deliveryRecord) {
        //更新当前统计
        CurrentStatistic currentStatistic = ht.findOneBySql(CurrentStatistic.class,"select * from t_current_statistic where status = ?0", 1);
        // With no current statistic, nothing is updated, including the type row.
        if(currentStatistic!=null ){
            // intValue drops any fraction of the record's weight, e.g. 2.6 adds 2 to the total.
            int weight = deliveryRecord.getWeight().intValue() + currentStatistic.getWeight();
            currentStatistic.setWeight(weight);
            int num = currentStatistic.getTotalNum();
            num++;
            currentStatistic.setTotalNum(num);
            ht.update(currentStatistic);
           //更新垃圾类型统计
            CurrentTypeStatistic currentTypeStatistic = ht.findOneBySql(CurrentTypeStatistic.class,"select * from t_current_type_statistic where currentStatisticId = ?0 and rubbishTypeId= ?1", currentStatistic.getId(), deliveryRecord.getRubbishTypeId());
                // If no row exists for this rubbish type, only the overall totals change and no
                // type row is created.
                if(currentTypeStatistic!=null ){
                    int typeNum = currentTypeStatistic.getTotalNum();
                    typeNum++;
                    currentTypeStatistic.setTotalNum(typeNum);
                    int typeWeight = currentTypeStatistic.getWeight();
                    typeWeight += deliveryRecord.getWeight().intValue();
                    currentTypeStatistic.setWeight(typeWeight);
                    ht.update(currentTypeStatistic);
                }
        }
    }
}
