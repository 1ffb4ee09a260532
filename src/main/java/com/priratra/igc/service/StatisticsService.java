/*
 * Turns device delivery reports into stored delivery records, then updates the user's totals,
 * daily statistics, gold transactions and plot data, and publishes a Kafka message; merchant
 * reports follow a parallel path. saveDelivery builds a DeliveryRecord from a DeliveryVo,
 * normalises its weight and saves it through deliveryService. It then calls deliveryStatics, which
 * runs updateRecord, dayStatisticService, goldRecordService and plotService in that order before
 * sending to "DATA_UP". The daily analysis methods read one day's records from the table named by
 * deliveryService.defaultTableName and write PlotDelivery and DeliveryRecordDay rows. upData
 * forwards a record to an external HTTP service through post; when the answer carries code 2, it
 * registers the device (and its site if needed) via upDevice and upSite, then resends once.
 */
package com.priratra.igc.service;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.priratra.igc.auth.entity.BaseUser;
import com.priratra.igc.constant.RubbishTypeConstant;
import com.priratra.igc.entity.CarManage;
import com.priratra.igc.entity.DeliveryImage;
import com.priratra.igc.entity.DeliveryRecord;
import com.priratra.igc.entity.DeliveryRecordDay;
import com.priratra.igc.entity.DeviceType;
import com.priratra.igc.entity.MerchantDeliveryRecord;
import com.priratra.igc.entity.RubbishAddress;
import com.priratra.igc.entity.RubbishDevice;
import com.priratra.igc.entity.merchant.MerchantManage;
import com.priratra.igc.entity.merchant.MerchantPeople;
import com.priratra.igc.entity.plot.PlotDelivery;
import com.priratra.igc.entity.plot.PlotUnit;
import com.priratra.igc.entity.plot.PlotUnitPeople;
import com.priratra.igc.vos.DeliveryVo;
import com.priratra.igc.vos.MerchantDeliveryVo;
import com.priratra.igc.vos.PlotVo;
import com.xframe.core.ht.HT;
import com.xframe.core.ht.pojo.QP;
import com.xframe.core.model.PageData;
import com.xframe.core.utils.DateUtils;
import com.xframe.core.utils.EncryptUtils;
import com.xframe.core.vriables.DateStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Service;

/**
 * With rollbackOn = Exception.class, any Exception thrown from a public method rolls back its
 * work, checked or not. This includes a NumberFormatException from a bad weight string.
 */
@Service
@Transactional(rollbackOn = Exception.class)
public class StatisticsService  {

    private static final Logger log = LoggerFactory.getLogger(StatisticsService.class);

    @Autowired
    private HT ht;

    @Autowired
    private DayStatisticService dayStatisticService;

    @Autowired
    private PlotService plotService;

    @Autowired
    private GoldRecordService goldRecordService;

    @Autowired
    private DeliveryService deliveryService;



    @Autowired
    private MerchantDeliveryRecordService merchantDeliveryService;

    @Autowired
    private KafkaTemplate kafkaTemplate;

    /**
     * Sent as the supplierId form field on every request built by post.
     */
    @Value("${zhhw.supplierId}")
    private String supplierId;

    /**
     * Used as the AES key in getEncrypt.
     */
    @Value("${zhhw.sercertKey}")
    private String sercertKey;

    /**
     * Base URL; post appends each API path to it.
     */
    @Value("${zhhw.http}")
    private String http;

    /**
     * 四分类
     */
    private static final String SIFENLEI = "1187960494200193024";


    /**
     * Adds one drop and the record's weight to the t_user row whose id is the record's userId.
     * Records with weight zero or below leave the user's counters untouched. saveDelivery can
     * produce such a record when the random replacement weight comes out as 0.
     */
    public void updateRecord(DeliveryRecord record) {
        if (record.getWeight() <= 0 ) return;
        ht.executeBySql("update t_user t set t.dropNum = t.dropNum + 1 ,t.dropWeight = t.dropWeight + ?0 where t.id = ?1", record.getWeight(), record.getUserId());
    }

