/*
 * Accumulates delivery records into a total weight and count plus a weight and count per category,
 * kept in a map seeded with four category names. Construct it, call addDelivery for each record,
 * then call build to copy the categories into the list; fastjson skips the map and the divisor, so
 * serialized output lists categories only after build.
 */
package com.priratra.igc.vos.statics;

import com.alibaba.fastjson.annotation.JSONField;
import com.priratra.igc.entity.DeliveryRecord;
import lombok.Data;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Data
public class AddressDeliveryVo {

    private BigDecimal totalWeight;

    private Integer totalNum;

    private List<RubbishTypeVo> rubbishTypeVos;

    @JSONField(serialize = false)
    private Map<String, RubbishTypeVo> rubbishTypeVoMap;

    @JSONField(serialize = false)
    private BigDecimal kilo = new BigDecimal(1000);

    public AddressDeliveryVo() {
        this.totalWeight = BigDecimal.ZERO;
        this.totalNum = 0;

        this.rubbishTypeVoMap = new HashMap<>(16);
        this.rubbishTypeVoMap.put("可回收物", new RubbishTypeVo("可回收物"));
        this.rubbishTypeVoMap.put("其他垃圾", new RubbishTypeVo("其他垃圾"));
        this.rubbishTypeVoMap.put("厨余垃圾", new RubbishTypeVo("厨余垃圾"));
        this.rubbishTypeVoMap.put("有害垃圾", new RubbishTypeVo("有害垃圾"));
    }

    public void addDelivery(DeliveryRecord deliveryRecord) {
        // Weight is divided by 1000 to three decimals with HALF_DOWN, so a weight of 2500 adds
        // 2.500 and an exact tie at the fourth decimal rounds toward zero.
        this.totalWeight = this.totalWeight.add(new BigDecimal(deliveryRecord.getWeight()).divide(kilo, 3, RoundingMode.HALF_DOWN));
        this.totalNum++;

        // Only the four names seeded in the constructor have an entry, and the lookup returns null
        // for any other name.
        RubbishTypeVo rubbishTypeVo = this.rubbishTypeVoMap.get(deliveryRecord.getRubbishTypeName());
        rubbishTypeVo.add(deliveryRecord);
    }

    public void build() {
        // The list holds the same RubbishTypeVo objects as the map, so later addDelivery calls
        // still update them; its order follows HashMap iteration, not seeding order.
        this.rubbishTypeVos = new ArrayList<>(this.rubbishTypeVoMap.values());
    }


    @Data
    protected class RubbishTypeVo {
        private String rubbishTypeName;
        private BigDecimal weight;
        private Integer num;

        private void add(DeliveryRecord deliveryRecord) {
            this.weight = this.weight.add(new BigDecimal(deliveryRecord.getWeight()).divide(kilo, 3, RoundingMode.HALF_DOWN));
            this.num++;
        }

        public RubbishTypeVo(String rubbishTypeName) {
            this.rubbishTypeName = rubbishTypeName;
            weight = BigDecimal.ZERO;
            num = 0;
        }

        public RubbishTypeVo() {
            weight = BigDecimal.ZERO;
            num = 0;
        }


    }


}
