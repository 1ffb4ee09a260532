/*
 * Awards points ("gold") for user and merchant deliveries and records each award in monthly tables
 * named t_gold_record_ plus yyMM. transGold and transGoldMerchant turn delivered weight into
 * points, cap the running totals kept in Redis hashes at maxPoint, insert the record through save,
 * flag the delivery row and credit the user or merchant. Ids end with the month of their
 * createTime, which is how getById finds a record's table. getAnyTable lists the month tables in a
 * date range for the UNION ALL queries in findList and findList2. A daily job creates next month's
 * table ahead of time; initTable and init build every table from the start month, and init copies
 * existing GoldRecord rows into them.
 */
package com.priratra.igc.service;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.priratra.igc.entity.DeliveryRecord;
import com.priratra.igc.entity.MerchantDeliveryRecord;
import com.priratra.igc.entity.merchant.MerchantManage;
import com.priratra.igc.entity.sys.GoldRecord;
import com.xframe.core.exception.BsErr;
import com.xframe.core.ht.HT;
import com.xframe.core.ht.pojo.QP;
import com.xframe.core.id.IDGenerator;
import com.xframe.core.model.PageData;
import com.xframe.core.model.PageQuery;
import com.xframe.core.utils.DateUtils;
import com.xframe.core.vriables.DateStyle;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
@Transactional(rollbackOn = Exception.class)
public class GoldRecordService {
    private static final Logger log = LoggerFactory.getLogger(GoldRecordService.class);
    private static final String table = "t_gold_record";

    /**
     * Cap on the points a user or merchant can accumulate in its Redis counter until the matching
     * hash is deleted by pointZero or merchantPointZero.
     */
    private static final Integer maxPoint = 30;

    /**
     * Redis hash keyed by user id whose values are the Long point totals granted so far;
     * MERCHANT_MAX_POINT is the same, keyed by merchant id.
     */
    private static final String PEOPLE_MAX_POINT = "PEOPLE_MAX_POINT";

    private static final String MERCHANT_MAX_POINT = "MERCHANT_MAX_POINT";

    /**
     * Earliest date that has a month table; getTable and getAnyTable treat earlier dates
     * specially.
     */
    private static final Date startDate = new Date(1582992000000L);

    @Autowired
    private HT ht;

    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private DeliveryService deliveryService;

    @Autowired
    private MerchantDeliveryRecordService merchantDeliveryRecordService;

    /**
     * The id ends with the yyMM of the given date, the same suffix getTable uses, so the last four
     * characters of any id name the table that holds it.
     */
    private String getId(Date date) {
        return IDGenerator.SNOW_FLAKE_HEX.generate() + DateUtils.DateToString(date, "yyMM");
    }

    /**
     * Missing times are filled in before the id is built, because both the id suffix and the
     * target table come from createTime, so they always name the same month.
     */
    public void save(GoldRecord record) {
        if (null == record.getCreateTime()) {
            record.setCreateTime(new Date());
        }
        if (null == record.getUpdateTime()) {
            record.setUpdateTime(new Date());
        }
        String id = getId(record.getCreateTime());

        // Raw SQL is used because the table name changes per month; the id is set on the record
        // only after the insert has run.
        ht.executeBySql("INSERT INTO  " + getTable(record.getCreateTime()) + "  (id, createTime, updateTime,  amount, refId, remark, transWeight, userId,fromType,ext1)  VALUES (?0,?1,?2,?3,?4,?5,?6,?7,?8,?9)",
                new Object[]{id, record.getCreateTime(), record.getUpdateTime(), record.getAmount(),
                        record.getRefId(), record.getRemark(), record.getTransWeight(), record.getUserId(), record.getFromType(), record.getExt1()});
        record.setId(id);
    }