    /**
     * Records without a plot are logged and dropped before anything is read or written.
     */
    public void saveDelivery(DeliveryVo vo){
        if (StrUtil.isBlank(vo.getPlotId())){
            log.info("当前数据没有小区信息，不进行处理");
            return;
        }

        DeliveryRecord record = new DeliveryRecord();
        record.setCreateTime(new Date(vo.getTime()));
        record.setUpdateTime(new Date(vo.getTime()));

        record.setRubbishTypeId(vo.getRubbishTypeId());
        record.setRubbishTypeName(RubbishTypeConstant.rubbishTyName(vo.getRubbishTypeId()));
        record.setRubbishBatchId(vo.getRubbishBatchId());
        record.setRubbishDeviceBinId(vo.getRubbishBinId());
        // realWeight always keeps the reported value, while weight is the figure every statistic
        // uses. A non-numeric weight string makes Integer.valueOf throw NumberFormatException.
        record.setRealWeight(Integer.valueOf(vo.getWeight()));
        // For example, a reported weight of 0 or -5 keeps realWeight as reported, and weight
        // becomes a random value from 0 up to 99.
        if (record.getRealWeight() <= 0 ){ //异常重量，统一给予个重量
            record.setWeight(RandomUtil.randomInt(0, 100));
        }else {
            record.setWeight(Integer.valueOf(vo.getWeight()));
        }

        // Plausibility limits on realWeight: yifu and qita above 10000, kehuishou above 5000, and
        // any other type above 2000. For example, kehuishou at 6000 or youhai at 2500 is flagged,
        // while qita at 8000 is not.
        if (record.getRubbishTypeId().equals("yifu")) {
            if (record.getRealWeight() > 10000) {
                record.setHasProblem(true);
            }
        } else if (record.getRubbishTypeId().equals("kehuishou")) {
            if (record.getRealWeight() > 5000) {
                record.setHasProblem(true);
            }
        } else if (record.getRubbishTypeId().equals("qita")) {
            if (record.getRealWeight() > 10000) {
                record.setHasProblem(true);
            }
        } else if (record.getRealWeight() > 2000) {
            record.setHasProblem(true);
        }

        // A flagged record keeps its realWeight for inspection, but its weight is replaced with a
        // random value from 0 to 99.
        if (record.getHasProblem()) {
            record.setWeight(RandomUtil.randomInt(0, 100));  //异常数据，重量给予0-100之间的一个重量
        }


        record.setUserId(vo.getUserId());
        // The user is loaded only to copy name and phone onto the record.
        BaseUser user = ht.get(BaseUser.class, vo.getUserId());
        record.setUserName(user.getUserName());
        record.setUserPhone(user.getPhone());

        record.setPlotId(vo.getPlotId());
        PlotVo plot = plotService.findById(vo.getPlotId());
        record.setPlotAddress(plot.getAddress());
        record.setPlotName(plot.getName());

        // The bin number is kept only when the text is all digits: "03" becomes 3, while "A3" or
        // an empty string becomes null.
        record.setRubbishDeviceBinNo(canParseInt(vo.getRubbishBinNo()) ? Integer.parseInt(vo.getRubbishBinNo()) : null);
        record.setRubbishDeviceId(vo.getRubbishDeviceId());
        RubbishDevice device = ht.get(RubbishDevice.class, vo.getRubbishDeviceId());
        record.setLocationRemark(device.getLocationRemark()); //设置设备的备注信息
        // ext1 stores the address id the device belongs to; upData later sends this same address
        // id as deviceCode.
        record.setExt1(device.getBelongAddressId());  //记录设备所属地址

        // Saving comes before the statistics and image steps, because the DeliveryImage below
        // reuses the record id.
        deliveryService.save(record);

        // A device whose goldGet is null is treated as earning gold.
        deliveryStatics(record,null == device.getGoldGet() ? true : device.getGoldGet());

        //发送图像对比信息
        if (StrUtil.isAllNotBlank(vo.getEndPic(), vo.getStartPic())) {
            // Only when both start and end pictures are present is the image pair saved under the
            // record's id and sent to "IMAGE_CONTRAST".
            DeliveryImage deliveryImage = new DeliveryImage();
            deliveryImage.setId(record.getId());
            deliveryImage.setRubbishDeviceId(vo.getRubbishDeviceId());
            deliveryImage.setStartPic(vo.getStartPic());
            deliveryImage.setEndPic(vo.getEndPic());
            ht.save(deliveryImage);
            ht.restart();
            kafkaTemplate.send("IMAGE_CONTRAST", JSON.toJSONString(deliveryImage));
        }
    }

