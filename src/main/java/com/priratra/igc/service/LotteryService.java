/*
 * Runs point-exchange lottery draws: it caches draw lists and lookups, registers timed jobs keyed
 * by the draw id, enrolls users who spend points, picks winners and notifies them. A draw moves
 * from status 1 (sign-up open) to 2 (closed, waiting for the draw) or 3 (drawn, or closed with no
 * draw). Each enrollment bumps a LotteryRestrict counter that shares the draw's id; prizeQueue
 * reads that counter to draw once it is full. Saves and notifications go through the lazy
 * self-reference so that their cache and async annotations apply. Every public method runs in a
 * transaction that rolls back on any Exception.
 */
package com.priratra.igc.service;

import cn.binarywang.wx.miniapp.api.WxMaMsgService;
import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.bean.WxMaSubscribeMessage;
import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;

import com.priratra.igc.entity.lottery.LotteryDraw;
import com.priratra.igc.entity.lottery.LotteryLog;
import com.priratra.igc.entity.lottery.LotteryPerson;
import com.priratra.igc.entity.lottery.LotteryRestrict;
import com.priratra.igc.entity.lottery.LotteryUser;
import com.priratra.igc.entity.sys.GoldRecord;
import com.priratra.igc.entity.sys.Param;
import com.priratra.igc.entity.sys.User;
import com.priratra.igc.util.QuartUtil;
import com.priratra.igc.vos.LottoryRandomVo;
import com.xframe.core.exception.BsErr;
import com.xframe.core.ht.HT;
import com.xframe.core.ht.pojo.QP;
import com.xframe.core.ht.pojo.types.SortType;
import com.xframe.core.model.PageData;
import com.xframe.core.model.PageQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import me.chanjar.weixin.common.error.WxErrorException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.context.annotation.Lazy;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 *抽奖服務
 */
@Service
@Transactional(rollbackOn = Exception.class)
public class LotteryService {
    private static final Logger log = LoggerFactory.getLogger(LotteryService.class);

    /**
     * Cache names; LOTTERY is also the Kafka topic used in createLotteryPerson.
     */
    private static final String LOTTERY = "LOTTERY";
    private static final String LOTTERY_LIST = "LOTTERY_LIST";
    private static final String LOTTORY_NUM = "LOTTORY_NUM";
    @Autowired
    private HT ht;
    @Autowired
    private WxMaService wxMaService;

    @Autowired
    @Lazy
    private LotteryService lotteryService;
    @Autowired
    private GoldRecordService goldRecordService;

    @Autowired
    private KafkaTemplate kafkaTemplate;

    /**
     * Base URL for the merchant notification POSTs; the default applies when the property is
     * unset.
     */
    @Value("${movecollect.ur:https://collect-service.example}")
    private String moveCollectUrl;

    /**
     * 查詢拉取列表
     * @param request
     * @return
     */
    @Cacheable(value = LOTTERY_LIST, key = "#p0.currentPage+'-'+#p0.pageSize", unless = "#result.data.size() == 0")
    public PageData findLotteryList(PageQuery request,String userId){
        // The cache key holds only page number and size, so userId does not split entries, and
        // empty pages are not cached.
        QP qp = new QP("t_lottery_draw d");
        qp.select("d.id,d.productName,d.startTime,d.endTime,d.prizeDrawTime,d.orginalMoney,d.point,d.status,d.photo");
        qp.eq("d.lotteryStatus",1);
        // MySQL FIELD() maps status 1,0,2,3 to positions 1 to 4 and any other value to 0; rows are
        // ordered on that position and then on id.
        qp.orderBy(" field(d.status,1,0,2,3) ,d.id",SortType.DESC);

        return ht.searchBySql(request.getCurrentPage(),request.getPageSize(), qp);
    }

    @Caching(evict ={@CacheEvict(value = LOTTERY_LIST, allEntries=true) , @CacheEvict(value = LOTTORY_NUM, allEntries=true)},
            put = @CachePut(value = LOTTERY, key = "#result.id", unless = "#result == null"))
    public LotteryDraw save(LotteryDraw t){
        // A blank id means a new draw to insert; otherwise the row is updated. The returned draw
        // must carry an id, because the cache put is keyed on it.
        if(StringUtils.isBlank(t.getId())){
            ht.save(t);
        }else{
            ht.update(t);
        }

        return t;
    }

