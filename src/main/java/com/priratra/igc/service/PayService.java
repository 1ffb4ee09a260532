/*
 * Creates payment requests for orders and sends them as JSAPI unified orders through the
 * WxPayService configured for each shop, then applies payment results. Three doNotify entry points
 * all end in doNotify(PayRequest). The first checks the paid amount against a request found by pay
 * id, and the second finds the request by order id. The shared step locks the order, marks it and
 * the request paid, and releases the locked gold points via dividLockGold. It then removes the
 * order's "orderPay" QuartUtil entry, writes a receive log and publishes the order id to Kafka.
 * Every public method runs in one transaction that rolls back on any Exception.
 */
package com.priratra.igc.service;

import cn.hutool.core.util.StrUtil;

import com.priratra.igc.entity.mall.Order;
import com.priratra.igc.entity.merchant.MerchantManage;
import com.priratra.igc.entity.pay.PayRequest;
import com.priratra.igc.entity.sys.GoldRecord;
import com.priratra.igc.entity.sys.User;
import com.priratra.igc.model.PayWay;
import com.priratra.igc.util.QuartUtil;
import com.github.binarywang.wxpay.bean.request.WxPayOrderQueryRequest;
import com.github.binarywang.wxpay.bean.request.WxPayUnifiedOrderRequest;
import com.github.binarywang.wxpay.bean.result.WxPayOrderQueryResult;
import com.github.binarywang.wxpay.exception.WxPayException;
import com.github.binarywang.wxpay.service.WxPayService;
import com.xframe.core.exception.BsErr;
import com.xframe.core.ht.HT;

import java.math.BigDecimal;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.LockMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Service;

@Service
@Transactional(rollbackOn = Exception.class)
public class PayService {
    private static final Logger log = LoggerFactory.getLogger(PayService.class);
    @Autowired
    private HT ht;
    @Autowired
    private ShopWxPayConfigService shopWxPayConfigService;


    /**
     * Sent as the notify URL on every unified order that buildWxPay creates.
     */
    @Value("${wxNotifyUrl}")
    private String wxNotifyUrl;
    @Autowired
    private OrderReceiveService orderReceiveService;
    @Autowired
    private KafkaTemplate kafkaTemplate;
    @Autowired
    private GoldRecordService goldRecordService;

    /**
     * Each shop has its own payment configuration, so every call into the payment API first
     * resolves the service from the request's shopId.
     */
    public WxPayService findPayService(String shopId) throws WxPayException {
        return shopWxPayConfigService.findWxPayService(shopId);
    }

    /**
     * Returns false, changing nothing, when no PayRequest has outTradeNo as its id, or when either
     * amount is null or the two differ. compareTo ignores scale, so 12.50 against 12.5 passes
     * while 12.49 fails. Otherwise the result of doNotify(PayRequest) is returned.
     */
    public boolean doNotify(String outTradeNo, Date payTime, BigDecimal paidAmount, String transactionId, String xmlResult) {
        PayRequest payRequest = ht.get(PayRequest.class, outTradeNo);
        if (null == payRequest) {
            log.info("支付单号:{} 支付记录不存在", outTradeNo);
            return false;
        }
        if (null == paidAmount || null == payRequest.getAmount() || payRequest.getAmount().compareTo(paidAmount) != 0) {
            log.info("支付单号:{} 支付金额不一致 应付{} 实付{} 交易号{}", outTradeNo, payRequest.getAmount(), paidAmount, transactionId);
            return false;
        }
        return doNotify(payRequest);
    }

    /**
     * Returns false when no PayRequest references orderId; no amount check is made on this path.
     */
    public boolean doNotify(String orderId) {
        PayRequest request = ht.findOne("from PayRequest where orderId = ?0", orderId);
        if (null == request) {
            return false;
        }
        return doNotify(request);
    }

    /**
     * The pessimistic write lock on the order makes concurrent notifications for one order run one
     * after another. A status other than 0 means an earlier call already handled it, so true is
     * returned without repeating any side effect. Status 1 is the paid state that the receive log
     * text describes.
     */
    public boolean doNotify(PayRequest payRequest) {
        log.info("订单支付");
        Order order = ht.get(Order.class, payRequest.getOrderId(), LockMode.PESSIMISTIC_WRITE);
        if (0 != order.getStatus()) {
            return true;
        }
        order.setStatus(1);
        ht.update(order);

        // Runs before the request is marked paid. If it throws, for example because the gold row
        // is already locked, the transaction rolls back and the order stays at status 0.
        dividLockGold(order, payRequest.getUserId());



        payRequest.setPayStatus(1);
        payRequest.setCallbackStatus(1);
        ht.update(payRequest);

        ht.restart();

        QuartUtil.remove(order.getId(), "orderPay");

        orderReceiveService.saveLog(payRequest.getOrderId(), payRequest.getShopId(), null,
                "用户完成付款，订单状态变为已付款待发货", new Date(), null);

        // Publishes the order id on the ORDER_FINISH topic and reports success.
        kafkaTemplate.send("ORDER_FINISH", payRequest.getOrderId());        return true;
    }