    /**
     * Unlike saveDelivery, neither weight is corrected or flagged here: both are the reported
     * value. Only users found in MerchantPeople get the merchant fields and the gold step. Other
     * users' records are saved with a null merchant and no gold transaction.
     */
    public void saveDeliveryMerchant(MerchantDeliveryVo vo){
        MerchantPeople merchantPeople =  ht.findOne("from MerchantPeople where userId = ?0 ",vo.getUserId());
        MerchantDeliveryRecord record = new MerchantDeliveryRecord();
        record.setCreateTime(new Date(vo.getTime()));
        record.setUpdateTime(new Date(vo.getTime()));

        record.setRubbishTypeId(vo.getRubbishTypeId());
        record.setRubbishTypeName(RubbishTypeConstant.rubbishTyName(vo.getRubbishTypeId()));
        record.setRubbishBatchId(vo.getRubbishBatchId());
        record.setRubbishDeviceBinId(vo.getRubbishBinId());
        record.setRealWeight(Integer.valueOf(vo.getWeight()));
        record.setWeight(Integer.valueOf(vo.getWeight()));

        record.setUserId(vo.getUserId());
        BaseUser user = ht.get(BaseUser.class, vo.getUserId());
        record.setUserName(user.getUserName());
        record.setUserPhone(user.getPhone());

        if (null != merchantPeople){
            record.setMerchantId(merchantPeople.getMerchantId());
            MerchantManage merchantManage = ht.get(MerchantManage.class,merchantPeople.getMerchantId());
            record.setMerchantName(merchantManage.getMerchantName());
            record.setRubbishDeviceBinNo(canParseInt(vo.getRubbishBinNo()) ? Integer.parseInt(vo.getRubbishBinNo()) : null);
            record.setRubbishDeviceId(vo.getRubbishDeviceId());
            RubbishDevice device = ht.get(RubbishDevice.class, vo.getRubbishDeviceId());
            record.setLocationRemark(device.getLocationRemark());

            // The car number comes from the CarManage whose weighDeviceId is this device. If no
            // car matches, carNo is left unset.
            CarManage car = ht.findOne("from CarManage where weighDeviceId = ?0 ",vo.getRubbishDeviceId());
            if (null != car){
                record.setCarNo(car.getCarNo());
            }

            merchantDeliveryService.save(record);

            // As in saveDelivery, a null goldGet counts as true.
            deliveryStaticsMerchant(record,null == device.getGoldGet() ? true : device.getGoldGet());

        }else {
            record.setMerchantId(null);
            record.setMerchantName(null);
            record.setRubbishDeviceBinNo(canParseInt(vo.getRubbishBinNo()) ? Integer.parseInt(vo.getRubbishBinNo()) : null);
            record.setRubbishDeviceId(vo.getRubbishDeviceId());
            RubbishDevice device = ht.get(RubbishDevice.class, vo.getRubbishDeviceId());
            record.setLocationRemark(device.getLocationRemark());

            CarManage car = ht.findOne("from CarManage where weighDeviceId = ?0 ",vo.getRubbishDeviceId());
            if (null != car){
                record.setCarNo(car.getCarNo());
            }
            merchantDeliveryService.save(record);
        }

    }

    /**
     * Returns true only for a non-empty string made entirely of the digits 0 to 9. A digit string
     * beyond the int range still passes, so Integer.parseInt at the callers throws
     * NumberFormatException for it.
     */
    private boolean canParseInt(String str) {

        if (StrUtil.isEmpty(str)){
            return false;
        }
        return str.matches("\\d+");
    }