    /**
     * 通过 Id查找拉取
     * @param id
     * @return
     */
    @Cacheable(value = LOTTERY, key = "#p0", unless = "#result == null")
    public LotteryDraw getById(String id){


        // Cached only when called through the proxy; start, end and prize call it directly, so
        // they read from ht rather than the cache.
        return ht.get(LotteryDraw.class,id);
    }

    /**
     * 查進行中的拉取数量
     *
     * @return
     */
    @Cacheable(value = LOTTORY_NUM,unless = "#result == null")
    public Long findIngLottory(){
        // The method takes no arguments, so the count is one cache entry, cleared whenever save
        // runs.
        return ht.fetchCount("select count(id) from LotteryDraw where lotteryStatus = ?0 and status = ?1",1,1);
    }

    /**
     * 设置抽奖场次自动完成
     *
     * @param lotteryDraw
     * @throws BsErr
     */
    public void setQuart(LotteryDraw lotteryDraw) throws BsErr {

        Date date = new Date();

        // Skipped when no prize time is set. Otherwise, for example, an end of 18:00 with a prize
        // time of 17:00 is rejected.
        if(null != lotteryDraw.getPrizeDrawTime() &&
                lotteryDraw.getPrizeDrawTime().before(lotteryDraw.getEndTime())){
            throw new BsErr("开奖时间不得早于报名结束时间");
        }

        // The jobs depend on the current time: before start, both start and end jobs are
        // registered; between start and end, the draw is already running, so only the end job is
        // added; after end, nothing is scheduled and an error is thrown.
        if(date.before(lotteryDraw.getStartTime())){
            QuartUtil.add(lotteryDraw.getId(),"startLottery", "LotteryState",lotteryDraw.getStartTime());
            QuartUtil.add(lotteryDraw.getId(),"endLottery", "LotteryState",lotteryDraw.getEndTime());
        }else if(date.before(lotteryDraw.getEndTime())){
            // Only the object changes here; the caller must persist it.
            lotteryDraw.setStatus(1);
            QuartUtil.add(lotteryDraw.getId(),"endLottery", "LotteryState",lotteryDraw.getEndTime());
        }else{
            throw new BsErr("报名时间早于当前时间");
        }

        // The restrict row takes the draw's id, so later lookups by draw id find it. The total is
        // prizePersonNum and the count starts at 0.
        createRestrict(lotteryDraw);

        // Draws without a head-count rule get a prize job at the fixed prize time. Draws with the
        // rule are drawn by end or prizeQueue instead.
        if(!lotteryDraw.getRestrictPeople()){
            QuartUtil.add(lotteryDraw.getId(),"prizeLottery", "LotteryState",lotteryDraw.getPrizeDrawTime());
        }
    }

    /**
     * 删除抽奖场次自动完成
     *
     * @param lotteryDraw
     */
    public void delQuart(LotteryDraw lotteryDraw) {
        // Removes the three job names that setQuart and end register for this draw.
        QuartUtil.remove(lotteryDraw.getId(),"startLottery");
        QuartUtil.remove(lotteryDraw.getId(),"endLottery");
        QuartUtil.remove(lotteryDraw.getId(),"prizeLottery");
    }

    /**
     * 开始抽奖
     *
     * @param id
     */
    public void start(String id){
        LotteryDraw lotteryDraw = getById(id);

        // Only draws with lotteryStatus 1 are started. Saving through the proxy refreshes the
        // LOTTERY cache and clears the list and count caches.
        if(1 == lotteryDraw.getLotteryStatus()){
            lotteryDraw.setStatus(1);

            lotteryService.save(lotteryDraw);
            ht.restart();
        }
    }

    /**
     * 创建抽奖人数限制
     *
     * @param lotteryDraw
     */
    public void createRestrict(LotteryDraw lotteryDraw){

        LotteryRestrict restrict = new LotteryRestrict();
        restrict.setId(lotteryDraw.getId());
        restrict.setTotalNum(lotteryDraw.getPrizePersonNum());
        restrict.setCurrentNum(0);

        ht.save(restrict);
    }

