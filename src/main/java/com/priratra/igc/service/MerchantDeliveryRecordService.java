/*
 * Stores and reads merchant delivery records that are split into one MySQL table per month, named
 * from a base name plus a yyMM suffix. save writes into the current month's table, get picks the
 * table from the last four characters of the id, and page builds an unexecuted query on the table
 * of its end date's month. A scheduled task creates next month's table a month early, so inserts
 * have a target when the month turns. Three async batch jobs walk the monthly tables or the
 * per-day rows page by page to rewrite weights and rebuild totals.
 */
package com.priratra.igc.service;

import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.RandomUtil;

import com.priratra.igc.entity.MerchantDeliveryRecord;
import com.priratra.igc.entity.MerchantDeliveryRecordDay;
import com.priratra.igc.entity.RubbishType;
import com.priratra.igc.id.StringTimeIdGenerator;
import com.priratra.igc.util.SqlUtil;
import com.xframe.core.ht.HT;
import com.xframe.core.ht.pojo.QP;
import com.xframe.core.ht.pojo.types.SortType;
import com.xframe.core.model.PageData;
import com.xframe.core.utils.DateUtils;
import com.xframe.core.vriables.DateStyle;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * Every public method runs in a transaction that rolls back on any Exception, checked ones
 * included.
 */
@Service
@Transactional(rollbackOn = Exception.class)
public class MerchantDeliveryRecordService {
    private static final Logger log = LoggerFactory.getLogger(MerchantDeliveryRecordService.class);


    /**
     * Base table name; every real table is this plus "_" and a yyMM month, as getTableName and get
     * build it, and the scheduled createTable repeats the same literal.
     */
    private static final String table = "m_merchant_delivery_record";


    @Autowired
    private HT ht;

    /**
     * Builds, but does not run, the search for records with a positive weight, newest first,
     * joined to m_merchant_manage to add houseNum. Only one monthly table is read: the one for
     * dateEnd's month, or the current month when dateEnd is null, through defaultTableName.
     */
    public QP page(String merchantId, String phone, String userName, String typeId, Date dateBeg, Date dateEnd, String deviceId, String carNo, String binId) {
        QP qp = new QP(defaultTableName(dateEnd) + " t1 left join m_merchant_manage t2 on t1.merchantId = t2.id ");
        // userPhone is returned under the alias phone.
        qp.select("t1.id,t1.createTime,t1.carNo,t1.merchantName,t1.locationRemark,t1.rubbishDeviceBinNo,t1.userName,t1.userPhone phone,t1.weight,t1.rubbishTypeName,t2.houseNum");
        qp.greater("t1.weight", 0);
        qp.orderBy("t1.createTime", SortType.DESC);
        qp.eq("t1.merchantId", merchantId);
        qp.like("t1.userPhone", phone);
        qp.like("t1.userName", userName);
        qp.like("t1.carNo", carNo);
        qp.eq("t1.rubbishTypeId", typeId);
        qp.greaterAndEq("t1.createTime", dateBeg);
        // dateEnd works as an exclusive bound: one second is taken off and the comparison is
        // inclusive, so with a midnight dateEnd the last match is from 23:59:59 the day before.
        qp.lessAndEq("t1.createTime", null == dateEnd ? null : DateUtil.offset(dateEnd, DateField.SECOND, -1));
        qp.eq("t1.rubbishDeviceId", deviceId);
        qp.eq("t1.rubbishDeviceBinId",binId);
        qp.desc("t1.createTime");
        return qp;
    }