    /**
     * Merchant counterpart of deliveryStatics: only the gold transaction runs, with no user
     * totals, daily statistics, plot refresh or Kafka message.
     */
    public void deliveryStaticsMerchant(MerchantDeliveryRecord record,Boolean goldHas ) {
        goldRecordService.transGoldMerchant(record,goldHas);
        ht.restart();
    }

    /**
     * recordIds is comma-separated, for example "a,b" becomes the list [a, b]. Lookup uses the
     * table named for the current date, so ids stored in another day's table are not found. Each
     * record that is found goes through deliveryStatics with gold enabled.
     */
    public void rubbishHouseStatics( String recordIds) {

        List<DeliveryRecord> records = ht.findBySql(DeliveryRecord.class,"select * from " + deliveryService.defaultTableName(new Date()) + " where id in ?0" , Arrays.asList(recordIds.split(",")));

        records.forEach(record -> {
            deliveryStatics(record,true);
        });
    }

    /**
     * Order matters: the user counters are updated first, then daily statistics, then gold, then
     * the user's plot is refreshed. The Kafka "DATA_UP" message carrying the record's JSON is sent
     * last, after the database steps.
     */
    public void deliveryStatics(DeliveryRecord record,Boolean goldHas ) {
        updateRecord(record);

        dayStatisticService.updateStatistic(record);

        goldRecordService.transGold(record,goldHas);

        ht.restart();

        plotService.refreshMyPlot(record.getUserId());

        ht.restart();

        kafkaTemplate.send("DATA_UP", JSON.toJSONString(record));
    }

    /**
     * day must parse as YYYY_MM_DD. The window runs from that midnight up to, but not including,
     * the next one, and only records with positive weight count. Weights are summed per
     * rubbishTypeId into the four known types; any other type id is ignored.
     */
    public void dataAnalyze(PlotVo plot,String day){

        final Date startTime = DateUtils.StringToDate(day, DateStyle.YYYY_MM_DD);
        final Date endTime = DateUtils.addDay(startTime, 1);
        List<Map<String,Object>> records = new ArrayList<>();
        QP qp = new QP(deliveryService.defaultTableName(day));
        qp.eq("plotId",plot.getId());
        qp.greaterAndEq("createTime",startTime);
        qp.less("createTime",endTime);
        qp.greater("weight",0);
        List<Map<String,Object>> record = ht.searchBySql(qp);
        records.addAll(record);

        Map<String, List<Map<String,Object>>> map = records.stream().collect(Collectors.groupingBy(stringObjectMap -> stringObjectMap.get("rubbishTypeId").toString()));

        PlotDelivery plotDelivery = new PlotDelivery();
        plotDelivery.setPlotId(plot.getId());
        plotDelivery.setPlotName(plot.getName().trim());
        plotDelivery.setDate(startTime);
        plotDelivery.setDay(day);
        plotDelivery.setKhsWeight(0L);
        plotDelivery.setQtWeight(0L);
        plotDelivery.setYfWeight(0L);
        plotDelivery.setYhWeight(0L);
        // For example, kehuishou records of 300 and 200 plus one qita record of 100 give khsWeight
        // 500 and qtWeight 100. yfWeight and yhWeight stay at the preset 0, and the total becomes
        // 600.
        map.entrySet().forEach(entry -> {
            Long weight =  entry.getValue().stream().mapToLong(s -> Long.parseLong(s.get("weight").toString())).sum();
            if (entry.getKey().equals("kehuishou")){
                plotDelivery.setKhsWeight(weight);
            }else if (entry.getKey().equals("qita")){
                plotDelivery.setQtWeight(weight);
            }else if (entry.getKey().equals("yifu")){
                plotDelivery.setYfWeight(weight);
            }else if (entry.getKey().equals("youhai")){
                plotDelivery.setYhWeight(weight);
            }
        });

        plotDelivery.setTotalWeight(plotDelivery.getKhsWeight() + plotDelivery.getYhWeight() + plotDelivery.getQtWeight() + plotDelivery.getYfWeight());

        // A plot with no weighed deliveries that day gets no PlotDelivery row.
        if (0 != plotDelivery.getTotalWeight()){
            ht.save(plotDelivery);
        }

        ht.restart();
    }

