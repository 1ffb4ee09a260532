/*
 * Builds, prices and persists shop orders, and later cancels, confirms or recounts them. Product
 * lines enter through the saveOrder and merchantSaveOrder entry points. Each line passes through
 * getOrderItem, which validates it, prices it in points and money, applies purchase-limit rules
 * and, when save is true, decrements stock. Each entry point then checks the buyer's point balance
 * and hands the lines to an overload that assembles the Order, saves it with its items and
 * PeopleProduct usage rows, and deducts points. With save false the same pipeline only computes an
 * unsaved preview. orderCancel reverses points, stock and usage rows; onePeople/noPeople form a
 * Redis per-user guard.
 */
package com.priratra.igc.service;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSONObject;
import com.priratra.igc.auth.entity.BaseUser;
import com.priratra.igc.auth.model.LoginInfo;
import com.priratra.igc.entity.mall.Order;
import com.priratra.igc.entity.mall.OrderItem;
import com.priratra.igc.entity.mall.OrderPay;
import com.priratra.igc.entity.mall.PeopleProduct;
import com.priratra.igc.entity.mall.ProductStoreLog;
import com.priratra.igc.entity.mall.Ruler;
import com.priratra.igc.entity.mall.Shop;
import com.priratra.igc.entity.mall.ShopOrderNum;
import com.priratra.igc.entity.mall.ShopPeople;
import com.priratra.igc.entity.merchant.MerchantManage;
import com.priratra.igc.entity.merchant.MerchantPeople;
import com.priratra.igc.entity.pay.PayRequest;
import com.priratra.igc.entity.plot.PlotUnit;
import com.priratra.igc.entity.plot.PlotUnitPeople;
import com.priratra.igc.entity.sys.GoldRecord;
import com.priratra.igc.entity.sys.User;
import com.priratra.igc.vos.OrderItemVo;
import com.priratra.igc.vos.PlotVo;
import com.priratra.igc.vos.ProductVo;
import com.xframe.core.exception.BsErr;
import com.xframe.core.ht.HT;
import com.xframe.core.ht.pojo.QP;
import com.xframe.core.model.PageData;
import com.xframe.core.utils.DateUtils;
import com.xframe.core.vriables.DateStyle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.LockMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.BoundValueOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Service;

/**
 * rollbackOn = Exception.class also rolls back on checked exceptions, so an exception thrown after
 * earlier stock decrements or saves in the same call undoes those writes.
 */
@Service
@Transactional(rollbackOn = Exception.class)
public class OrderService {

    private static final Logger log = LoggerFactory.getLogger(OrderService.class);

    /**
     * Prefix for the per-user Redis key that onePeople sets and noPeople deletes.
     */
    private static final String ONE_PEOPLE = "ONE_PEOPLE_";

    @Autowired
    private HT ht;

    @Autowired
    private PayService payService;

    @Autowired
    private OrderReceiveService orderReceiveService;

    @Autowired
    private PlotService plotService;

    @Autowired
    private KafkaTemplate kafkaTemplate;

    @Autowired
    private ProductService productService;

    @Autowired
    private ShopService shopService;

    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private GoldRecordService goldRecordService;


    /**
     * Single-product entry point for a BaseUser. It prices one line, checks points, and then
     * builds the order through the offline overload, so the order gets offline = 1.
     */
    public Order saveOrder(OrderItemVo orderItemVo, BaseUser user, Boolean save) throws BsErr {
        List<OrderItem> list = new ArrayList<>();
        Integer totalPoint = 0;
        BigDecimal totalMoney = BigDecimal.ZERO;
        BigDecimal serviceFee = BigDecimal.ZERO;
        Integer totalNum = 0;
        int sortIndex = 0;

        // The list is passed in before this item is added, so confirmMaxNum counts only lines
        // already in the order and not the current one twice.
        OrderItem orderItem = getOrderItem(orderItemVo, user.getId(), save, list);
        totalPoint += orderItem.getTotalPoint();
        serviceFee = serviceFee.add(orderItem.getServiceFee());
        totalMoney = totalMoney.add(orderItem.getTotalMoney());
        totalNum += orderItem.getNum();
        // Records the line's position within the order, starting at 0.
        orderItem.setSortIndex(sortIndex++);
        list.add(orderItem);

        //积分是否充足
        confirmLockPoint(totalPoint, user.getId());

        // The overload that takes a BaseUser marks the order offline = 1 and, when save is true,
        // deducts points through dividPointOffline.
        return saveOrder(list, user, totalNum, totalPoint, totalMoney, serviceFee, save);
    }

    /**
     * Locks the user row with UPGRADE_NOWAIT, so a concurrent holder of the lock makes this fail
     * at once instead of waiting. The lock lasts for the transaction, which keeps the balance
     * fixed until the later deduction in the same call. Totals of zero or less skip the check.
     * Example: gold 50 against a total of 60 is rejected.
     */
    public void confirmLockPoint(Integer totalPoint, String userId) throws BsErr {
        if (totalPoint > 0) {
            User user = ht.get(User.class, userId, LockMode.UPGRADE_NOWAIT);
            if (user.getGold() < totalPoint) {
                throw new BsErr("您的积分不足，暂时无法兑换");
            }
        }
    }