    /**
     * Does nothing when the order's totalPoint is 0 or less. Offline value 2 takes the points from
     * the merchant's lockGold; any other value takes them from the paying user's lockGold.
     * UPGRADE_NOWAIT makes the lock fail at once, not wait, when another transaction holds the
     * row. The balance is floored at 0: lockGold 300 with totalPoint 500 ends at 0, not -200.
     */
    public void dividLockGold(Order order, String userId) {
        if (order.getTotalPoint() > 0) {
            if (2 == order.getOffline()) {
                MerchantManage merchant =  ht.get(MerchantManage.class, order.getMerchantId(), LockMode.UPGRADE_NOWAIT);
                log.info("积分解锁{} 订单积分{}", merchant.getLockGold(), order.getTotalPoint());
                merchant.setLockGold(merchant.getLockGold() - order.getTotalPoint());
                if (merchant.getLockGold() < 0) {
                    merchant.setLockGold(0L);
                }
                ht.update(merchant);
                GoldRecord record = new GoldRecord();
                record.setUserId(userId);
                // The record always holds the full negated totalPoint, -500 in the example above,
                // even when the balance was floored. The merchant branch also stores the merchant
                // id in ext1.
                record.setAmount(-order.getTotalPoint());
                record.setRemark("积分商城订单支付 " + order.getTotalPoint());
                record.setRefId(order.getId());
                record.setExt1(merchant.getId());
                goldRecordService.save(record);
            } else {
                User user =  ht.get(User.class, userId, LockMode.UPGRADE_NOWAIT);
                log.info("积分解锁{} 订单积分{}", user.getLockGold(), order.getTotalPoint());
                user.setLockGold(user.getLockGold() - order.getTotalPoint());
                if (user.getLockGold() < 0) {
                    user.setLockGold(0L);
                }
                ht.update(user);

                GoldRecord record = new GoldRecord();
                record.setUserId(userId);
                record.setAmount(-order.getTotalPoint());
                record.setRemark("积分商城订单支付 " + order.getTotalPoint());
                record.setRefId(order.getId());
                goldRecordService.save(record);
            }
        }
    }
    /**
     * Same flow as callPay below, except that it takes the user's moveOpenId instead of openId. It
     * throws BsErr when that id is blank, before anything is saved.
     */
    public Object merchantCallPay(String orderId, BigDecimal amount, String title, String body, String userId, String bsType, String shopId, HttpServletRequest request) throws BsErr {
        User user = ht.get(User.class, userId);
        if (StringUtils.isBlank(user.getMoveOpenId()))
            throw new BsErr("没有openId");
        PayRequest payRequest = new PayRequest(orderId, amount, PayWay.WxMiniApp, title, body, userId, bsType);
        payRequest.setOpenId(user.getMoveOpenId());
        payRequest.setShopId(shopId);
        ht.save(payRequest);

        return callPay(payRequest, request);
    }

    /**
     * Throws BsErr when the user has no openId. Otherwise it saves a new WxMiniApp PayRequest tied
     * to the order and shop and starts the payment.
     */
    public Object callPay(String orderId, BigDecimal amount, String title, String body, String userId, String bsType, String shopId, HttpServletRequest request) throws BsErr {
        User user = ht.get(User.class, userId);
        if (StringUtils.isBlank(user.getOpenId()))
            throw new BsErr("没有openId");
        PayRequest payRequest = new PayRequest(orderId, amount, PayWay.WxMiniApp, title, body, userId, bsType);
        payRequest.setOpenId(user.getOpenId());
        payRequest.setShopId(shopId);
        ht.save(payRequest);

        return callPay(payRequest, request);
    }

    /**
     * Saves the request only while it has no payId, since buildWxPay sends payId as the out trade
     * number. The client IP is filled from the servlet request when unset. Any failure, including
     * WxPayException, is wrapped in BsErr.
     */
    public Object callPay(PayRequest payRequest, HttpServletRequest request) throws BsErr {
        if (StrUtil.isBlank(payRequest.getPayId())) {
            ht.save(payRequest);
        }
        if (null == payRequest.getIp())
            payRequest.setIp(request);

        try {
            return buildWxPay(payRequest);

        } catch (Exception e) {
            e.printStackTrace();
            throw new BsErr("支付请求发起失败");
        }
    }

    /**
     * Asks the shop's payment service for the order's state by payId. It returns true only for
     * trade state "SUCCESS"; a WxPayException is logged and yields false.
     */
    public boolean orderQuery(PayRequest payRequest) {
        WxPayOrderQueryRequest request = new WxPayOrderQueryRequest();
        request.setOutTradeNo(payRequest.getPayId());
        try {
            WxPayOrderQueryResult result = findPayService(payRequest.getShopId()).queryOrder(request);
            return "SUCCESS".equals(result.getTradeState());
        } catch (WxPayException w) {
            log.info("订单 支付单号:{} 订单查询失败", payRequest.getPayId());
            return false;
        }
    }

    /**
     * The fee is sent in cents: 19.90 becomes 1990. intValue truncates extra digits, so 12.345
     * becomes 1234. JSAPI trade type needs the payer's openid. The attach field carries the
     * shopId, which the payment service echoes back.
     */
    public Object buildWxPay(PayRequest request) throws WxPayException {
        WxPayUnifiedOrderRequest unifiedOrderRequest = new WxPayUnifiedOrderRequest();
        unifiedOrderRequest.setBody(request.getTitle());
        unifiedOrderRequest.setSpbillCreateIp(request.getIp());
        unifiedOrderRequest.setTotalFee(request.getAmount().multiply(new BigDecimal(100)).intValue());
        unifiedOrderRequest.setOutTradeNo(request.getPayId());
        unifiedOrderRequest.setTradeType("JSAPI");
        unifiedOrderRequest.setOpenid(request.getOpenId());
        unifiedOrderRequest.setNotifyUrl(wxNotifyUrl);
        unifiedOrderRequest.setAttach(request.getShopId());
        findPayService(request.getShopId());
        return findPayService(request.getShopId()).createOrder(unifiedOrderRequest);
    }


}