    /**
     * Builds one DeliveryRecordDay for one user and day from that user's positive-weight records
     * in the day's table. For example, records of 100, 200 and 50 give weight 350 and num 3. A
     * user with no records returns before any plot or unit lookup, and no row is written.
     */
    public void delievryAnalyze(PlotUnitPeople people,String day){
        List<Map<String,Object>> records = new ArrayList<>();

        final Date startTime = DateUtils.StringToDate(day, DateStyle.YYYY_MM_DD);
        final Date endTime = DateUtils.addDay(startTime, 1);

        QP qp = new QP(deliveryService.defaultTableName(day));
        qp.eq("userId", people.getUserId());
        qp.greaterAndEq("createTime", startTime);
        qp.less("createTime", endTime);
        qp.greater("weight", 0);

        List<Map<String, Object>> record = ht.searchBySql(qp);
        records.addAll(record);

        if (records.size() == 0) return;

        PlotUnit plotUnit = ht.get(PlotUnit.class, people.getPlotUnitId());

        PlotVo plot = plotService.findById(people.getPlotId());

        Integer weight = records.stream().mapToInt(s -> Integer.parseInt(s.get("weight").toString())).sum();
        Integer num = records.size();
        DeliveryRecordDay deliveryRecordDay = new DeliveryRecordDay();

        deliveryRecordDay.setWeight(weight);
        deliveryRecordDay.setNum(num);
        deliveryRecordDay.setUserId(people.getUserId());
        deliveryRecordDay.setUserName(people.getUserName());
        deliveryRecordDay.setUserPhone(people.getPhone());
        deliveryRecordDay.setPlotId(people.getPlotId());
        deliveryRecordDay.setPlotName(plot.getName());
        deliveryRecordDay.setPlotUnitId(plotUnit.getId());
        deliveryRecordDay.setSimpleName(plotUnit.getSimpleName());
        deliveryRecordDay.setDay(day);

        deliveryRecordDay.setTime(startTime);

        ht.save(deliveryRecordDay);
    }

    /**
     * Scans all positive-weight records of the day in pages of 1000, ordered by id starting at
     * page 1, and stops at the first empty page. Each record adds to the user's DeliveryRecordDay
     * for that day, or creates one. Counts are added, not recomputed.
     */
    public void delievryAnalyze(String day){
        final Date startTime = DateUtils.StringToDate(day, DateStyle.YYYY_MM_DD);
        final Date endTime = DateUtils.addDay(startTime, 1);
        int i = 1;
        while (true) {
            QP qp = new QP(deliveryService.defaultTableName(day));
            qp.greaterAndEq("createTime", startTime);
            qp.less("createTime", endTime);
            qp.greater("weight", 0);
            qp.asc("id");
            PageData<Map<String, Object>> record = ht.searchBySql(i, 1000, qp);

            // Logs the day, the page number, the record offset (page times 1000) and the total
            // matching count.
            log.info("--------------{}/{}/{}/{}----------------------", day,i, i * 1000, record.getTotalCount());

            if (record.getData().size() == 0) break;
            i++;

            record.getData().forEach(map -> {
                Integer weight = Integer.valueOf(map.get("weight").toString());
                String userId = map.get("userId").toString();
                String plotId = map.get("plotId").toString();
                int updated = ht.execute("update DeliveryRecordDay set num = num + 1 , weight = weight + ?0 where userId = ?1 and day = ?2", weight, userId, day);
                // Zero updated rows means the user has no DeliveryRecordDay for this day yet, so
                // one is created with num 1.
                if (updated == 0) {
                    // The PlotUnitPeople entry is looked up first by user and the record's plot,
                    // then by user alone; the first match is used. A user with no entry, or whose
                    // plot unit is missing, is skipped for this record.
                    List<PlotUnitPeople> plotUnitPeople = ht.findByHql("from PlotUnitPeople where userId = ?0 and plotId = ?1", userId, plotId);
                    if (plotUnitPeople.size() == 0) {
                        plotUnitPeople = ht.findByHql("from PlotUnitPeople where userId = ?0 ", userId);
                        if (plotUnitPeople.size() == 0) return;
                    }

                    PlotUnitPeople people = plotUnitPeople.get(0);

                    PlotUnit plotUnit = ht.get(PlotUnit.class, people.getPlotUnitId());

                    if (null == plotUnit) return;

                    PlotVo plot = plotService.findById(people.getPlotId());
                    // When the person's plot no longer exists, both the person and the plot unit
                    // are moved to the record's plotId before the row is built.
                    if (null ==plot){

                        people.setPlotId(plotId);
                        ht.update(people);

                        plotUnit.setPlotId(plotId);
                        ht.update(plotUnit);
                        plot = plotService.findById(plotId);
                    }

                    DeliveryRecordDay deliveryRecordDay = new DeliveryRecordDay();

                    deliveryRecordDay.setWeight(weight);
                    deliveryRecordDay.setNum(1);
                    deliveryRecordDay.setUserId(people.getUserId());
                    deliveryRecordDay.setUserName(people.getUserName());
                    deliveryRecordDay.setUserPhone(people.getPhone());
                    deliveryRecordDay.setPlotId(people.getPlotId());
                    deliveryRecordDay.setPlotName(plot.getName());
                    deliveryRecordDay.setPlotUnitId(plotUnit.getId());
                    deliveryRecordDay.setSimpleName(plotUnit.getSimpleName());
                    deliveryRecordDay.setDay(day);

                    deliveryRecordDay.setTime(startTime);

                    ht.save(deliveryRecordDay);
                }
            });

            // Runs once per page, after all of that page's updates and inserts.
            ht.restart();
            ht.flush();
            ht.clear();
        }
    }