    /**
     * 根据id新建客户数据记录
     *
     * @param record
     */
    public void save(MerchantDeliveryRecord record) {
        // Any id and timestamps already on the record are overwritten: a new id from
        // StringTimeIdGenerator and one Date shared by createTime and updateTime, so the record
        // object holds the stored values after the call.
        String id = StringTimeIdGenerator.generate();
        record.setId(id);

        Date date = new Date();
        record.setCreateTime(date);
        record.setUpdateTime(date);

        // Each key is a column name in the generated insert; a key added here must exist in the
        // DDL in createTable, and columns not listed, such as oldId, deviceId and the ext fields,
        // keep their defaults.
        Map paramMap = new HashMap(16);
        paramMap.put("id", id);
        paramMap.put("createTime", record.getCreateTime());
        paramMap.put("updateTime", record.getUpdateTime());
        paramMap.put("rubbishBatchId", record.getRubbishBatchId());
        paramMap.put("rubbishTypeId", record.getRubbishTypeId());
        paramMap.put("userId", record.getUserId());
        paramMap.put("weight", record.getWeight());
        paramMap.put("merchantId", record.getMerchantId());
        paramMap.put("rubbishDeviceBinId", record.getRubbishDeviceBinId());
        paramMap.put("hasTransGold", record.getHasTransGold());
        paramMap.put("locationRemark", record.getLocationRemark());
        paramMap.put("rubbishDeviceBinNo", record.getRubbishDeviceBinNo());
        paramMap.put("rubbishDeviceId", record.getRubbishDeviceId());
        paramMap.put("rubbishTypeName", record.getRubbishTypeName());
        paramMap.put("userName", record.getUserName());
        paramMap.put("userPhone", record.getUserPhone());
        paramMap.put("merchantName", record.getMerchantName());
        paramMap.put("goldBack", record.getGoldBack());
        paramMap.put("realWeight", record.getRealWeight());
        paramMap.put("hasProblem", record.getHasProblem());
        paramMap.put("carNo", record.getCarNo());

        // The target table follows the createTime month, so this month's table must already exist;
        // the scheduled createTable makes it one month ahead.
        String sql = SqlUtil.createSql(getTableName(date), paramMap);
        ht.executeBySql(sql, paramMap);
    }

    /**
     * Reads from the monthly table named by the id's last four characters, which must be the yyMM
     * digits; an id ending in 2103 reads m_merchant_delivery_record_2103.
     */
    public MerchantDeliveryRecord get(String id) {
        // An id shorter than four characters makes substring throw StringIndexOutOfBoundsException
        // before the check runs.
        String suffix = id.substring(id.length() - 4);
        // Only an all-digit suffix is put into the concatenated table name; anything else ends in
        // IllegalArgumentException.
        if (!StringUtils.isNumeric(suffix)) {
            throw new IllegalArgumentException("invalid record id: " + id);
        }
        return ht.findOneBySql(MerchantDeliveryRecord.class, "select * from " + table + "_" + suffix + " where id = ?0 ", id);
    }


    /**
     * Runs again 86400000 ms, 24 hours, after each run ends and creates the table for the month
     * after the current one; addMonth rolls the year, so a December run creates January of the
     * next year. A missed day is covered by the next run, since creation of an existing table does
     * nothing.
     */
    @Scheduled(fixedDelay = 86400000)
    public void createTable() {
        String tableName = "m_merchant_delivery_record_" + DateUtils.DateToString(DateUtils.addMonth(new Date(), 1), "yyMM");
        createTable(tableName);
    }

    /**
     * Creates a monthly table with the record schema, a primary key on id and indexes on
     * rubbishTypeId and createTime, the columns this class filters and sorts on; IF NOT EXISTS
     * turns a repeat call into a no-op. tableName goes into the SQL exactly as given.
     */
    public void createTable(String tableName) {

        String sql = "CREATE TABLE IF NOT EXISTS " + tableName +
                "  (\n" +
                "  `id` varchar(50) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL,\n" +
                "  `createTime` datetime(0) NULL DEFAULT NULL,\n" +
                "  `createUser` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `createUserId` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `updateTime` datetime(0) NULL DEFAULT NULL,\n" +
                "  `updateUser` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `updateUserId` varchar(100) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `rubbishBatchId` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `rubbishTypeId` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `userId` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `oldId` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `weight` int(11) NULL DEFAULT NULL,\n" +
                "  `merchantId` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `deviceId` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `carNo` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `rubbishDeviceBinId` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `hasTransGold` int(1) NULL DEFAULT 0,\n" +
                "  `locationRemark` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `rubbishDeviceBinNo` int(11) NULL DEFAULT NULL,\n" +
                "  `rubbishDeviceId` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `rubbishTypeName` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `userName` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `userPhone` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `createDepartmentId` varchar(22) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `merchantName` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `goldBack` int(1) NULL DEFAULT 0,\n" +
                "  `realWeight` int(11) NULL DEFAULT NULL,\n" +
                "  `hasProblem`  int(1) NULL DEFAULT 0,\n" +
                "  `bxt1` int(1) NULL DEFAULT 0,\n" +
                "  `bxt2` int(1) NULL DEFAULT 0,\n" +
                "  `ext1` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `ext2` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  `ixt1` int(11) NULL DEFAULT NULL,\n" +
                "  `ixt2` int(11) NULL DEFAULT NULL,\n" +
                "  `zhhwId` varchar(50) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                "  PRIMARY KEY (`id`) USING BTREE,\n" +
                "  INDEX `FKg1y5i31rf0bpsmhw5c0uy46ce`(`rubbishTypeId`) USING BTREE,\n" +
                "  INDEX `FKg1y5i31rf0bpsmhw5c0uy47uh`(`createTime`) USING BTREE\n" +
                ") ENGINE = InnoDB CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci ROW_FORMAT = Dynamic;";
        ht.executeBySql(sql);
        ht.restart();
    }