    /**
     * Assembles the offline (offline = 1) order. It copies audit fields from the BaseUser and
     * takes the shop from the first line, so the list must not be empty. Postage is added once per
     * order, and the order is saved before its items so they can reference its id. It finishes by
     * deducting points through dividPointOffline.
     */
    public Order saveOrder(List<OrderItem> list, BaseUser user, Integer totalNum, Integer totalPoint,
                           BigDecimal totalMoney, BigDecimal serviceFee, Boolean save) throws BsErr {
        Order order = new Order();
        order.setCreateUserId(user.getCreateUserId());
        order.setCreateUser(user.getCreateUser());
        order.setUpdateUserId(user.getUpdateUserId());
        order.setUpdateUser(user.getUpdateUser());
        order.setOffline(1);
        order.setUserId(user.getId());
        order.setOrderTime(new Date());
        order.setStatus(0);
        order.setTotalNum(totalNum);
        order.setTotalCategory(list.size());
        order.setTotalPoint(totalPoint);
        order.setPeopleName(user.getUserName());
        order.setPhone(user.getPhone());
        // endTime is 900000 ms (15 minutes) after orderTime. orderCheckPay picks up orders still
        // at status 0 once this time has passed.
        order.setEndTime(new Date(order.getOrderTime().getTime() + 900000L));

        if (save) {
            // When saved, offline orders carry fixed address text instead of a resolved plot
            // address.
            order.setAddress("线下付款");
        }

        // Shop and postage come from the first line only. Lines from other shops are still
        // attached, but they do not change the shop or the postage.
        order.setShopId(list.get(0).getShopId());
        order.setShopName(list.get(0).getShopName());
        BigDecimal postage = BigDecimal.ZERO;
        // Postage is charged once per order. Example: lines totalling 20.00 with shop postage 5.00
        // give productMoney 20.00 and totalMoney 25.00.
        if (StringUtils.isNotBlank(order.getShopId())) {
            Shop shop = ht.get(Shop.class, order.getShopId());
            if (null != shop.getPostage()) {
                postage = shop.getPostage();
            }
        }
        order.setPostage(postage);
        order.setProductMoney(totalMoney);
        order.setTotalMoney(totalMoney.add(postage));
        order.setServiceFee(serviceFee);

        if (save) {
            // The order is saved before the loop so that each item and PeopleProduct row can point
            // to its id.
            ht.save(order);
        }

        Date date = new Date();
        String day = DateUtils.DateToString(date, DateStyle.YYYY_MM_DD);
        list.forEach(item -> {
            item.setCreateUserId(user.getCreateUserId());
            item.setCreateUser(user.getCreateUser());
            item.setUpdateUserId(user.getUpdateUserId());
            item.setUpdateUser(user.getUpdateUser());
            item.setOrderId(order.getId());

            // Each pass overwrites the order's pick deadline, so the order keeps the last item's
            // value, which may be null.
            order.setEndPickTime(item.getEndPickTime());

            if (save) {
                ht.save(item);

                // One PeopleProduct row per line records the quantity, the time and the limit
                // rule. getProductBuyInfo sums these rows against Ruler limits, and orderCancel
                // deletes them by orderId.
                PeopleProduct peopleProduct = new PeopleProduct();
                peopleProduct.setNum(item.getNum());
                peopleProduct.setUserId(order.getUserId());
                peopleProduct.setProductId(item.getProductId());
                peopleProduct.setDay(day);
                peopleProduct.setShopId(order.getShopId());
                peopleProduct.setDayTime(date);
                peopleProduct.setOrderId(order.getId());
                peopleProduct.setRulerId(item.getRulerId());

                ht.save(peopleProduct);
            }

        });
        order.setOrderItems(list);

        // A pick deadline survives only when the whole order, postage included, costs nothing.
        // Example: a free item with endDay 3 in a shop whose postage is 5.00 gives a total of
        // 5.00, so the deadline is cleared.
        if (null != order.getEndPickTime() && order.getTotalMoney().compareTo(BigDecimal.ZERO) > 0) {
            order.setEndPickTime(null);
        }

        if (save) {
            dividPointOffline(order);
        }

        return order;
    }


    /**
     * Settles an offline order. A zero-money order goes straight to status 3. Points are
     * subtracted from gold directly, and the OrderPay row is written with status 1. Unlike
     * dividPoint, nothing is moved into lockGold.
     */
    public void dividPointOffline(Order order) {
        if (order.getTotalMoney().compareTo(BigDecimal.ZERO) == 0) {
            order.setStatus(3);
        }
        order.setPayTime(new Date());
        ht.update(order);

        if (order.getTotalPoint() > 0) {
            OrderPay orderPay = new OrderPay();
            orderPay.setOrderId(order.getId());
            orderPay.setPayType(0);
            orderPay.setStatus(1);
            orderPay.setAmount(new BigDecimal(order.getTotalPoint()));
            ht.save(orderPay);

            // The row lock taken by confirmLockPoint earlier in the same transaction keeps gold
            // unchanged between that check and this subtraction.
            User user = ht.get(User.class, order.getUserId(), LockMode.UPGRADE_NOWAIT);
            user.setGold(user.getGold() - order.getTotalPoint());
            ht.update(user);
        }
    }

    /**
     * Merchant entry point. The login user must be a merchant staff member with a non-zero master
     * flag, and the merchant must exist. The JSON array is then parsed into lines. Purchase limits
     * and the point balance are checked against the merchant, not the individual staff member.
     */
    public Order merchantSaveOrder(String orderItems, LoginInfo loginInfo, String addressId, Boolean save) throws BsErr {
        MerchantPeople merchantPeople = ht.findOneBySql(MerchantPeople.class, "select * from m_merchant_people where userId = ?0 ", loginInfo.getId());
        if (null == merchantPeople) {
            throw new BsErr("未找到该商户人员");
        }

        if (0 == merchantPeople.getMaster()) {
            throw new BsErr("你不是该商户管理员，无法下单");
        }

        MerchantManage merchant = ht.get(MerchantManage.class, merchantPeople.getMerchantId());
        if (null == merchant) {
            throw new BsErr("未找到该商户");
        }

        if (StringUtils.isBlank(orderItems)) {
            throw new BsErr("订单信息不能为空");
        }
        List<OrderItemVo> orderItemVos;
        // Any parse failure is turned into a BsErr. An empty array passes parsing but is rejected
        // just below.
        try {
            orderItemVos = JSONObject.parseArray(orderItems, OrderItemVo.class);
        } catch (Exception e) {
            throw new BsErr("数据异常");
        }
        if (orderItemVos.isEmpty()) {
            throw new BsErr("订单信息不能为空");
        }

        List<OrderItem> list = new ArrayList<>();
        Integer totalPoint = 0;
        BigDecimal totalMoney = BigDecimal.ZERO;
        BigDecimal serviceFee = BigDecimal.ZERO;
        Integer totalNum = 0;
        int sortIndex = 0;


        for (OrderItemVo orderItemVo : orderItemVos) {
            // The merchant id is passed as the buyer, so limit counts are shared by all staff of
            // the merchant, matching PeopleProduct.userId written in the merchant overload.
            OrderItem orderItem = getOrderItem(orderItemVo, merchant.getId(), save, list);

            totalPoint += orderItem.getTotalPoint();
            serviceFee = serviceFee.add(orderItem.getServiceFee());
            totalMoney = totalMoney.add(orderItem.getTotalMoney());
            totalNum += orderItem.getNum();
            orderItem.setSortIndex(sortIndex++);
            list.add(orderItem);
        }

        //积分是否充足
        merchantConfirmLockPoint(totalPoint, merchant.getId());

        return merchantSaveOrder(list, loginInfo, totalNum, totalPoint, totalMoney, serviceFee, save, addressId, merchant);
    }


