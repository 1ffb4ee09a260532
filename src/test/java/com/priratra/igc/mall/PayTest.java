/*
 * Tests the payment path: placing an order that costs money and locks points, requesting WeChat
 * Pay for it through a local stub, and processing pay notifications. The order() helper fills the
 * shared fields s, u and p, and pay() and the assertions read them afterwards, so each test calls
 * order() before pay(). Notifications are checked against a wrong amount, an unknown id, repeated
 * delivery and two concurrent calls. The point deduction is counted as gold records of -4
 * referring to the order, which must stay at one.
 */
package com.priratra.igc.mall;

import static com.priratra.igc.mall.MallFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.http.HttpUtil;
import com.github.binarywang.wxpay.bean.order.WxPayMpOrderResult;
import com.priratra.igc.IgcTest;
import com.priratra.igc.entity.mall.*;
import com.priratra.igc.entity.merchant.MerchantManage;
import com.priratra.igc.entity.pay.PayRequest;
import com.priratra.igc.entity.sys.User;
import com.priratra.igc.model.PayWay;
import com.priratra.igc.service.GoldRecordService;
import com.priratra.igc.service.OrderService;
import com.priratra.igc.service.PayService;
import com.priratra.igc.util.QuartUtil;
import com.xframe.core.exception.BsErr;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;

class PayTest extends IgcTest {

    /**
     * Scale 2 matters: BigDecimal.equals compares scale, so 1.5 and 1.50 differ.
     */
    static final BigDecimal PRICE = new BigDecimal("1.50");

    @Autowired
    OrderService orderService;
    @Autowired
    PayService payService;
    @Autowired
    GoldRecordService goldRecordService;
    @Autowired
    DataSource dataSource;

    /**
     * Set by order() or directly by a test, and read by pay() and the assertions.
     */
    Shop s;
    User u;
    Product p;

    /** an unpaid order of 1.50 and 4 points locked, in a shop with WeChat Pay set up */
    Order order() throws BsErr {
        s = shop(ht);
        payConfig(ht, s.getId());
        u = user(ht, 10);
        p = product(ht, s, 4, PRICE, 5, 1);
        return orderService.saveOrder(OrderPlaceTest.items(p, 1), login(u, null), null, true);
    }

    PayRequest pay(Order o) throws BsErr {
        Object r = payService.callPay(o.getId(), o.getTotalMoney(), "t", "b", o.getUserId(), "order", o.getShopId(), new MockHttpServletRequest());
        // The prepay package value is what the stub returns when callPay succeeded.
        assertTrue(((WxPayMpOrderResult) r).getPackageValue().startsWith("prepay_id=wx"));
        return ht.findOne("from PayRequest where orderId = ?0", o.getId());
    }

    long goldRecords(String orderId) {
        // Counts deductions of exactly 4 points for the order; a count above 1 would mean a
        // payment was applied twice.
        return ht.fetchCountBySql("select count(*) from " + goldRecordService.getTable() + " where refId = ?0 and amount = -4", orderId);
    }

    @Test
    void builtPayRequestIsOpen() {
        // A request built without a status is saved with status 1.
        PayRequest r = PayRequest.builder().orderId(uid()).amount(PRICE).payWay(PayWay.WxMiniApp).title("t").body("b").bsType("order").userId(uid()).build();
        ht.save(r);
        assertEquals(1, ht.get(PayRequest.class, r.getPayId()).getStatus());
    }

    @Test
    void callPayAndNotify() throws Exception {
        Order o = order();
        PayRequest pr = pay(o);
        // The stored amount is rescaled to 2 places before comparing with PRICE.
        assertEquals(PRICE, pr.getAmount().setScale(2));
        assertEquals(u.getOpenId(), pr.getOpenId());
        // The stub records the order sent to it under the pay id, with a mch_id field.
        assertTrue(HttpUtil.get("http://127.0.0.1/stub/pay").contains("\"" + pr.getPayId() + "\":{\"mch_id\""));
        assertFalse(payService.orderQuery(pr));
        // An orderPay job is scheduled so that the test can check payment removes it.
        QuartUtil.add(o.getId(), "orderPay", "OrderPay", new Date(System.currentTimeMillis() + 900000));

        // A notify for 1.49 on a 1.50 request is refused, and so is one for an unknown pay id; the
        // order stays at status 0 with 4 gold still locked.
        assertFalse(payService.doNotify(pr.getPayId(), new Date(), new BigDecimal("1.49"), "tx", "<xml/>"));
        assertFalse(payService.doNotify(uid(), new Date(), PRICE, "tx", "<xml/>"));
        assertEquals(0, ht.get(Order.class, o.getId()).getStatus());
        assertEquals(4, ht.get(User.class, u.getId()).getLockGold());

        // Marks the pay id as paid in the stub, after which orderQuery reports true.
        paid(pr.getPayId());
        assertTrue(payService.orderQuery(pr));
        assertTrue(payService.doNotify(pr.getPayId(), new Date(), PRICE, "tx", "<xml/>"));
        // The sale count is updated asynchronously, so the test waits for it before checking the
        // rest.
        await(() -> Integer.valueOf(1).equals(ht.get(Product.class, p.getId()).getSaleNum()));
        assertEquals(1, ht.get(Order.class, o.getId()).getStatus());
        User after = ht.get(User.class, u.getId());
        assertEquals(6, after.getGold());
        assertEquals(0, after.getLockGold());
        assertEquals(1, ht.get(PayRequest.class, pr.getPayId()).getPayStatus());
        assertEquals(1, goldRecords(o.getId()));
        assertEquals(1, ht.fetchCount("select count(*) from OrderLog where orderId = ?0 and message like '用户完成付款%'", o.getId()));
        // Payment removes the orderPay job scheduled above.
        assertFalse(HttpUtil.get("http://127.0.0.1/stub/quartz").contains("orderPay." + o.getId()));
        // A second notify by order id still returns true but deducts nothing more.
        assertTrue(payService.doNotify(o.getId()));
        assertEquals(1, goldRecords(o.getId()));
    }