    /**
     * Parses day as yyyy-MM-dd and returns that month's table; a blank day means the current
     * month.
     */
    public String defaultTableName(String day) {
        if (StringUtils.isBlank(day)) {
            return getTableName(new Date());
        }
        return getTableName(DateUtils.StringToDate(day, DateStyle.YYYY_MM_DD));

    }

    /**
     * Null means the current month, so page without a dateEnd reads this month's table.
     */
    public String defaultTableName(Date date) {
        if (null == date) {
            date = new Date();
        }
        return getTableName(date);
    }

    /**
     * Formats only year and month as yyMM, so every date of one calendar month maps to the same
     * table.
     */
    public String getTableName(Date date) {
        return table + "_" + DateUtils.DateToString(date, "yyMM");
    }


    /**
     * Runs asynchronously over every monthly table from the fixed start month up to and including
     * the end month, 1000 rows a page by id descending. Each record gets a cap from its
     * rubbishTypeId; a realWeight inside the open range (0, cap) is kept, a missing realWeight is
     * filled from a weight inside that range, and any other case writes one random value in [0,
     * cap) to both realWeight and weight.
     */
    @Async
    public void resertData() {


        //第一次更新时间
        String startMonth = "2019-11";
        String endMonth = "2021-07";
        // start moves one month on each time a table runs out; the outer loop ends only when an
        // empty page is reached while start's month equals endMonth, so endMonth must be reachable
        // from startMonth.
        Date start = DateUtils.StringToDate(startMonth, DateStyle.YYYY_MM);
        while (true) {
            String table = getTableName(start);
            // Page numbers restart at 1 for each table; the updates never change ids, so the id
            // ordering stays stable across pages.
            int i = 1;
            while (true) {
                QP qp = new QP(table);

                qp.desc("id");
                PageData<MerchantDeliveryRecord> pageData = ht.searchBySql(MerchantDeliveryRecord.class, i++, 1000, qp);

                log.info("---------{} --- {} / {} --------------------------", table, pageData.getCurrentPage() * 1000, pageData.getTotalCount());


                // An empty page means this table is done; a table with no rows finishes on its
                // first page.
                if (pageData.getData().size() == 0) {
                    String month = DateUtils.DateToString(start, DateStyle.YYYY_MM);
                    if (month.equals(endMonth)) {
                        return;
                    }
                    start = DateUtils.addMonth(start, 1);
                    break;
                }
                pageData.getData().forEach(deliveryRecord -> {
                    Long max;
                    // equals is called on getRubbishTypeId(), so a null type id throws
                    // NullPointerException. Example: a "qita" record with no realWeight and weight
                    // 3000 has cap 5000 and gets realWeight 3000; with weight 7000 it gets one
                    // random value below 5000 in both columns.
                    if (deliveryRecord.getRubbishTypeId().equals("yifu")) {
                        max = 10000L;
                    } else if (deliveryRecord.getRubbishTypeId().equals("kehuishou")) {
                        max = 5000L;
                    } else if (deliveryRecord.getRubbishTypeId().equals("qita")) {
                        max = 5000L;
                    } else {
                        max = 2000L;
                    }

                    // A realWeight that is set but outside (0, cap), such as 0 or a value at or
                    // above the cap, falls through to the random overwrite.
                    if (null != deliveryRecord.getRealWeight()) {
                        if (0 < deliveryRecord.getRealWeight() && deliveryRecord.getRealWeight() < max) {
                            return;
                        }
                    } else {
                        if (null != deliveryRecord.getWeight() && 0 < deliveryRecord.getWeight() && deliveryRecord.getWeight() < max) {
                            ht.executeBySql("update " + table + " set  realWeight = ?0  where id = ?1  ", deliveryRecord.getWeight(), deliveryRecord.getId());
                            return;
                        }
                    }

                    // Hutool's randomLong excludes the upper bound, so the value lies in [0, max)
                    // and can be 0.
                    Long weight = RandomUtil.randomLong(0L, max);
                    ht.executeBySql("update " + table + " set  realWeight = ?0 , weight = ?1 where id = ?2  ", weight, weight, deliveryRecord.getId());
                });
                ht.restart();
                ht.clear();

            }
        }

    }