    /**
     * Assembles a merchant order (offline = 2) with merchantId set. userId stays the login user,
     * which is why cancellation refunds by merchantId. When saved, the address is the merchant's,
     * and points are taken through merchantDividPoint.
     */
    public Order merchantSaveOrder(List<OrderItem> list, LoginInfo loginInfo, Integer totalNum, Integer totalPoint,
                                   BigDecimal totalMoney, BigDecimal serviceFee, Boolean save, String addressId, MerchantManage merchant) throws BsErr {
        Order order = new Order();
        loginInfo.setCreateInfo(order);
        order.setUserId(loginInfo.getId());
        order.setOrderTime(new Date());
        order.setStatus(0);
        order.setTotalNum(totalNum);
        order.setTotalCategory(list.size());
        order.setTotalPoint(totalPoint);
        order.setOffline(2);
        order.setMerchantId(merchant.getId());
        order.setPeopleName(loginInfo.getUserName());
        order.setPhone(loginInfo.getPhone());
        order.setEndTime(new Date(order.getOrderTime().getTime() + 900000L));


        if (save) {
            order.setAddress(merchant.getAddress());
        }

        // As in the other overloads, the first line's shop decides the shop and the postage, so
        // the list must be non-empty.
        order.setShopId(list.get(0).getShopId());
        order.setShopName(list.get(0).getShopName());
        BigDecimal postage = BigDecimal.ZERO;
        if (StringUtils.isNotBlank(order.getShopId())) {
            Shop shop = ht.get(Shop.class, order.getShopId());
            if (null != shop.getPostage()) {
                postage = shop.getPostage();
            }
        }
        order.setPostage(postage);
        order.setProductMoney(totalMoney);
        order.setTotalMoney(totalMoney.add(postage));
        order.setServiceFee(serviceFee);

        if (save) {
            ht.save(order);
        }

        Date date = new Date();
        String day = DateUtils.DateToString(date, DateStyle.YYYY_MM_DD);
        list.forEach(item -> {
            loginInfo.setCreateInfo(item);
            item.setOrderId(order.getId());

            order.setEndPickTime(item.getEndPickTime());

            if (save) {
                ht.save(item);

                PeopleProduct peopleProduct = new PeopleProduct();
                peopleProduct.setNum(item.getNum());
                // Usage is recorded under the merchant id, not the staff user, so later limit
                // checks for any staff member of this merchant see it.
                peopleProduct.setUserId(merchant.getId());
                peopleProduct.setProductId(item.getProductId());
                peopleProduct.setDay(day);
                peopleProduct.setShopId(order.getShopId());
                peopleProduct.setDayTime(date);
                peopleProduct.setOrderId(order.getId());
                peopleProduct.setRulerId(item.getRulerId());

                ht.save(peopleProduct);
            }

        });
        order.setOrderItems(list);

        if (null != order.getEndPickTime() && order.getTotalMoney().compareTo(BigDecimal.ZERO) > 0) {
            order.setEndPickTime(null);
        }

        if (save) {
            // Points move from the merchant's gold into lockGold here, not from the staff user's
            // balance.
            merchantDividPoint(order);
        }

        return order;
    }


    /**
     * Online entry point for a logged-in user. It parses the JSON array of lines, prices each
     * through getOrderItem, checks the user's points under a row lock, and builds an offline = 0
     * order with a plot-based address.
     */
    public Order saveOrder(String orderItems, LoginInfo loginInfo, String addressId, Boolean save) throws BsErr {

        if (StringUtils.isBlank(orderItems)) {
            throw new BsErr("订单信息不能为空");
        }
        List<OrderItemVo> orderItemVos;
        try {
            orderItemVos = JSONObject.parseArray(orderItems, OrderItemVo.class);
        } catch (Exception e) {
            throw new BsErr("数据异常");
        }
        if (orderItemVos.isEmpty()) {
            throw new BsErr("订单信息不能为空");
        }

        List<OrderItem> list = new ArrayList<>();
        Integer totalPoint = 0;
        BigDecimal totalMoney = BigDecimal.ZERO;
        BigDecimal serviceFee = BigDecimal.ZERO;
        Integer totalNum = 0;
        int sortIndex = 0;

        for (OrderItemVo orderItemVo : orderItemVos) {
            OrderItem orderItem = getOrderItem(orderItemVo, loginInfo.getId(), save, list);

            totalPoint += orderItem.getTotalPoint();
            serviceFee = serviceFee.add(orderItem.getServiceFee());
            totalMoney = totalMoney.add(orderItem.getTotalMoney());
            totalNum += orderItem.getNum();
            orderItem.setSortIndex(sortIndex++);
            list.add(orderItem);
        }

        //积分是否充足
        confirmLockPoint(totalPoint, loginInfo);

        // The LoginInfo overload resolves the address from plot membership and deducts points
        // through dividPoint.
        return saveOrder(list, loginInfo, totalNum, totalPoint, totalMoney, serviceFee, save, addressId);
    }