    /**
     * 用户投放：重量每100折算1积分（四舍五入），累计积分不超过最大限制
     */
    @Transactional(rollbackOn = Exception.class)
    public void transGold(DeliveryRecord deliveryRecord, Boolean goldHas) {
        GoldRecord goldRecord = new GoldRecord();
        goldRecord.setCreateTime(deliveryRecord.getCreateTime());
        goldRecord.setUpdateTime(deliveryRecord.getUpdateTime());
        goldRecord.setUserId(deliveryRecord.getUserId());
        // One point per 100 weight, rounded half up: 250 gives 2.5 and then 3, 249 gives 2.49 and
        // then 2. Dividing by 100 always terminates, so the unscaled divide cannot throw.
        Long amount = new BigDecimal(deliveryRecord.getWeight().intValue()).divide(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
        String remark;
        Long point = (Long) redisTemplate.opsForHash().get(PEOPLE_MAX_POINT, deliveryRecord.getUserId());
        // A user with no counter yet, or after pointZero cleared the hash, starts from 0.
        if (null == point) {
            point = 0L;
        }
        if (goldHas) {
            // Trims the award to what is left under the cap: with 28 already granted and 5 earned,
            // 33 exceeds 30, so 2 are awarded; with 30 or more already granted the result is
            // clamped to 0.
            if ((amount + point) > maxPoint) {
                amount = maxPoint - point;
                if (amount < 0L) {
                    amount = 0L;
                }
                remark = "积分获得超过最大限制，此次投放+" + amount + "积分";
            } else {
                remark = "此次投放+" + amount + "积分";
            }
        } else {
            amount = 0L;
            remark = "当前设备不发放积分";
        }
        point = amount + point;
        goldRecord.setAmount(amount);
        goldRecord.setTransWeight(deliveryRecord.getWeight());
        goldRecord.setRefId(deliveryRecord.getId());
        goldRecord.setRemark(remark);
        goldRecord.setFromType(1);
        this.save(goldRecord);
        // The delivery row lives in the month table that deliveryService derives from the
        // delivery's createTime.
        ht.executeBySql("update " + deliveryService.defaultTableName(deliveryRecord.getCreateTime()) + " set hasTransGold = ?0 where id = ?1", new Object[]{true, deliveryRecord.getId()});
        redisTemplate.opsForHash().put(PEOPLE_MAX_POINT, deliveryRecord.getUserId(), point);
        if (amount > 0) {
            // The user's balance changes only when points were actually granted.
            ht.executeBySql("update t_user t set t.gold = t.gold + ?0 where t.id = ?1", new Object[]{amount, deliveryRecord.getUserId()});
        }
    }

    @Transactional(rollbackOn = Exception.class)
    public void transGoldMerchant(MerchantDeliveryRecord deliveryRecord, Boolean goldHas) {
        GoldRecord goldRecord = new GoldRecord();
        goldRecord.setCreateTime(deliveryRecord.getCreateTime());
        goldRecord.setUpdateTime(deliveryRecord.getUpdateTime());
        goldRecord.setUserId(deliveryRecord.getUserId());
        goldRecord.setExt1(deliveryRecord.getMerchantId());
        MerchantManage merchantManage = ht.get(MerchantManage.class, deliveryRecord.getMerchantId());
        // Merchants earn from accumulated weight: the leftover toTransWeight is added to this
        // delivery before converting.
        Integer weightAll = merchantManage.getToTransWeight() + deliveryRecord.getWeight();
        // One point per 300 weight, always rounded down: leftover 250 plus 400 gives 650, then
        // 2.16, then 2 points.
        BigDecimal decimal = new BigDecimal(weightAll).divide(new BigDecimal(300), 2, BigDecimal.ROUND_DOWN);
        Long amount = decimal.setScale(0, RoundingMode.DOWN).longValue();

        String remark;
        // Counted per merchant id, not per user, so all users delivering for one merchant share
        // one cap.
        Long point = (Long) redisTemplate.opsForHash().get(MERCHANT_MAX_POINT, deliveryRecord.getMerchantId());
        if (null == point) {
            point = 0L;
        }
        if (goldHas) {
            if ((amount + point) > maxPoint) {
                amount = maxPoint - point;
                if (amount < 0L) {
                    amount = 0L;
                }
                remark = "积分获得超过最大限制，此次投放+" + amount + "积分";
            } else {
                remark = "此次投放+" + amount + "积分";
            }
        } else {
            amount = 0L;
            remark = "当前设备不发放积分";
        }
        point = amount + point;
        goldRecord.setAmount(amount);
        goldRecord.setTransWeight(deliveryRecord.getWeight());
        goldRecord.setRefId(deliveryRecord.getId());
        goldRecord.setRemark(remark);
        // fromType 2 marks merchant awards, against 1 for user awards; ext1 holds the merchant id
        // that findList2 filters on.
        goldRecord.setFromType(2);
        this.save(goldRecord);
        ht.executeBySql("update " + merchantDeliveryRecordService.defaultTableName(deliveryRecord.getCreateTime()) + " set hasTransGold = ?0 where id = ?1", new Object[]{true, deliveryRecord.getId()});
        redisTemplate.opsForHash().put(MERCHANT_MAX_POINT, deliveryRecord.getMerchantId(), point);
        merchantManage.setGold(merchantManage.getGold() + amount);
        merchantManage.setTotalWeight(merchantManage.getTotalWeight() + deliveryRecord.getWeight());
        // Stores the unconverted remainder, 650 % 300 = 50 in the example above; this happens even
        // when the cap or goldHas reduced the award.
        merchantManage.setToTransWeight(weightAll % 300);
        ht.update(merchantManage);
    }

    /**
     * Creates each month table from the start month up to the current one; the loop stops when the
     * yyyy-MM text equals the current month.
     */
    public void initTable() {

        String start = "2020-03";
        String today = DateUtils.DateToString(new Date(), DateStyle.YYYY_MM);
        String month = start;
        while (true) {
            Date startTime = DateUtils.StringToDate(month, DateStyle.YYYY_MM);
            String tableName = getTable(startTime);
            createTable(tableName);
            if (month.equals(today)) {
                break;
            } else {
                month = DateUtils.DateToString(DateUtils.addMonth(startTime, 1), DateStyle.YYYY_MM);
            }
        }
    }

    @Async
    public void init() {
        String start = "2020-03";
        String today = DateUtils.DateToString(new Date(), DateStyle.YYYY_MM);
        String month = start;
        while (true) {
            Date startTime = DateUtils.StringToDate(month, DateStyle.YYYY_MM);
            Date endTime = DateUtil.endOfMonth(startTime).toJdkDate();
            String tableName = getTable(startTime);
            createTable(tableName);
            int i = 1;
            while (true) {
                QP qp = new QP("GoldRecord");
                qp.greaterAndEq("createTime", startTime);
                qp.less("createTime", endTime);
                qp.desc("id");
                PageData<GoldRecord> pageData = ht.search(i++, 1000, qp);

                // i has already been incremented, so (i - 1) * 1000 is the number of rows covered
                // through this page, e.g. 1000 after the first page.
                log.info("--{}-- : ---{}/{} ---", month, (i - 1) * 1000, pageData.getTotalCount());

                // An empty page ends a month: at the current month the whole migration returns,
                // otherwise it moves on to the next month and restarts paging from page 1.
                if (pageData.getData().size() == 0) {
                    if (month.equals(today)) {
                        return;
                    } else {
                        month = DateUtils.DateToString(DateUtils.addMonth(startTime, 1), DateStyle.YYYY_MM);
                        break;
                    }
                }
                pageData.getData().forEach(gold -> {
                    String id = IDGenerator.SNOW_FLAKE_HEX.generate() + DateUtils.DateToString(gold.getCreateTime(), "yyMM");
                    ht.executeBySql("INSERT INTO  " + tableName + "  (id, createTime, updateTime,  amount, refId, remark, transWeight, userId,fromType,oldId)  VALUES (?0,?1,?2,?3,?4,?5,?6,?7,?8,?9)",
                            new Object[]{id, gold.getCreateTime(), gold.getUpdateTime(), gold.getAmount(),
                                    gold.getRefId(), gold.getRemark(), gold.getTransWeight(), gold.getUserId(), gold.getFromType(), gold.getId()});
                });
                ht.restart();
                ht.flush();
                ht.clear();
            }
        }
    }

    /**
     * Deleting the whole hash resets every user's counter at once; the next transGold reads null
     * and starts from 0.
     */
    public void pointZero() {
        redisTemplate.delete(PEOPLE_MAX_POINT);
    }

    public void merchantPointZero() {
        redisTemplate.delete(MERCHANT_MAX_POINT);
    }

    /**
     * Pages over the union of the month tables in the range. Each table's subquery gets its own
     * numbered parameters, so two tables with a userId filter bind ?0 to ?5. More than 12 tables
     * is rejected. The offset is (page - 1) * size, so page 3 of size 20 gives "limit 40,20".
     */
    public PageData<Map<String, Object>> findList(PageQuery request, Date startTime, Date endTime, String userId) throws BsErr {
        List<String> table = getAnyTable(startTime, endTime);
        if (table.size() > 12) {
            throw new BsErr("最多只能查询近一年的数据");
        }
        StringJoiner sj = new StringJoiner("  UNION  ALL ", "(", ")");
        int paramIndex = 0;
        Map<String, Object> map = new HashMap<>(16);
        for (String s : table) {
            String sql = "  select id,createTime,userId,amount,fromType,remark,refId,transWeight from " + s + " where 1=1 ";
            if (StrUtil.isNotBlank(userId)) {
                sql += " and  userId =  :?" + paramIndex;
                map.put("?" + paramIndex, userId);
                paramIndex++;
            }
            sql += " and  createTime >=  :?" + paramIndex;
            map.put("?" + paramIndex, startTime);
            paramIndex++;
            sql += " and createTime <= :?" + paramIndex;
            map.put("?" + paramIndex, endTime);
            paramIndex++;

            sj.add(sql);
        }
        String countSql = "select count(1) from " + sj.toString() + " t";
        String querySql = "select t.id,t.createTime,t.userId,t.amount,t.fromType,t.remark,t.refId,t.transWeight  from  " + sj.toString() + " t order by t.createTime desc  limit " + ((request.getCurrentPage() - 1) * request.getPageSize()) + "," + request.getPageSize();
        Long count = ht.fetchCountBySql(countSql, map);
        List<Map<String, Object>> data = ht.findBySql(querySql, map);
        return new PageData(request.getCurrentPage(), request.getPageSize(), count, data);
    }

    /**
     * Same union as findList but filters on ext1, the merchant id, and also returns the summed
     * transWeight, which is 0 when no rows match and the sum is null; rows are ordered by id
     * instead of createTime.
     */
    public HashMap<String, Object> findList2(PageQuery request, Date startTime, Date endTime, String merchantId) throws BsErr {
        List<String> table = getAnyTable(startTime, endTime);
        if (table.size() > 12) {
            throw new BsErr("最多只能查询近一年的数据");
        }
        StringJoiner sj = new StringJoiner("  UNION  ALL ", "(", ")");
        int paramIndex = 0;
        Map<String, Object> map = new HashMap<>(16);
        for (String s : table) {
            String sql = "  select id,createTime,userId,ext1,amount,fromType,remark,refId,transWeight from " + s + " where 1=1 ";
            if (StrUtil.isNotBlank(merchantId)) {
                sql += " and  ext1 =  :?" + paramIndex;
                map.put("?" + paramIndex, merchantId);
                paramIndex++;
            }
            sql += " and  createTime >=  :?" + paramIndex;
            map.put("?" + paramIndex, startTime);
            paramIndex++;
            sql += " and createTime <= :?" + paramIndex;
            map.put("?" + paramIndex, endTime);
            paramIndex++;

            sj.add(sql);
        }
        String weightSql = "select sum(transWeight) from " + sj.toString() + " t";
        String countSql = "select count(1) from " + sj.toString() + " t";
        String querySql = "select t.id,t.createTime,t.userId,t.ext1,t.amount,t.fromType,t.remark,t.refId,t.transWeight  from  " + sj.toString() + " t order by id desc  limit " + ((request.getCurrentPage() - 1) * request.getPageSize()) + "," + request.getPageSize();
        BigDecimal weight = ht.getNumberBySql(weightSql, map);
        long count = ht.fetchCountBySql(countSql, map);
        List<Map<String, Object>> data = ht.findBySql(querySql, map);

        HashMap<String, Object> resultMap = new HashMap<>(16);
        resultMap.put("totalWeight", (weight == null ? 0L : weight.longValue()));
        resultMap.put("totalCount", count);
        resultMap.put("pageData", new PageData(request.getCurrentPage(), request.getPageSize(), count, data));
        return resultMap;
    }


    /**
     * Routes by the last four characters of the id, which getId set to yyMM; a non-numeric suffix
     * returns null, and an id shorter than four characters makes substring throw.
     */
    public GoldRecord getById(String id) {
        String suffix = id.substring(id.length() - 4);
        if (!suffix.matches("[0-9]{4}")) {
            return null;
        }
        return ht.findOneBySql(GoldRecord.class, "select * from t_gold_record_" + suffix + " where id = ?0 ", id);
    }


    public String getTable() {
        return getTable(null);
    }

    /**
     * Normalises the range before listing tables. A null start becomes the start of the current
     * month, and a start before startDate becomes startDate. A null end, or one past the current
     * month, becomes the end of the current month. A reversed range is swapped. One table is then
     * listed per month, both ends included, e.g. three tables when the range spans from one month
     * into the month after next.
     */
    public List<String> getAnyTable(Date startTime, Date endTime) {
        if (null == startTime) {
            startTime = DateUtil.beginOfMonth(new Date()).toJdkDate();
        } else if (startTime.before(startDate)) {
            startTime = startDate;
        }
        Date endMonth = DateUtil.endOfMonth(new Date()).toJdkDate();
        if (null == endTime) {
            endTime = endMonth;
        } else if (endTime.after(endMonth)) {
            endTime = endMonth;
        }
        if (startTime.after(endTime)) {
            Date swap = startTime;
            startTime = endTime;
            endTime = swap;
        }
        String endMon = DateUtils.DateToString(endTime, DateStyle.YYYY_MM);
        List<String> table = new ArrayList<>();
        for (Date month = startTime; true; month = DateUtils.addMonth(month, 1)) {
            table.add(getTable(month));
            String mon = DateUtils.DateToString(month, DateStyle.YYYY_MM);
            if (mon.equals(endMon)) {
                break;
            }
        }
        return table;
    }


    /**
     * Null dates and dates before startDate both map to the current month's table, not to the
     * table for startDate.
     */
    public String getTable(Date date) {
        if (null == date) {
            date = new Date();
        }
        if (date.before(startDate)) {
            date = new Date();
        }
        return "t_gold_record_" + DateUtils.DateToString(date, "yyMM");
    }

    /**
     * fixedDelay waits 24 hours after each run ends, and each run makes next month's table so
     * inserts find it when the month changes; once the table exists, later runs do nothing.
     */
    @Scheduled(fixedDelay = 86400000)
    public void createTable() {
        String tableName = "t_gold_record_" + DateUtils.DateToString(DateUtils.addMonth(new Date(), 1), "yyMM");
        createTable(tableName);
    }


    /**
     * The columns match those written by save and by init, including oldId and ext1; indexes on
     * createTime and userId serve the range and user filters in findList.
     */
    public void createTable(String tableName) {
        String sql = "create  table  if not exists  " + tableName
                + "  (id varchar(22) not null,oldId varchar(22),createDepartmentId varchar(22), createTime datetime(6), createUser varchar(30), createUserId varchar(22), updateTime datetime(6), updateUser varchar(30), updateUserId varchar(22), amount bigint not null, fromType integer default 1, refId varchar(30), remark varchar(255), transWeight integer, userId varchar(30),ext1 varchar(50),ext2 varchar(50),ext3 varchar(50),ext4 integer,ext5 integer, primary key (id),  INDEX `FKg1y5i310uy46ce`(`createTime`) USING BTREE,  INDEX `FKg1y5i35c0uy47uh`(`userId`) USING BTREE) engine=InnoDB";
        ht.executeBySql(sql);
        ht.restart();
    }


}
