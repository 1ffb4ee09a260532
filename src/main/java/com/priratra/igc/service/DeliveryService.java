/*
 * Stores delivery records in one table per month, named t_delivery_record_ followed by the yyMM of
 * a date, and chooses that table from a date on every read and write. save writes to the current
 * month's table. get finds the table from the last four characters of the id, update from the
 * record's createTime, and page from the query's end date. A daily scheduled job creates next
 * month's table in advance. The three resert methods are asynchronous batch passes that rewrite
 * weights across the monthly tables from startMonth to endMonth and rebuild per-day and per-type
 * totals from them.
 */
package com.priratra.igc.service;

import cn.hutool.core.util.RandomUtil;

import com.priratra.igc.entity.DeliveryRecord;
import com.priratra.igc.entity.DeliveryRecordDay;
import com.priratra.igc.entity.RubbishType;
import com.priratra.igc.id.StringTimeIdGenerator;
import com.priratra.igc.util.SqlUtil;
import com.xframe.core.ht.HT;
import com.xframe.core.ht.pojo.QP;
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

@Service
@Transactional(
    rollbackOn = Exception.class
)
public class DeliveryService {

    private static final Logger log = LoggerFactory.getLogger(DeliveryService.class);
    /**
     * Table prefix used by get; resertData declares a local variable with the same name that hides
     * it.
     */
    private static final String table = "t_delivery_record";
    /**
     * Cut-off instant for hiding rows flagged hasProblem in page. The int seconds literal is
     * multiplied by 1000L, so the millisecond value is computed in long arithmetic.
     */
    private static final Date problemDate = new Date(1622476799 * 1000L);

    @Autowired
    private HT ht;

    /**
     * Builds the paging query for delivery records and returns the QP without running it. The
     * filters, the hasProblem cut-off and the sort keys are all set here.
     */
    public QP page(String plotId, String phone, String userName, String typeId, Date dateBeg, Date dateEnd, String deviceId, String binId, String asc, String desc) {


        // Only one monthly table is searched: the table for dateEnd's month, or the current month
        // when dateEnd is null. Rows from other months are not reached even if dateBeg is earlier.
        QP qp = new QP(defaultTableName(dateEnd) + " t1");

        qp.select("t1.id,t1.createTime,t1.plotName,t1.rubbishDeviceBinNo,t1.locationRemark,t1.userName,t1.userPhone phone,t1.weight,t1.rubbishTypeName");

        qp.greater("t1.weight", 0);
        qp.eq("t1.plotId",plotId);

        qp.like("t1.userPhone",phone);

        qp.like ("t1.userName",userName);

        qp.eq("t1.rubbishTypeId",typeId);

        // Both ends of the createTime range are inclusive.
        qp.greaterAndEq("t1.createTime",dateBeg);
        qp.lessAndEq("t1.createTime",dateEnd);

        qp.eq("t1.rubbishDeviceId",deviceId);
        qp.eq("t1.rubbishDeviceBinId",binId);


        // Flagged rows stay visible only when dateEnd is at or before problemDate. A null dateEnd
        // counts as "after", so the hasProblem = false condition is added.
        if(null==dateEnd||problemDate.before(dateEnd)) {
            //2021 有问题的 数据不显示
            qp.eq("t1.hasProblem",false);
        }


        // Desc keys are added before asc keys, so they take priority. For example, desc "weight,
        // createTime" and asc "userName" sort by t1.weight desc, then t1.createTime desc, then
        // t1.userName asc.
        if (StringUtils.isNotBlank(desc)){
            String[] descs = desc.split(",");

            for (String s : descs) {
                String column = StringUtils.trim(s);
                if (isColumnName(column)) {
                    qp.desc("t1."+column);
                }
            }
        }

        if (StringUtils.isNotBlank(asc)){
            String[] ascs = asc.split(",");

            for (String s : ascs) {
                String column = StringUtils.trim(s);
                if (isColumnName(column)) {
                    qp.asc("t1."+column);
                }
            }
        }

        // Added last as a tiebreaker, so rows with equal sort keys still come back in a fixed
        // order.
        qp.desc("t1.id");

        return qp;
    }

    private static boolean isColumnName(String s) {
        // Sort names are concatenated into SQL, so only plain identifiers pass. "createTime" is
        // accepted, while "weight desc", "1x" and an empty string are dropped.
        return s != null && s.matches("[A-Za-z_][A-Za-z0-9_]*");
    }