    /**
     * Assembles an online (offline = 0) order. When saved, getAddress also fills plotId and
     * plotName before the order is stored. Point deduction goes through dividPoint, which holds
     * the points in lockGold.
     */
    public Order saveOrder(List<OrderItem> list, LoginInfo loginInfo, Integer totalNum, Integer totalPoint,
                           BigDecimal totalMoney, BigDecimal serviceFee, Boolean save, String addressId) throws BsErr {

        Order order = new Order();
        loginInfo.setCreateInfo(order);
        order.setUserId(loginInfo.getId());
        order.setOrderTime(new Date());
        order.setStatus(0);
        order.setTotalNum(totalNum);
        order.setTotalCategory(list.size());
        order.setTotalPoint(totalPoint);
        order.setOffline(0);
        order.setPeopleName(loginInfo.getUserName());
        order.setPhone(loginInfo.getPhone());
        order.setEndTime(new Date(order.getOrderTime().getTime() + 900000L));

        if (save) {
            // getAddress runs before ht.save so that the plot fields it sets on the order are
            // stored with it.
            order.setAddress(getAddress(addressId, order, loginInfo));
        }

        order.setShopId(list.get(0).getShopId());
        order.setShopName(list.get(0).getShopName());
        BigDecimal postage = BigDecimal.ZERO;
        if (StringUtils.isNotBlank(order.getShopId())) {
            Shop shop = ht.get(Shop.class, order.getShopId());
            if (null != shop.getPostage()) {
                postage = shop.getPostage();
            }
        }
        order.setPostage(postage);
        order.setProductMoney(totalMoney);
        order.setTotalMoney(totalMoney.add(postage));
        order.setServiceFee(serviceFee);

        if (save) {
            ht.save(order);
        }

        Date date = new Date();
        String day = DateUtils.DateToString(date, DateStyle.YYYY_MM_DD);
        list.forEach(item -> {
            loginInfo.setCreateInfo(item);
            item.setOrderId(order.getId());

            order.setEndPickTime(item.getEndPickTime());

            if (save) {
                ht.save(item);

                PeopleProduct peopleProduct = new PeopleProduct();
                peopleProduct.setNum(item.getNum());
                peopleProduct.setUserId(order.getUserId());
                peopleProduct.setProductId(item.getProductId());
                peopleProduct.setDay(day);
                peopleProduct.setShopId(order.getShopId());
                peopleProduct.setDayTime(date);
                peopleProduct.setOrderId(order.getId());
                peopleProduct.setRulerId(item.getRulerId());

                ht.save(peopleProduct);
            }

        });
        order.setOrderItems(list);

        if (null != order.getEndPickTime() && order.getTotalMoney().compareTo(BigDecimal.ZERO) > 0) {
            order.setEndPickTime(null);
        }

        if (save) {
            dividPoint(order);
        }

        return order;
    }

    /**
     * Same locked balance check as the userId variant, with the id taken from the LoginInfo.
     */
    public void confirmLockPoint(Integer totalPoint, LoginInfo loginInfo) throws BsErr {
        if (totalPoint > 0) {
            User user = ht.get(User.class, loginInfo.getId(), LockMode.UPGRADE_NOWAIT);
            if (user.getGold() < totalPoint) {
                throw new BsErr("您的积分不足，暂时无法兑换");
            }
        }
    }

    /**
     * 商户兑换积分不足
     *
     * @param totalPoint
     * @throws BsErr
     */
    public void merchantConfirmLockPoint(Integer totalPoint, String merchantId) throws BsErr {
        // Locks the MerchantManage row with UPGRADE_NOWAIT so that merchantDividPoint can subtract
        // from the same balance later in the transaction. Zero totals skip the check.
        if (totalPoint > 0) {
            MerchantManage merchantManage = ht.get(MerchantManage.class, merchantId, LockMode.UPGRADE_NOWAIT);
            if (merchantManage.getGold() < totalPoint) {
                throw new BsErr("您的积分不足，暂时无法兑换");
            }
        }
    }


    /**
     * Returns "plotName unitSimpleName" for the user's first PlotUnitPeople row, or an empty
     * string when there is none. Example: plot "North" and unit "2-301" give "North 2-301". The
     * order is updated only when it is non-null.
     */
    public String getAddress(String addressId, Order order, LoginInfo loginInfo) throws BsErr {
        String address = "";
        List<PlotUnitPeople> people = ht.findByHql("from PlotUnitPeople where userId = ?0", loginInfo.getId());
        if (people.size() > 0) {
            PlotVo plot = plotService.findById(people.get(0).getPlotId());
            PlotUnit unit = ht.get(PlotUnit.class, people.get(0).getPlotUnitId());
            if (null != order) {
                order.setPlotId(plot.getId());
                order.setPlotName(plot.getName());
            }
            return plot.getName() + " " + unit.getSimpleName();
        } else {
            return address;
        }
    }