    /**
     * Recomputes each MerchantDeliveryRecordDay weight from the raw records: for the row's userId
     * it sums positive weights with createTime in [day, day + 1 day) from that day's monthly table
     * and writes the sum back, so a day with no records gets 0. Pages 1000 rows at a time by id
     * descending until a page is empty.
     */
    @Async
    public void resertUseData() {
        int i = 1;
        while (true) {
            QP qp = new QP("MerchantDeliveryRecordDay");

            qp.desc("id");
            PageData<MerchantDeliveryRecordDay> pageData = ht.search(i++, 1000, qp);

            if (pageData.getData().size() == 0) {
                return;
            }

            log.info("------{} ---- /-------{}------", pageData.getCurrentPage() * 1000, pageData.getTotalCount());

            pageData.getData().forEach(deliveryRecordDay -> {
                // The day string must be yyyy-MM-dd; one day never spans two months, so a single
                // monthly table holds all of its records.
                Date date = DateUtils.StringToDate(deliveryRecordDay.getDay(), DateStyle.YYYY_MM_DD);
                Date end = DateUtils.addDay(date, 1);
                QP qpp = new QP(getTableName(date));
                qpp.eq("userId", deliveryRecordDay.getUserId());
                qpp.greaterAndEq("createTime", date);
                qpp.less("createTime", end);
                qpp.greater("weight", 0);
                List<Map<String, Object>> record = ht.searchBySql(qpp);
                // Each weight is parsed from its string form, whatever numeric type the map holds;
                // rows with a weight of 0 or NULL are already excluded by the weight > 0 filter.
                Integer weight = record.stream().mapToInt(s -> Integer.parseInt(s.get("weight").toString())).sum();
                deliveryRecordDay.setWeight(weight);
                ht.update(deliveryRecordDay);

            });
            ht.restart();
            ht.clear();
        }
    }

    /**
     * 统计垃圾的总量
     */
    @Async
    public void resertType() {
        List<RubbishType> list = ht.findByHql("from RubbishType ");
        list.forEach(rubbishType -> {

            //第一次更新时间
            String startMonth = "2019-11";
            String endMonth = "2021-07";
            Date start = DateUtils.StringToDate(startMonth, DateStyle.YYYY_MM);
            // The total starts at zero for each type, and the return inside the lambda ends only
            // that type's month loop, not the whole job.
            BigDecimal total = BigDecimal.ZERO;
            while (true) {
                String table = getTableName(start);
                log.info("{}----{}", rubbishType.getName(), table);
                QP qp = new QP(table);

                qp.select("sum(weight) ");
                qp.eq("rubbishTypeId", rubbishType.getId());
                qp.greater("weight", 0);
                BigDecimal weight = ht.getNumberBySql(qp.getQuerySql(false), qp.getParamMap());

                total = total.add(weight);

                String month = DateUtils.DateToString(start, DateStyle.YYYY_MM);
                if (month.equals(endMonth)) {
                    rubbishType.setTotalWeight(total.longValue());
                    ht.update(rubbishType);
                    return;
                }
                start = DateUtils.addMonth(start, 1);
            }
        });
    }


}