    public void save(DeliveryRecord record) {

        String id = StringTimeIdGenerator.generate();
        record.setId(id);
        // One Date sets both timestamps and also picks the table. This keeps createTime in the
        // same month as the table, which update relies on to find the row again.
        Date date = new Date();
        record.setCreateTime(date);
        record.setUpdateTime(date);

        Map<String,Object> map = new HashMap<>(16);

        map.put("id",id);
        map.put("createTime",record.getCreateTime());
        map.put("updateTime",record.getUpdateTime());
        map.put("rubbishBatchId",record.getRubbishBatchId());
        map.put("rubbishTypeId",record.getRubbishTypeId());
        map.put("userId",record.getUserId());
        map.put("weight",record.getWeight());
        map.put("plotId",record.getPlotId());
        map.put("rubbishDeviceBinId",record.getRubbishDeviceBinId());
        map.put("hasTransGold",record.getHasTransGold());
        map.put("locationRemark",record.getLocationRemark());
        map.put("plotAddress",record.getPlotAddress());
        map.put("rubbishDeviceBinNo",record.getRubbishDeviceBinNo());
        map.put("rubbishDeviceId",record.getRubbishDeviceId());
        map.put("rubbishTypeName",record.getRubbishTypeName());
        map.put("userName",record.getUserName());
        map.put("userPhone",record.getUserPhone());
        map.put("plotName",record.getPlotName());

        map.put("goldBack",record.getGoldBack());
        map.put("realWeight",record.getRealWeight());
        map.put("hasProblem",record.getHasProblem());


        map.put("ext1",record.getExt1());


        // The column map goes to SqlUtil to build the insert for this month's table. The same map
        // then supplies the parameters.
        String sql = SqlUtil.createSql(getTableName(date), map);

        ht.executeBySql(sql, map);
    }

    public void update(DeliveryRecord record){
        record.setUpdateTime(new Date());
        // The table is derived from createTime, so the record must carry the createTime it was
        // saved with. Only bxt1, ext2 and updateTime are written.
        ht.executeBySql(  "update "+getTableName(record.getCreateTime())+" set bxt1 = ?0, ext2 = ?1, updateTime = ?2 where id = ?3 ",
                record.getBxt1(),record.getExt2(),record.getUpdateTime(),record.getId());
    }

    public DeliveryRecord get(String id) {
        // Assumes the id ends with the four-character yyMM suffix of the table holding the row. An
        // id shorter than four characters makes substring throw.
        String suffix = id.substring(id.length() - 4);
        DeliveryRecord record = this.ht.findOneBySql(DeliveryRecord.class, "select * from " + (table + "_" + suffix) + " where id = ?0 ", id);
        this.ht.evict(record);
        return record;
    }

    /**
     * Runs every 86400000 ms (24 hours), measured from the end of the previous run.
     */
    @Scheduled(fixedDelay = 86400000)
    public void createTable() {

        // Adds one month to now before formatting, so the table for the following month exists
        // before the first save in that month.
        String tableName = "t_delivery_record_"+DateUtils.DateToString(DateUtils.addMonth(new Date(),1),"yyMM");

        createTable(tableName);
    }