    /**
     * Validates and prices one requested line, then builds an OrderItem from the product snapshot.
     * Product id and a positive quantity are required, and the product must exist with status 1.
     * When save is true, it also atomically decrements stock and writes a stock log. Callers must
     * pass the lines already in the order so that limit checks include them.
     */
    public OrderItem getOrderItem(OrderItemVo orderItemVo, String userId, Boolean save, List<OrderItem> orderItems) throws BsErr {
        if (StringUtils.isBlank(orderItemVo.getProductId())) {
            throw new BsErr("商品编号不能为空");
        }
        if (null == orderItemVo.getNum()) {
            throw new BsErr("商品数量不能为空");
        }
        if (orderItemVo.getNum() <= 0) {
            throw new BsErr("商品数量必须大于0");
        }

        ProductVo product = productService.findById(orderItemVo.getProductId());

        if (null != product && 1 == product.getStatus()) {
            // This check uses the value read when the product was loaded. The conditional update
            // below is the real guard when purchases run concurrently.
            if (product.getStore() < orderItemVo.getNum()) {
                throw new BsErr("商品" + product.getProductName() + "库存不足");
            }
            OrderItem orderItem = new OrderItem();
            orderItem.setProductId(orderItemVo.getProductId());
            orderItem.setProductName(product.getProductName());
            orderItem.setPoint(product.getPoint());
            orderItem.setMoney(product.getMoney());
            orderItem.setServiceFeePer(product.getServiceFee());
            orderItem.setPhoto(product.getPhoto());
            orderItem.setShopId(product.getShopId());
            orderItem.setShopName(product.getShopName());
            orderItem.setNum(orderItemVo.getNum());
            orderItem.setCategoryId(product.getCategoryId());
            orderItem.setCategoryName(product.getCategoryName());
            orderItem.setMerchantPrice(product.getMerchantPrice());
            orderItem.setUnit(product.getUnit());

            // Products restricted by location carry their own pickup locations. The others get
            // every location of the shop.
            if (product.getLimitLocation()) {
                orderItem.setShopLocations(product.getShopLocations());
            } else {
                orderItem.setShopLocations(shopService.findAllShopLocation(product.getShopId()));
            }

            // Points scale with quantity. Example: 30 points times num 2 gives totalPoint 60. A
            // null point price counts as 0.
            if (null == product.getPoint()) {
                orderItem.setTotalPoint(0);
            } else {
                orderItem.setTotalPoint(product.getPoint() * orderItem.getNum());
            }

            if (null == product.getMoney()) {
                orderItem.setTotalMoney(BigDecimal.ZERO);
            } else {
                orderItem.setTotalMoney(product.getMoney().multiply(new BigDecimal(orderItem.getNum())));
            }

            // 将服务费存进去
            if (null == orderItem.getServiceFeePer()) {
                orderItem.setServiceFee(BigDecimal.ZERO);
            } else {
                orderItem.setServiceFee(orderItem.getServiceFeePer().multiply(new BigDecimal(orderItem.getNum())));
            }

            // Line money is price times quantity plus fee times quantity. Example: money 9.90, fee
            // 0.50 and num 3 give 29.70 + 1.50 = 31.20.
            orderItem.setTotalMoney(orderItem.getTotalMoney().add(orderItem.getServiceFee()));

            // Only lines that cost nothing, fee included, and whose product has a positive endDay
            // get a pick deadline. Example: endDay 2 adds 2*24*60*60*1000 = 172,800,000 ms to the
            // current time.
            if (orderItem.getTotalMoney().compareTo(BigDecimal.ZERO) == 0 && null != product.getEndDay() && 0 < product.getEndDay()) {
                Long addTime = product.getEndDay() * 24 * 60 * 60 * 1000l;
                orderItem.setEndPickTime(new Date(System.currentTimeMillis() + addTime));
            }
            // confirmMaxNum writes the rule id into orderItemVo, so it must run before the next
            // line copies rulerId onto the item.
            confirmMaxNum(orderItemVo, product, userId, save, orderItems);
            orderItem.setRulerId(orderItemVo.getRulerId());

            if (save) {
                // The decrement happens only while store >= num. Zero updated rows means the
                // ProductStore row with the product's id lacks stock or is missing, and the thrown
                // error rolls back the transaction.
                int index = ht.execute("update ProductStore set store = store - ?0 where id = ?1 and store >= ?2 ",
                        orderItem.getNum(), orderItem.getProductId(), orderItem.getNum());
                if (index == 0) {
                    throw new BsErr("库存不足");
                }

                // The log stores the quantity as a positive number, and the remark tells a
                // purchase apart from a cancellation rollback.
                ProductStoreLog storeLog = new ProductStoreLog();
                storeLog.setProductId(orderItem.getProductId());
                storeLog.setShopId(orderItem.getShopId());
                storeLog.setStore(orderItem.getNum());
                storeLog.setRemark("用户购买商品 " + orderItem.getProductId() + " " + orderItem.getProductName() + " ,购买数量" + orderItem.getNum());
                ht.save(storeLog);
            }
            return orderItem;
        } else {
            throw new BsErr("商品不存在或已下架");
        }
    }


    /**
     * 商户积分支付，扣除积分并将其记入锁定积分
     */
    public void merchantDividPoint(Order order) {
        // Settles a merchant order. A zero-money order moves to status 1. Points are moved from
        // gold into lockGold and recorded as an OrderPay with status 0. Example: gold 100,
        // lockGold 0 and an order of 40 give gold 60 and lockGold 40. userPointBack reverses this
        // for status 0 orders.
        if (order.getTotalMoney().compareTo(BigDecimal.ZERO) == 0) {
            order.setStatus(1);
        }

        order.setPayTime(new Date());
        ht.update(order);

        if (order.getTotalPoint() > 0) {
            OrderPay orderPay = new OrderPay();
            orderPay.setOrderId(order.getId());
            orderPay.setPayType(0);
            orderPay.setStatus(0);
            orderPay.setAmount(new BigDecimal(order.getTotalPoint()));
            ht.save(orderPay);

            MerchantManage merchant = ht.get(MerchantManage.class, order.getMerchantId(), LockMode.UPGRADE_NOWAIT);
            merchant.setGold(merchant.getGold() - order.getTotalPoint());
            merchant.setLockGold(merchant.getLockGold() + order.getTotalPoint());
            ht.update(merchant);
        }
    }


    /**
     * 积分支付，扣除积分并将其记入锁定积分
     */
    public void dividPoint(Order order) {
        // User counterpart of merchantDividPoint. Points leave gold and are held in lockGold, so a
        // cancellation while the order is still at status 0 can release them from lockGold.
        if (order.getTotalMoney().compareTo(BigDecimal.ZERO) == 0) {
            order.setStatus(1);
        }

        order.setPayTime(new Date());
        ht.update(order);

        if (order.getTotalPoint() > 0) {
            OrderPay orderPay = new OrderPay();
            orderPay.setOrderId(order.getId());
            orderPay.setPayType(0);
            orderPay.setStatus(0);
            orderPay.setAmount(new BigDecimal(order.getTotalPoint()));
            ht.save(orderPay);

            User user = ht.get(User.class, order.getUserId(), LockMode.UPGRADE_NOWAIT);
            user.setGold(user.getGold() - order.getTotalPoint());
            user.setLockGold(user.getLockGold() + order.getTotalPoint());
            ht.update(user);
        }
    }


    /**
     * Loads an order without a lock, applying the same blank-id and not-found checks.
     */
    public Order getOrder(String orderId) throws BsErr {
        return getOrder(orderId, LockMode.NONE);
    }

    /**
     * A blank id or a missing order raises BsErr, so callers never receive null.
     */
    public Order getOrder(String orderId, LockMode lockMode) throws BsErr {
        if (StringUtils.isBlank(orderId)) {
            throw new BsErr("订单编号不能为空");
        }

        Order order = ht.get(Order.class, orderId, lockMode);
        if (null == order) {
            throw new BsErr("订单不存在");
        }
        return order;
    }