    /**
     * 结束抽奖
     *
     * @param id
     */
    public void end(String id) throws BsErr {
        LotteryDraw lotteryDraw = getById(id);
        // Only a running draw (status 1) can be ended, so a repeated end job does nothing.
        if(1 != lotteryDraw.getStatus()){
            return;
        }

        if(1 == lotteryDraw.getLotteryStatus()){
            // Head-count draws with a prize time move to status 2 and get a prize job. Without a
            // prize time they go straight to status 3 and no draw happens here. Other draws move
            // to 2 and rely on the prize job from setQuart.
            if(lotteryDraw.getRestrictPeople()){
                if(3 != lotteryDraw.getStatus()){
                    if(null != lotteryDraw.getPrizeDrawTime()){
                        lotteryDraw.setStatus(2);
                        lotteryService.save(lotteryDraw);

                        // Active entrants (personStatus 1) take the draw's new state, 2, in their
                        // lotteryStatus.
                        ht.execute("update LotteryPerson set lotteryStatus = ?0 where lotteryId = ?1 and personStatus = ?2",
                                2,id,1);
                        ht.restart();
                         // Only for this branch is the prize job registered this late.
                         QuartUtil.add(lotteryDraw.getId(),"prizeLottery", "LotteryState",lotteryDraw.getPrizeDrawTime());
                    }else{
                        lotteryDraw.setStatus(3);
                        lotteryService.save(lotteryDraw);
                        ht.execute("update LotteryPerson set lotteryStatus = ?0 where lotteryId = ?1 and personStatus = ?2",
                                3,id,1);
                        ht.restart();
                    }
                }

            }else{
                // The prize job for this case was already registered by setQuart.
                lotteryDraw.setStatus(2);
                lotteryService.save(lotteryDraw);

                ht.execute("update LotteryPerson set lotteryStatus = ?0 where lotteryId = ?1 and personStatus = ?2",
                        2,id,1);
                ht.restart();

            }
        }

    }

    /**
     * 确认收货
     * @param id
     * @param userId
     */
    public void confirm(String id,String userId) {
        LotteryPerson person = ht.get(LotteryPerson.class,id);
        // Only winners can confirm receipt: their status becomes 3, and the confirming user and
        // time are recorded.
        if(person.getLottery()) {
            person.setStatus(3);
            person.setConfirmId(userId);
            person.setConfirmTime(new Date());
            ht.update(person);
            ht.restart();
        }
    }

    /**
     * 开始抽奖
     *
     * @param id
     */
    public void prize(String id){
        LotteryDraw lotteryDraw = getById(id);

        // The guards make repeated calls safe: a draw already at status 3 is not drawn again, and
        // status 3 is saved before winners are picked.
        if(1 != lotteryDraw.getLotteryStatus()){
            return;
        }

        if(3 == lotteryDraw.getStatus()){
            return;
        }

        lotteryDraw.setStatus(3);
        lotteryService.save(lotteryDraw);
        ht.restart();
        prize(lotteryDraw);
    }

    /**
     * 开始抽奖回调
     *
     * @param id
     */
    public void prizeQueue(String id){
        LotteryRestrict restrict = ht.get(LotteryRestrict.class,id);
        // Returns until the roster is full. For example, with totalNum 50, a currentNum of 49
        // returns and 50 proceeds.
        if(restrict.getCurrentNum().compareTo(restrict.getTotalNum()) < 0){
            return;
        }

        LotteryDraw lotteryDraw = getById(id);
        // Only a draw still open for sign-up is drawn here. Setting status 3 first makes later
        // calls for the same id return at this check.
        if(1 != lotteryDraw.getStatus()){
            return;
        }

        lotteryDraw.setStatus(3);
        lotteryService.save(lotteryDraw);
        ht.restart();

        try {
            // Waits three seconds before drawing; an interruption is ignored.
            TimeUnit.SECONDS.sleep(3);
        }catch (Exception e){

        }

        prize(lotteryDraw);

    }