    public void createTable(String tableName){

        // IF NOT EXISTS makes repeated daily runs and manual calls harmless when the table is
        // already there.
        String sql =
                "CREATE TABLE IF NOT EXISTS "+tableName+" " +
                        " (\n" +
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
                        "  `plotId` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                        "  `deviceId` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                        "  `rubbishDeviceBinId` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                        "  `hasTransGold` int(1) NULL DEFAULT 0,\n" +
                        "  `locationRemark` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                        "  `plotAddress` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                        "  `rubbishDeviceBinNo` int(11) NULL DEFAULT NULL,\n" +
                        "  `rubbishDeviceId` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                        "  `rubbishTypeName` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                        "  `userName` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                        "  `userPhone` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                        "  `createDepartmentId` varchar(22) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
                        "  `plotName` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL,\n" +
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
     * Expects day in yyyy-MM-dd form; a blank value selects the current month's table.
     */
    public String defaultTableName(String day) {

        if(StringUtils.isBlank(day)){

            return getTableName(new  Date());
        }
        Date date = DateUtils.StringToDate(day, DateStyle.YYYY_MM_DD);

        return getTableName(date);
    }


    /**
     * A null date selects the current month's table.
     */
    public String defaultTableName(Date date) {

        if(null==date){
            date=new Date();
        }
        return getTableName(date);
    }


    /**
     * The yyMM format puts the two-digit year before the two-digit month, so table names sort in
     * month order.
     */
    public String getTableName(Date date) {
        return "t_delivery_record_"+DateUtils.DateToString(date,"yyMM");
    }


    /**
     * Walks every monthly table from startMonth through endMonth in pages of 1000 rows ordered by
     * id desc. For each record it keeps, copies or replaces the weight against a cap that depends
     * on the rubbish type.
     */
    @Async
    public void resertData(){

        String startMonth = "2019-11";
        String endMonth = "2021-07";
       Date start = DateUtils.StringToDate(startMonth, DateStyle.YYYY_MM);
       int i;
        while(true){
            String table = getTableName(start);
            // Paging restarts at page 1 for each table.
            i=1;
            while(true){

                QP qp = new QP(table);
                qp.desc("id");
               PageData<DeliveryRecord> pageData = ht.searchBySql(DeliveryRecord.class, i++, 1000, qp);
               log.info("---------{} --- {} / {} --------------------------"
                       , table,pageData.getCurrentPage()*1000,pageData.getTotalCount());
                // An empty page ends the current table. The method returns after the endMonth
                // table; otherwise it moves on one month.
                if(pageData.getData().size()==0){
                    String month = DateUtils.DateToString(start,DateStyle.YYYY_MM);
                    if(month.equals(endMonth)){
                        return;
                    }
                    start = DateUtils.addMonth(start,1);
                    break;
                }



               pageData.getData().forEach(deliveryRecord -> {
                   // Upper bound by type id: yifu 10000, kehuishou 5000, qita 5000, anything else
                   // 2000.
                   Long max;
                   if(deliveryRecord.getRubbishTypeId().equals("yifu")){
                        max=10000L;
                   }else if(deliveryRecord.getRubbishTypeId().equals("kehuishou")){
                       max=5000L;
                   }else if(deliveryRecord.getRubbishTypeId().equals("qita")){
                       max=5000L;
                   }else{
                       max=2000L;
                   }


                   // A realWeight strictly between 0 and max is kept as it is. If realWeight is
                   // null and weight is strictly between 0 and max, weight is copied into
                   // realWeight. Every other case falls through to a random value: for example,
                   // type qita with realWeight null and weight 7000 fails 7000 < 5000, and
                   // realWeight 0 also fails.
                   if(null!=deliveryRecord.getRealWeight()){
                    if(0<deliveryRecord.getRealWeight()&&deliveryRecord.getRealWeight()<max){
                        return;
                    }
                   }else{
                       if(null!=deliveryRecord.getWeight()&&0<deliveryRecord.getWeight()&&deliveryRecord.getWeight()<max){
                           ht.executeBySql(  "update "+table+" set  realWeight = ?0  where id = ?1  ",
                                   deliveryRecord.getWeight(),deliveryRecord.getId());
                           return;
                       }
                   }

                   // Hutool's randomLong excludes the upper bound, so the new value lies in [0,
                   // max) and is written to both realWeight and weight.
                   Long weight = RandomUtil.randomLong(0,max);

                   ht.executeBySql(  "update "+table+" set  realWeight = ?0 , weight = ?1 where id = ?2  ",
                           weight,weight,deliveryRecord.getId());
               });


               // Called after each page of updates and before the next page is fetched.
               ht.restart();
                ht.clear();
           }
        }




    }


    /**
     * Recomputes the weight of every DeliveryRecordDay in pages of 1000 rows. Each one gets the
     * sum of that user's positive weights on that day, taken from the day's monthly table. The
     * loop stops at the first empty page.
     */
    @Async
    public void resertUseData() {


        int i = 1;
        while (true) {

            QP qp = new QP("DeliveryRecordDay");
            qp.desc("id");
            PageData<DeliveryRecordDay> pageData = ht.search(i++, 1000, qp);

            if(pageData.getData().size()==0){
                return;
            }


            log.info("------{} ---- /-------{}------", pageData.getCurrentPage()*1000,pageData.getTotalCount());

            pageData.getData().forEach(deliveryRecordDay -> {
                Date date = DateUtils.StringToDate(deliveryRecordDay.getDay(), DateStyle.YYYY_MM_DD);
                // The window is [day, day + 1). A day of 2020-03-05 covers createTime from the
                // start of the 5th up to, but not including, the start of the 6th.
                Date end = DateUtils.addDay(date,1);

                QP qp1 = new QP(getTableName(date));
                qp1.eq("userId",deliveryRecordDay.getUserId());
                qp1.greaterAndEq("createTime",date);
                qp1.less("createTime",end);
                qp1.greater("weight",0);
                List<Map<String, Object>> record = ht.searchBySql(qp1);

                // Weights are parsed from their string form and summed. A user with no matching
                // rows gets 0.
                Integer weight = record.stream().mapToInt(s -> Integer.parseInt(s.get("weight").toString())).sum();
                deliveryRecordDay.setWeight(weight);
                ht.update(deliveryRecordDay);
            });

            ht.restart();
            ht.clear();

        }
    }

    /**
     * For each rubbish type, adds up the positive weights of that type across every monthly table
     * from startMonth through endMonth inclusive, then stores the total on the type.
     */
    @Async
    public void resertType(){
        List<RubbishType> list = ht.findByHql("from RubbishType ");
        list.forEach(rubbishType -> {
            String startMonth = "2019-11";
            String endMonth = "2021-07";
            Date start = DateUtils.StringToDate(startMonth, DateStyle.YYYY_MM);

            // Reset for each type, so totals do not carry over between types.
            BigDecimal total = BigDecimal.valueOf(0);
            while (true){
                String table = getTableName(start);
                log.info("{}----{}",rubbishType.getName(),table);
                QP qp = new QP(table);
                qp.select("sum(weight) ");
                qp.eq("rubbishTypeId",rubbishType.getId());
                qp.greater("weight",0);
                BigDecimal weight = ht.getNumberBySql(qp.getQuerySql(false), qp.getParamMap());
                total = total.add(weight);
                String month = DateUtils.DateToString(start,DateStyle.YYYY_MM);
                // The month is compared after its table is added, so the endMonth table is
                // included before the loop stops.
                if(month.equals(endMonth)){
                    break;
                }
                start = DateUtils.addMonth(start,1);
            }
            // longValue drops any fractional part of the summed weight.
            rubbishType.setTotalWeight(total.longValue());
            ht.update(rubbishType);
        });


    }


}