    /**
     * Pages through orders. The super role sees every shop. SHANG_JIA sees its own shop, and
     * DIAN_YUAN sees its own shop and location. With no login, results are limited to the given
     * userId. orderTime and checkTime use half-open ranges [start, end), while money and point
     * bounds are inclusive.
     */
    public PageData findOrderList(Integer currentPage, Integer pageSize, String userId, Integer status, String plotName,
                                  String shopId, Date startTime, Date endTime, Date checkTimeStart, Date checkTimeEnd, String name,
                                  String phone, String orderId, BigDecimal minMoney, BigDecimal maxMoney,
                                  Integer minPoint, Integer maxPoint, LoginInfo loginInfo) {
        QP qp = new QP("Order");

        if (null != loginInfo) {
            if (!loginInfo.getRoles().contains("super")) {
                if (loginInfo.getRoles().contains("SHANG_JIA")) {
                    qp.eq("shopId", loginInfo.getShopId());
                } else if (loginInfo.getRoles().contains("DIAN_YUAN")) {
                    // The location filter comes from the ShopPeople row of the logged-in user.
                    ShopPeople shopPeople = ht.findOne("from ShopPeople where userId = ?0", loginInfo.getId());
                    qp.eq("locationId", shopPeople.getLocationId());
                    qp.eq("shopId", loginInfo.getShopId());
                }
            }
        } else {
            qp.eq("userId", userId);
        }

        if (null == status) {
            // Without an explicit status, orders at status 8, the value orderCancel sets, are
            // hidden.
            qp.notEq("status", 8);
        } else {
            qp.eq("status", status);
        }
        qp.like("peopleName", name);
        qp.like("phone", phone);
        qp.like("id", orderId);
        // plotName is matched against address text, which for online orders begins with the plot
        // name from getAddress.
        qp.like("address", plotName);
        qp.greaterAndEq("totalMoney", minMoney);
        qp.lessAndEq("totalMoney", maxMoney);
        qp.greaterAndEq("totalPoint", minPoint);
        qp.lessAndEq("totalPoint", maxPoint);
        qp.eq("shopId", shopId);
        qp.greaterAndEq("orderTime", startTime);
        qp.less("orderTime", endTime);
        qp.greaterAndEq("checkTime", checkTimeStart);
        qp.less("checkTime", checkTimeEnd);
        // Newest orders come first, and ties are broken by the earliest endTime.
        qp.desc("createTime");
        qp.asc("endTime");

        return ht.search(currentPage, pageSize, qp);
    }


    /**
     * Enforces the product's Ruler limit; products without a ruler are unlimited. The amount
     * already bought in the rule's window and scope, plus matching earlier lines of this order,
     * plus this request, must not exceed ruler.num. Fanwei values other than 1 to 3 have already
     * failed in rulerFanwei before the in-order count, so its final branch means a match by rule
     * id.
     */
    public void confirmMaxNum(OrderItemVo orderItemVo, ProductVo productVo, String userId, Boolean save, List<OrderItem> orderItems) throws BsErr {
        if (null == productVo.getRuler()) {
            return;
        }

        Ruler ruler = productVo.getRuler();
        orderItemVo.setRulerId(ruler.getId());

        List<PeopleProduct> list = getProductBuyInfo(userId, ruler, orderItemVo.getProductId());

        Integer num = 0;
        if (list.size() != 0) {
            num = list.stream().mapToInt(PeopleProduct::getNum).sum();
        }
        // 同一订单中前面的商品也计入同一规则的限购数量
        int orderNum = orderItems.stream().filter(item -> 1 == ruler.getFanwei() ? ruler.getShopId().equals(item.getShopId())
                : 2 == ruler.getFanwei() ? orderItemVo.getProductId().equals(item.getProductId()) : ruler.getId().equals(item.getRulerId()))
                .mapToInt(OrderItem::getNum).sum();
        log.info("用户编号{} 已购数量 {} 规则编号{} 规则类型{} 规则时间{} 规则数量{} 当前数量{}", userId, num,
                ruler.getId(), ruler.getFanwei(), ruler.getTime(),
                ruler.getNum(), orderItemVo.getNum());
        // Example: ruler.num 5, history 3, an earlier line of 1 and a request of 2 give 6 > 5, so
        // the request is rejected. Because the history is sorted newest first, list.get(0) is the
        // latest purchase used in the message.
        if (num + orderNum + orderItemVo.getNum() > ruler.getNum()) {
            // With no history, the excess comes from this order alone, and no past purchase exists
            // to describe, so a generic message is used.
            if (num == 0) {
                throw new BsErr("当前商品的购买数量超过最大限购数。");
            }
            throw new BsErr(unBuyProductMessage(list.get(0), ruler));
        }
    }

    /**
     * Finds unpaid orders (status 0) whose 15-minute endTime has passed and sends each down the
     * "orderPay" path, which checks payment and either completes or cancels the order.
     */
    public void orderCheckPay() {
        List<Order> orders = ht.findByHql("from Order where status = 0 and endTime < ?0 ", new Date());
        orders.forEach(order -> dealOrder(order.getId(), "orderPay"));
    }

    /**
     * Dispatches by group name. Unknown names fall through and do nothing.
     */
    public void dealOrder(String orderId, String group) {
        switch (group) {
            case "orderPay":
                orderQueryCancel(orderId);
                break;
            case "orderCheck":
                orderCheck(orderId);
                break;
            case "orderPick":
                orderPickCancel(orderId);
                break;
        }
    }


    /**
     * Sums the quantities from getProductBuyInfo, returning 0 when there are no matching rows.
     */
    public Integer getProductBuyNum(String userId, Ruler ruler, String productId) throws BsErr {
        List<PeopleProduct> list = getProductBuyInfo(userId, ruler, productId);
        if (list.size() == 0) {
            return 0;
        }
        return list.stream().mapToInt(PeopleProduct::getNum).sum();
    }


    /**
     * Returns the buyer's PeopleProduct rows within the rule's scope and time window, newest
     * first. userId is a user id or a merchant id, depending on which one was recorded.
     */
    public List<PeopleProduct> getProductBuyInfo(String userId, Ruler ruler, String productId) throws BsErr {
        QP qp = new QP("PeopleProduct");
        qp.eq("userId", userId);

        rulerFanwei(qp, ruler, productId);

        rulerTime(qp, ruler);

        qp.desc("createTime");

        return ht.search(qp);
    }


    /**
     * Fanwei 1 limits by shop, 2 by product and 3 by rule id. Any other value raises BsErr.
     */
    public void rulerFanwei(QP qp, Ruler ruler, String productId) throws BsErr {
        if (1 == ruler.getFanwei()) {
            qp.eq("shopId", ruler.getShopId());
        } else if (2 == ruler.getFanwei()) {
            qp.eq("productId", productId);
        } else if (3 == ruler.getFanwei()) {
            qp.eq("rulerId", ruler.getId());
        } else {
            throw new BsErr("系统异常");
        }
    }