    /*****************上传垃圾数据******************/
    public void upData(String value) {
        // value is a DeliveryRecord in JSON. If parsing fails, the input is logged with the
        // exception and the method returns without sending.
        DeliveryRecord record;

        try {
            record = JSON.parseObject(value, DeliveryRecord.class);
        }catch (Exception e){
            log.error("上传垃圾数据解析失败 {}", value, e);
            return;
        }

        List<Map<String,Object>> list = new ArrayList<>();
        Map<String,Object> map = new HashMap<>(16);
        RubbishDevice device = ht.get(RubbishDevice.class,record.getRubbishDeviceId());
        // Only devices whose type id equals SIFENLEI and that have a belonging address are
        // uploaded; all others return silently.
        if (!SIFENLEI.equals(device.getDeviceTypeId())) return;
        if (StrUtil.isBlank(device.getBelongAddressId())) return;
        //设备编号
        map.put("deviceCode",device.getBelongAddressId());
        //重量
        map.put("weight",record.getWeight());
        //垃圾桶编号
        map.put("trashCode",record.getRubbishDeviceBinNo());
        //垃圾分类编号
        map.put("typeCode",record.getRubbishTypeId());
        //扫码时间
        map.put("scanningTime",record.getCreateTime());
        // The service receives a JSON array, here holding one delivery.
        list.add(map);

        String data = JSON.toJSONString(list);
        String res = post("/api/delivery/delivery",data);
        JSONObject jsonObject = JSONObject.parseObject(res);
        // Code 2 triggers registering the device and, when that succeeds, resending the same
        // payload once. The answer to the resend is not checked, and other codes end the method.
        if (2 == jsonObject.getInteger("code")){
            Boolean flag = upDevice(device);
            ht.restart();
            if (!flag) return;
            post("/api/delivery/delivery",data);
        }

    }