    @Test
    void merchantCallPayAndNotify() throws Exception {
        s = shop(ht);
        payConfig(ht, s.getId());
        u = user(ht, 0);
        // The points are locked on the merchant account rather than the user, which starts with 0
        // gold.
        MerchantManage m = merchant(ht, u, 1, 10);
        Order o = orderService.merchantSaveOrder(OrderPlaceTest.items(product(ht, s, 4, PRICE, 5, 1), 1), login(u, null), null, true);
        assertEquals(4, ht.get(MerchantManage.class, m.getId()).getLockGold());
        // Without an openId, merchantCallPay uses the user's moveOpenId, as the assertion below
        // checks.
        ht.execute("update User set openId = null where id = ?0", u.getId());
        assertNotNull(payService.merchantCallPay(o.getId(), o.getTotalMoney(), "t", "b", u.getId(), "order", s.getId(), new MockHttpServletRequest()));
        PayRequest pr = ht.findOne("from PayRequest where orderId = ?0", o.getId());
        assertEquals(u.getMoveOpenId(), pr.getOpenId());
        assertTrue(payService.doNotify(pr));
        assertEquals(1, ht.get(Order.class, o.getId()).getStatus());
        MerchantManage after = ht.get(MerchantManage.class, m.getId());
        assertEquals(6, after.getGold());
        assertEquals(0, after.getLockGold());
        assertEquals(1, goldRecords(o.getId()));
    }

    @Test
    void notifiesAtOnceDeductOnce() throws Exception {
        Order o = order();
        PayRequest pr = pay(o);
        ExecutorService pool = Executors.newFixedThreadPool(2);
        List<Future<Boolean>> notifies = new ArrayList<>();
        // Holds a row lock on the order in an open transaction, so that both notify calls start
        // while the row is held.
        try (Connection c = dataSource.getConnection(); PreparedStatement st = c.prepareStatement("select id from t_order where id = ? for update")) {
            c.setAutoCommit(false);
            st.setString(1, o.getId());
            st.executeQuery();
            for (int i = 0; i < 2; i++) notifies.add(pool.submit(() -> payService.doNotify(pr)));
            // Gives both submitted notify calls time to start before the commit releases the lock.
            Thread.sleep(1000);
            c.commit();
        }
        // Both calls report success, yet only one deduction is recorded.
        for (Future<Boolean> f : notifies) assertTrue(f.get());
        pool.shutdown();
        assertEquals(1, goldRecords(o.getId()));
    }

    @Test
    void callPayRefusals() throws Exception {
        Order o = order();
        User none = user(ht, 0);
        // A user with neither openId nor moveOpenId is refused by both callPay and
        // merchantCallPay.
        ht.execute("update User set openId = null, moveOpenId = null where id = ?0", none.getId());
        MockHttpServletRequest req = new MockHttpServletRequest();
        assertEquals("没有openId", assertThrows(BsErr.class, () -> payService.callPay(o.getId(), PRICE, "t", "b", none.getId(), "order", s.getId(), req)).getMessage());
        assertEquals("没有openId", assertThrows(BsErr.class, () -> payService.merchantCallPay(o.getId(), PRICE, "t", "b", none.getId(), "order", s.getId(), req)).getMessage());
        // A shop without a pay config makes the pay request fail, and no PayRequest row is kept
        // for the order.
        String bare = shop(ht).getId();
        assertEquals("支付请求发起失败", assertThrows(BsErr.class, () -> payService.callPay(o.getId(), PRICE, "t", "b", u.getId(), "order", bare, req)).getMessage());
        assertEquals(0, ht.fetchCount("select count(*) from PayRequest where orderId = ?0", o.getId()));
        // A request with a random pay id is never reported paid, whether its shop has a pay config
        // or not.
        PayRequest unknown = new PayRequest(o.getId(), PRICE, null, "t", "b", u.getId());
        unknown.setPayId(uid());
        unknown.setShopId(s.getId());
        assertFalse(payService.orderQuery(unknown));
        unknown.setShopId(bare);
        assertFalse(payService.orderQuery(unknown));
    }
}