    /**
     * Converts ruler.time into a half-open window on dayTime. Value 1 covers today and 2 the
     * current week, from hutool beginOfWeek for 7 days. Value 3 covers the current calendar month,
     * and 4 sets no bounds. Other values raise BsErr.
     */
    public void rulerTime(QP qp, Ruler ruler) throws BsErr {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        Date startTime, endTime;
        switch (ruler.getTime()) {
            case 1:
                startTime = DateUtil.beginOfDay(new Date()).toJdkDate();
                endTime = DateUtils.addDay(startTime, 1);
                break;
            case 2:
                startTime = DateUtil.beginOfWeek(new Date()).toJdkDate();
                endTime = DateUtils.addDay(startTime, 7);
                break;
            case 3:
                startTime = DateUtil.beginOfMonth(new Date()).toJdkDate();
                endTime = DateUtils.addMonth(startTime, 1);
                break;
            case 4:
                startTime = null;
                endTime = null;
                break;
            default:
                throw new BsErr("系统异常");
        }

        if (null != startTime) {
            log.info("当前进行限销时间判定：开始{}", DateUtils.DateToString(startTime, DateStyle.YYYY_MM_DD_HH_MM_SS));
        }

        if (null != endTime) {
            log.info("当前进行限销时间判定：结束{}", DateUtils.DateToString(endTime, DateStyle.YYYY_MM_DD_HH_MM_SS));
        }

        qp.greaterAndEq("dayTime", startTime);
        qp.less("dayTime", endTime);
    }


    /**
     * With no PayRequest, the order has never started payment, so it is cancelled directly using a
     * temporary request that carries only the order id. Otherwise the payment status is queried. A
     * paid order is finished through doNotify, and an unpaid one is cancelled.
     */
    public void orderQueryCancel(String orderId) {
        PayRequest payRequest = ht.findOne("from PayRequest where orderId = ?0 ", orderId);
        if (null == payRequest) {
            payRequest = new PayRequest();
            payRequest.setOrderId(orderId);
            try {
                orderCancel(payRequest);

                // The log is written only if the cancellation succeeded. A BsErr, for example for
                // an order no longer at status 0 or 1, skips it silently.
                orderReceiveService.saveLog(payRequest.getOrderId(), payRequest.getShopId(), null, "用户长时间未付款，系统自动取消订单，订单状态变为已取消", new Date(), null);
            } catch (BsErr bsErr) {

            }
        } else {
            boolean pay = payService.orderQuery(payRequest);
            if (pay) { //支付
                payService.doNotify(payRequest);
            } else { //未支付
                try {
                    orderCancel(payRequest);

                    orderReceiveService.saveLog(payRequest.getOrderId(), payRequest.getShopId(), null, "用户长时间未付款，系统自动取消订单，订单状态变为已取消", new Date(), null);
                } catch (BsErr bsErr) {

                }
            }
        }
    }

    /**
     * Cancels the order behind a PayRequest looked up by its own id (the out-trade id). A BsErr
     * from orderCancel is discarded.
     */
    public void orderCancelByOutId(String outTradeId) {
        PayRequest request = ht.get(PayRequest.class, outTradeId);
        try {
            orderCancel(request);
        } catch (BsErr bsErr) {
        }
    }


    /**
     * Reverses an order at status 0 or 1. Points are refunded first, stock is restored and logged
     * per item, and the PeopleProduct rows are deleted so the purchase stops counting toward
     * limits. The order is then set to status 8, and its id is sent on the ORDER_PRODUCT_STORE
     * Kafka topic.
     */
    public Order orderCancel(PayRequest payRequest) throws BsErr {
        Order order = ht.get(Order.class, payRequest.getOrderId());

        if (0 != order.getStatus() && 1 != order.getStatus()) {
            throw new BsErr("仅有待付款或者待发货的订单能够被取消！");
        }

        log.info("订单取消");

        // The refund must come before the status changes to 8, because userPointBack uses status 0
        // to decide between releasing lockGold and writing a GoldRecord.
        userPointBack(order);

        order.getOrderItems().forEach(orderItem -> {
            // Stock is added back without conditions, mirroring the conditional decrement in
            // getOrderItem.
            ht.execute("update ProductStore set store = store + ?0 where id = ?1 ",
                    orderItem.getNum(), orderItem.getProductId());

            ProductStoreLog storeLog = new ProductStoreLog();
            storeLog.setProductId(orderItem.getProductId());
            storeLog.setShopId(orderItem.getShopId());
            storeLog.setStore(orderItem.getNum());
            storeLog.setRemark("订单取消 " + order.getId() + "  " + orderItem.getProductId() + " " + orderItem.getProductName() + " ,回滚数量" + orderItem.getNum());
            ht.save(storeLog);
        });

        // Deleting the usage rows frees the quantity under every purchase-limit rule the order
        // counted toward.
        ht.execute("delete from PeopleProduct where orderId = ?0 ", order.getId());

        order.setStatus(8);
        ht.update(order);
        ht.restart();

        kafkaTemplate.send("ORDER_PRODUCT_STORE", order.getId());
        return order;

    }