    /**
     * If the address has no zhhwId, the site is registered first, and a failed site registration
     * returns false. upSite sets zhhwId on this same rubbishAddress object, so siteCode below
     * picks up the new value. Returns true only when the service answers code 0.
     */
    public Boolean upDevice(RubbishDevice device){
        RubbishAddress rubbishAddress = ht.get(RubbishAddress.class,device.getBelongAddressId());
        if (StrUtil.isBlank(rubbishAddress.getZhhwId())){
            Boolean flag = upSite(rubbishAddress,device);
            if (!flag) return false;
        }

        Map<String,Object> map = new HashMap<>(16);
        map.put("siteCode",rubbishAddress.getZhhwId());
        map.put("model","四分类");
        map.put("norms","");
        map.put("manufacturer","示例制造");
        map.put("factoryNumber",rubbishAddress.getId());
        // WriteMapNullValue keeps entries whose value is null in the JSON instead of dropping
        // them.
        String res = post("/api/rcollectionSite/upDevice/v2", JSON.toJSONString(map, SerializerFeature.WriteMapNullValue));

        JSONObject jsonObject = JSONObject.parseObject(res);
        if (0 == jsonObject.getInteger("code")) {
            return true;
        }
        return false;
    }

    /**
     * Registers the address as a site, with the plot's code as communityCode and the device's
     * creation time for all three time fields. wastebin is the number of bins on the device. On
     * success, the id returned in "data" is stored as the address's zhhwId.
     */
    public Boolean upSite(RubbishAddress rubbishAddress,RubbishDevice device){
        DeviceType deviceType = null;
        if (StrUtil.isNotBlank(device.getDeviceTypeId())){
            deviceType = ht.get(DeviceType.class, device.getDeviceTypeId());
        }
        if (deviceType == null) deviceType = new DeviceType();
        PlotVo plotVo = plotService.findById(rubbishAddress.getBelongId());
        Map<String,Object> map = new HashMap<>(16);
        //小区编号
        map.put("communityCode",plotVo.getPlotCode());
        //站点名称
        map.put("siteName",rubbishAddress.getLocationRemark());
        //站点ID
        map.put("siteId",rubbishAddress.getId());
        //站点地址
        map.put("location",rubbishAddress.getAddress());
        //维护周期
        map.put("fixPeriod",null);
        //型号类型
        map.put("modelType",1);
        //规格
        map.put("specification",rubbishAddress.getAddressTypeName());
        //经度
        map.put("lng",rubbishAddress.getLongitude());
        //纬度
        map.put("lat",rubbishAddress.getLatitude());
        //安装时间
        map.put("installTime",device.getCreateTime());
        //建设时间
        map.put("constructionTime",device.getCreateTime());
        //启动运营时间
        map.put("operationTime",device.getCreateTime());
        //垃圾桶数量(个)
        map.put("wastebin",device.getRubbishDeviceBins().size());

        String data = JSON.toJSONString(map);
        String res = post("/api/rcollectionSite/upSite/v2", data);

        JSONObject jsonObject = JSONObject.parseObject(res);
        if (0 == jsonObject.getInteger("code")) {
            rubbishAddress.setZhhwId(jsonObject.getString("data"));
            ht.update(rubbishAddress);
        }else {
            //站点已存在时，从返回信息中取出站点编号
            if (!jsonObject.getString("message").contains("当前站点已存在")) return false;
            jsonObject = JSONObject.parseObject(res);
            String[] zhhwId = jsonObject.getString("message").split("[:]");
            rubbishAddress.setZhhwId(zhhwId[1]);
            ht.update(rubbishAddress);
        }
        return true;
    }

    /**
     * AES-encrypts data with sercertKey and upper-cases the result. On any exception the stack
     * trace is printed and null is returned, so post then sends a null encrypt field.
     */
    private String getEncrypt(String data) {
        String encrypt = null;
        try {
            encrypt = EncryptUtils.encryptToAES(sercertKey, data).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypt;
    }

    /**
     * Posts form fields data, supplierId and encrypt (the encrypted copy of data) to http plus the
     * path. The raw response body is logged with the path and returned unparsed; callers read its
     * code field themselves.
     */
    private String post(String url, String data) {
        HashMap<String, Object> post = new HashMap<>(16);
        post.put("data", data);
        post.put("supplierId", supplierId);
        post.put("encrypt", getEncrypt(data));
        String res = HttpUtil.post(http + url, post);
        log.info("{}:{}",url,res);
        return res;
    }


}