    /**
     * 开奖
     *
     * @param lotteryDraw
     */
    public void prize(LotteryDraw lotteryDraw){

        // Loads active entrants before marking them all lotteryStatus 3; the winners are picked
        // from this loaded list.
        List<LotteryPerson> lotteryPeople = ht.findByHql("from LotteryPerson where lotteryId = ?0 and personStatus = ?1",
                lotteryDraw.getId(),1);

        ht.execute("update LotteryPerson set lotteryStatus = ?0  where lotteryId = ?1 and personStatus = ?2",
                3,lotteryDraw.getId(),1);
        ht.restart();
        List<LottoryRandomVo> prize;

        // When entrants do not exceed the prize count, everyone wins without randomness; for
        // example, 3 entrants and 5 prizes give 3 winners.
        if(lotteryPeople.size() <= lotteryDraw.getPizeNum()){

            prize = lotteryPeople.stream().map(person -> {
                LottoryRandomVo vo = new LottoryRandomVo();
                vo.setId(person.getId());
                vo.setUserId(person.getUserId());
                vo.setPhone(person.getPhone());
                vo.setUserFrom(person.getUserFrom());

                return vo;
            }).collect(Collectors.toList());
        }else{

            // Otherwise the weighted ranking below picks exactly pizeNum winners.
            prize = this.prize(lotteryPeople,lotteryDraw.getPizeNum(),lotteryDraw.getMaxNum());
        }

        prize.forEach(vo -> {
            log.info("中奖人员 {}",vo.getUserId());
            // Updates every active row of this user in this draw: marks it won, sets status 1 and
            // stamps the prize time.
            ht.execute("update LotteryPerson set lottery = ?0 ,status = ?1 , prizeTime =  ?2 where lotteryId = ?3 and personStatus = ?4 and userId = ?5",
                    true,1,new Date(),lotteryDraw.getId(),1,vo.getUserId());

            LotteryUser user = new LotteryUser();
            user.setLotteryId(lotteryDraw.getId());
            user.setUserId(vo.getUserId());
            // The LotteryUser row is what the LOTTERY_DAY check in the ranking reads to find a
            // user's latest win.
            ht.save(user);

            try {
                // Entrants with userFrom 2 are told through the merchant endpoint, others through
                // a mini-program subscribe message. A failure is printed and does not stop the
                // other winners.
                if(2 == vo.getUserFrom()){
                    lotteryService.sendMerchantMessage(vo.getId());
                }else{
                    lotteryService.sendMessage(vo.getUserId(),lotteryDraw.getProductName());
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        });


        ht.restart();

    }

    /**
     * 开奖
     *
     * @param lotteryPoll
     * @param pizeNum
     * @param maxNum
     * @return
     */
    public List<LottoryRandomVo> prize(List<LotteryPerson> lotteryPoll,Integer pizeNum, Integer maxNum){
        // Each entrant's weight is convertNum*10000 plus a random long in [0, maxNum*10000*5). For
        // example, with maxNum 10 the random part is under 500000, while 3 exchanges add only
        // 30000, so chance weighs more than count.
        Long percent = 5L; //做小概率 5%
        Long ratio = 10000L;
        Long baseNum = maxNum * ratio * percent;
        List<LottoryRandomVo> vos = new ArrayList<>();

        lotteryPoll.forEach(lotteryPerson -> {
            LottoryRandomVo vo = new LottoryRandomVo();
            vo.setId(lotteryPerson.getId());
            vo.setUserId(lotteryPerson.getUserId());
            vo.setPhone(lotteryPerson.getPhone());
            vo.setUserFrom(lotteryPerson.getUserFrom());
            vo.setSortIndex(lotteryPerson.getConvertNum() * ratio + RandomUtil.randomLong(baseNum));
            vos.add(vo);
        });

        // When the LOTTERY_DAY parameter exists, users whose latest win is no more than that many
        // days old get weight 0. For example, with day 7, a win 3 days ago gives lessDay 3, which
        // is ≤ 7, so the weight is zeroed.
        Param param = ht.findOne("from Param where paramCode = ?0","LOTTERY_DAY");
        if(null != param){
            // The value is trimmed and must parse as a long, or a NumberFormatException is thrown.
            Long day = Long.parseLong(param.getParamValue().trim());
            for (int i = 0; i < vos.size(); i++) {
                LottoryRandomVo vo = vos.get(i);
                // Runs one query per entrant, ordered newest first, so index 0 is the latest win.
                List<LotteryUser> list = ht.findByHql(" from LotteryUser where userId = ?0 order by createTime desc ",vo.getUserId());
                if(list.size() > 0){
                    Long lessDay = DateUtil.between(list.get(0).getCreateTime(), new Date(), DateUnit.DAY);
                    log.info("---{} : {}---{}---",vo.getUserId(),lessDay,day);
                    if(lessDay <= day){
                        vo.setSortIndex(0l);
                    }
                }
            }
        }

        // Highest weight first. List.sort is stable, so zero-weight users keep their entry order
        // and fill slots only when too few others remain.
        vos.sort((x1,x2) -> x2.getSortIndex().compareTo(x1.getSortIndex()));

        vos.forEach(vo -> {
            log.info("{};{}",vo.getUserId(),vo.getSortIndex());
        });

        // Returns a view over vos. pizeNum must not exceed the size, which the caller's size check
        // ensures.
        return vos.subList(0,pizeNum);
    }

    public void createLotteryUser(){
        // Writes a LotteryUser record for every winning entrant row in all draws. It does not
        // check for records that already exist.
        List<LotteryPerson> lotteryPeople = ht.findByHql("from LotteryPerson where lottery = ?0 ",true);
        lotteryPeople.forEach(lotteryPerson -> {
            LotteryUser user = new LotteryUser();
            user.setUserId(lotteryPerson.getUserId());
            user.setLotteryId(lotteryPerson.getLotteryId());
            ht.save(user);
        });

    }


    /**
     * 非中奖返回积分
     *
     * @param lotteryDraw
     */
    @Async
    public void rollBackPoint(LotteryDraw lotteryDraw){
        // Async only when called through the proxy. Each active entrant is marked lotteryStatus 3
        // and gets their points added back to gold, with a GoldRecord that refers to the draw.
        ht.restart();
        List<LotteryPerson> personList = ht.findByHql("from LotteryPerson where lotteryId = ?0 and personStatus = 1",
                lotteryDraw.getId());
        personList.forEach(person -> {
            person.setLotteryStatus(3);
            ht.update(person);

            ht.execute("update User set gold = gold + ?0 where id = ?1",person.getPoints(),person.getUserId());

            GoldRecord record = new GoldRecord();
            record.setUserId(person.getUserId());
            record.setAmount(person.getPoints());
            record.setRemark("抽奖 "+lotteryDraw.getProductName()+" 编号 "+lotteryDraw.getId()+" 撤回 返回积分"+person.getPoints());
            record.setRefId(lotteryDraw.getId());
            goldRecordService.save(record);
        });
    }


    /**
     * 发送提醒
     *
     * @param userId
     * @param productName
     */
    @Async
    public void sendMessage(String userId,String productName) {
        User user = ht.get(User.class, userId);
        // Users without an openId cannot receive a subscribe message, so they are skipped.
        if (StringUtils.isBlank(user.getOpenId())) {
            return;
        }

        WxMaMsgService wxMaMsgService = wxMaService.getMsgService();
        List<WxMaSubscribeMessage.Data> data = new ArrayList<>();
        WxMaSubscribeMessage.Data d1 = new WxMaSubscribeMessage.Data();
        // thing1 and thing2 are the template's field keys; their values are the title and body
        // text.
        d1.setName("thing1");
        d1.setValue("积分抽奖中奖");
        data.add(d1);

        WxMaSubscribeMessage.Data d2 = new WxMaSubscribeMessage.Data();
        d2.setName("thing2");
        d2.setValue("您已中奖，请前往积分商城查看！");
        data.add(d2);
        try{
            // WeChat errors are logged and not rethrown, so a failed push does not affect the
            // caller.
            wxMaMsgService.sendSubscribeMsg(WxMaSubscribeMessage.builder()
                    .templateId("HkZCxVKuEekd8XALNRjIA2GfkyaAs6aAcvmV_84t3d4")
                    .toUser(user.getOpenId())
                    .data(data)
                    .page("/lottery/index/index?tab=1")
                    .build());
            log.info("正常抽奖推送");
        } catch (WxErrorException e) {
           log.info(e.getMessage());
        }

    }



    /**
     * 商家中奖提醒
     *
     * @param personId
     */
    @Async
    public void sendMerchantMessage(String personId) {
        // Sends one POST per log row of the entrant, each carrying that row's userId.
        List<LotteryLog> lotteryLogs = ht.findByHql("from LotteryLog where personId = ?0",personId);
        lotteryLogs.forEach(lotteryLog -> {
            Map<String,Object> map = new HashMap<>(16);
            map.put("userId",lotteryLog.getUserId());

            HttpUtil.post(moveCollectUrl+"/api/api/sendWxMessage",map);
        });

    }

    /**
     * 查询当前拉取信息
     *
     *
     * @param lotteryId
     * @param objectId
     * @return
     */
    public Map<String,Object> findLottery(String lotteryId,String objectId) throws BsErr {
        // Loaded through the proxy, so the cache applies here.
        LotteryDraw lotteryDraw = lotteryService.getById(lotteryId);
        if(null == lotteryDraw){
            throw new BsErr("当前抽奖信息不存在");
        }
        LotteryPerson lotteryPerson = null;
        // remainConverNum is how many more exchanges the viewer may make. While sign-up is open,
        // an entrant gets maxNum minus convertNum (max 10 with 4 used gives 6). A newcomer gets
        // maxNum, or 0 when a restricted draw is full. Any other status gives 0.
        if(1 == lotteryDraw.getStatus()){
            if(StrUtil.isNotBlank(objectId)){
                lotteryPerson = ht.findOne("from LotteryPerson where lotteryId = ?0 and userId = ?1 and personStatus = ?2",
                        lotteryId,objectId,1);
            }
            LotteryRestrict restrict = null;
            if(lotteryDraw.getRestricted() && 1 == lotteryDraw.getStatus()){
                restrict = ht.get(LotteryRestrict.class,lotteryId);

            }

            if(null == lotteryPerson){
                lotteryPerson = new LotteryPerson();
                if(null != restrict && restrict.getCurrentNum() >= restrict.getTotalNum()){
                    lotteryPerson.setRemainConverNum(0);
                }else{
                    lotteryPerson.setRemainConverNum(lotteryDraw.getMaxNum());
                }

            }else{
                lotteryPerson.setRemainConverNum(lotteryDraw.getMaxNum() - lotteryPerson.getConvertNum());
            }
        }else{
            if(null == lotteryPerson){
                lotteryPerson = new LotteryPerson();
                lotteryPerson.setRemainConverNum(0);
            }else{
                lotteryPerson.setRemainConverNum(0);
            }

        }

        // The counter is read again for the response; 0 is reported when no restrict row exists.
        LotteryRestrict lotteryRestrict = ht.get(LotteryRestrict.class,lotteryId);

        HashMap<String,Object> map = new HashMap<>(16);
        map.put("lottery",lotteryDraw);
        map.put("person",lotteryPerson);
        map.put("currentNum",null != lotteryRestrict ? lotteryRestrict.getCurrentNum() : 0);


        return map;
    }

    /**
     * 查询当前个人抽奖信息
     *
     * @param pageQuery
     * @param objectId
     * @return
     */
    public PageData<Map<String,Object>> findPeopleLottery(PageQuery pageQuery,Integer status,String objectId){
        // Joins the user's active entries to their draws, filtered by the given lotteryStatus; the
        // newest entry ids come first.
        QP qp = new QP("t_lottery_person p left join t_lottery_draw d on d.id = p.lotteryId");
        qp.select("d.id,p.lottery,p.status,p.lotteryStatus,d.productName,d.photo,p.points,p.convertNum,p.perPoint");
        qp.eq("p.lotteryStatus",status);
        qp.eq("p.userId",objectId);
        qp.eq("p.personStatus",1);
        qp.desc("p.id");
        qp.desc("p.lottery");

       return  ht.searchBySql(pageQuery.getCurrentPage(),pageQuery.getPageSize(),qp);
    }

    /**
     * 创建积分商城报名人信息
     *
     * @param userId
     * @param userId
     */
    public LotteryPerson createLotteryPerson(LotteryDraw lotteryDraw,Integer userFrom,Integer num,String userId,String userName,String phone,String address) throws BsErr {

        // A user has at most one active entry per draw, and new exchanges are added onto it.
        LotteryPerson lotteryPerson = ht.findOne("from LotteryPerson where lotteryId = ?0 and userId = ?1 and personStatus = ?2",
                lotteryDraw.getId(),userId,1);

        if(null == lotteryPerson){
            // Checks the limit for a first exchange; a later exchange is checked on the running
            // total.
            if(num > lotteryDraw.getMaxNum()){
                throw new BsErr("兑换数量超出限制兑换数量");
            }
            lotteryPerson = new  LotteryPerson();
            lotteryPerson.setLotteryId(lotteryDraw.getId());
            lotteryPerson.setProductId(lotteryDraw.getProductId());
            lotteryPerson.setProductName(lotteryDraw.getProductName());
            lotteryPerson.setPhoto(lotteryDraw.getPhoto());
            lotteryPerson.setUserId(userId);
            lotteryPerson.setUserName(userName);
            lotteryPerson.setPhone(phone);
            lotteryPerson.setAddress(address);
            lotteryPerson.setUserFrom(userFrom);
            // Uses the first space-separated address token as the plot name. split drops trailing
            // empty strings, so an address of only spaces yields an empty array and the full
            // address is kept.
            String[] adds = lotteryPerson.getAddress().split(" ");
            if(adds.length > 0){
                lotteryPerson.setPlotName(adds[0]);
            }else{
                lotteryPerson.setPlotName(lotteryPerson.getAddress());
            }

            lotteryPerson.setConvertNum(num);
            lotteryPerson.setPerPoint(lotteryDraw.getPoint());
            // Points are the per-exchange price times the count; for example, 20 points times 3
            // gives 60.
            lotteryPerson.setPoints(lotteryDraw.getPoint() * num);
            lotteryPerson.setLottery(false);
            lotteryPerson.setStatus(0);
            lotteryPerson.setLotteryStatus(1);
            lotteryPerson.setPersonStatus(1);
        }else{
            // The cumulative limit: with max 10, 7 held and 4 requested, 11 > 10 is rejected.
            if(num + lotteryPerson.getConvertNum() > lotteryDraw.getMaxNum()){
                throw new BsErr("兑换数量超出限制兑换数量");
            }
            lotteryPerson.setConvertNum(lotteryPerson.getConvertNum() + num);
            // Points are recomputed from the new total, not added to the old value.
            lotteryPerson.setPoints(lotteryDraw.getPoint() * lotteryPerson.getConvertNum());
        }

        // Only a first entry takes a slot. In restricted draws the conditional update matches no
        // row once the roster is full, so the error is thrown and the transaction rolls back.
        // Unrestricted draws just count.
        if(lotteryDraw.getRestricted()){
            if(StringUtils.isBlank(lotteryPerson.getId())){
                int index = ht.execute("update LotteryRestrict set currentNum = currentNum + 1 where id = ?0 and totalNum > currentNum ",
                        lotteryDraw.getId());

                if(0 == index){
                    throw new BsErr("当前抽奖人数已满");
                }
            }

        }else if(StringUtils.isBlank(lotteryPerson.getId())){
            ht.execute("update LotteryRestrict set currentNum = currentNum + 1 where id = ?0 ",
                    lotteryDraw.getId());

        }

        // A blank id still marks a new entry here, so the counter step above runs before the save.
        if(StringUtils.isBlank(lotteryPerson.getId())){
            ht.save(lotteryPerson);
        }else{
            ht.update(lotteryPerson);
        }

        ht.restart();

        // Head-count draws publish their id on the LOTTERY topic after each enrollment, so a
        // listener can check whether the roster is full, as prizeQueue does.
        if(lotteryDraw.getRestrictPeople()){
            kafkaTemplate.send(LOTTERY,lotteryDraw.getId());
        }
        return lotteryPerson;
    }

}