    /**
     * Cancels an order that was not picked up in time and logs the reason with the order's shop
     * and location. Any exception is printed and swallowed, so the caller carries on.
     */
    public void orderPickCancel(String orderId) {
        PayRequest payRequest = new PayRequest();
        payRequest.setOrderId(orderId);
        try {
            Order order = orderCancel(payRequest);

            orderReceiveService.saveLog(orderId, order.getShopId(), order.getLocationId(), "用户由于长时间没有前往店家取货，系统自动取消订单", new Date(), null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Auto-confirms an order only when it is at status 2. It moves the order to status 3 with
     * checkType 2, removes its OrderReceive rows and writes a system log. Orders in other states
     * are left unchanged.
     */
    public void orderCheck(String orderId) {
        Order order = ht.get(Order.class, orderId);
        if (2 == order.getStatus()) {
            order.setStatus(3);
            order.setCheckTime(new Date());
            order.setCheckType(2);
            ht.update(order);

            ht.execute("delete from OrderReceive where orderId = ?0 ", order.getId());

            orderReceiveService.saveLog(order.getId(), order.getShopId(), order.getLocationId(), "系统自动确认了订单,当前订单状态为已完成", new Date(), null);
        }
    }

    /**
     * Days until the rule's window resets. A daily rule gives 1. A weekly rule gives 8 minus the
     * weekday number DateUtils reports. A monthly rule gives the days left including today; for
     * example, day 28 of a 30-day month gives 30 - 28 + 1 = 3. Other values, including 4 (no
     * window), give null.
     */
    public Integer reBuyProduct(Ruler ruler) {
        Integer day;
        Date date = new Date();
        if (1 == ruler.getTime()) {
            // 天后可购买
            day = 1;
        } else if (2 == ruler.getTime()) {
            //周后可购买
            day = 8 - DateUtils.getWeek(date).getNumber();
        } else if (3 == ruler.getTime()) {
            //月后可购买
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int today = calendar.get(Calendar.DAY_OF_MONTH);

            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // roll changes only the day field without carrying into the month, so rolling day 1
            // back by one wraps to the last day of the same month.
            calendar.roll(Calendar.DAY_OF_MONTH, -1);
            int max = calendar.get(Calendar.DAY_OF_MONTH);

            day = max - today + 1;
        } else {
            day = null;
        }
        return day;
    }

    /**
     * Builds the limit-exceeded message from the latest purchase date. It adds a scope phrase for
     * fanwei 1 or 2 (none for 3), then either the days until purchases are allowed again or, when
     * reBuyProduct returns null, a message that no further redemption is possible.
     */
    public String unBuyProductMessage(PeopleProduct peopleProduct, Ruler ruler) {
        StringBuilder sb = new StringBuilder();
        Integer num = reBuyProduct(ruler);

        sb.append("您在").append(DateUtils.DateToString(peopleProduct.getCreateTime(), DateStyle.YYYY_MM_DD)).append("已兑换过");
        if (1 == ruler.getFanwei()) {
            sb.append("同店铺的商品，");
        } else if (2 == ruler.getFanwei()) {
            sb.append("此商品，");
        }

        if (null == num) {
            sb.append("您已不可兑换当前商品。");
        } else {
            sb.append("距您下次可兑换此商品还有").append(num).append("天。");
        }
        return sb.toString();
    }


    /**
     * Refunds an order's points. Merchant orders (offline 2) credit the merchant, and all others
     * credit the user, returning silently if the user is gone. At status 0 the points were held in
     * lockGold, so lockGold drops by the same amount; otherwise a GoldRecord documents the refund.
     * Example: gold 60, lockGold 40 and a status 0 order of 40 give gold 100 and lockGold 0.
     */
    public void userPointBack(Order order) {
        if (order.getTotalPoint() > 0) {
            if (2 == order.getOffline()) {
                MerchantManage merchant = ht.get(MerchantManage.class, order.getMerchantId());
                merchant.setGold(merchant.getGold() + order.getTotalPoint());

                if (0 == order.getStatus()) {
                    merchant.setLockGold(merchant.getLockGold() - order.getTotalPoint());
                } else {
                    GoldRecord record = new GoldRecord();
                    record.setUserId(order.getUserId());
                    record.setAmount(order.getTotalPoint());
                    record.setRemark("订单取消 用户恢复积分 " + order.getTotalPoint());
                    record.setRefId(order.getId());
                    record.setExt1(order.getMerchantId());
                    goldRecordService.save(record);
                }
                log.info("商户积分 {} 订单积分 {}", merchant.getGold(), order.getTotalPoint());

                ht.update(merchant);
            } else {
                User user = ht.get(User.class, order.getUserId());
                if (null == user) {
                    return;
                }
                user.setGold(user.getGold() + order.getTotalPoint());

                if (0 == order.getStatus()) {
                    user.setLockGold(user.getLockGold() - order.getTotalPoint());
                } else {
                    GoldRecord record = new GoldRecord();
                    record.setUserId(order.getUserId());
                    record.setAmount(order.getTotalPoint());
                    record.setRemark("订单取消 用户恢复积分 " + order.getTotalPoint());
                    record.setRefId(order.getId());
                    goldRecordService.save(record);
                }
                log.info("用户积分 {} 订单积分 {}", user.getGold(), order.getTotalPoint());
                ht.update(user);
            }
        }
    }

    /**
     * Per-user guard. setIfAbsent succeeds only for the first caller, and later callers get a busy
     * error until noPeople deletes the key. The 30-second expiry frees the key if noPeople is
     * never reached. Callers should pair every successful onePeople with noPeople.
     */
    public void onePeople(String userId) throws BsErr {
        BoundValueOperations valueOperations = redisTemplate.boundValueOps(ONE_PEOPLE + userId);
        Boolean flag = valueOperations.setIfAbsent(true);
        if (!flag) {
            throw new BsErr("当前业务繁忙，请勿频繁操作");
        }
        valueOperations.expire(30, TimeUnit.SECONDS);
        log.info("用户 {} 商品所开始 #############################", userId);
    }

    /**
     * Releases the guard taken by onePeople by deleting the user's key.
     */
    public void noPeople(String userId) {
        redisTemplate.delete(ONE_PEOPLE + userId);
        log.info("用户 {} 商品所结束 #############################", userId);
    }

    /**
     * Rebuilds ShopOrderNum in mark-and-sweep fashion. First every row is marked status 0. Each
     * active shop's count of orders not at status 8 is written back with status 1, inserting a row
     * when the update matches none. Rows still at 0, belonging to shops no longer active, are then
     * deleted.
     */
    public void orderSumShop() {
        List<Shop> list = ht.findByHql("from Shop where status = 1");
        ht.execute("update ShopOrderNum set status = 0");
        ht.restart();
        list.forEach(shop -> {
            Long count = ht.fetchCount("select count(id) from Order where shopId = ?0 and status <> 8 ", shop.getId());
            // Zero updated rows means the shop has no ShopOrderNum row yet, so a new one is
            // created below.
            int index = ht.execute("update  ShopOrderNum set num = ?0 ,status = 1 where shopId = ?1 ", count, shop.getId());
            if (index == 0) {
                ShopOrderNum shopOrderNum = new ShopOrderNum();
                shopOrderNum.setShopId(shop.getId());
                shopOrderNum.setShopName(shop.getShopName());
                shopOrderNum.setNum(count);
                shopOrderNum.setStatus(1);
                ht.save(shopOrderNum);
            }
            ht.restart();
        });
        ht.execute("delete from  ShopOrderNum where status = 0");
        ht.restart();
    }
}
