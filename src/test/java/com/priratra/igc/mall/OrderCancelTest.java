/*
 * Tests how the order service cancels orders, returns points and handles payment, confirmation and
 * pick-up timeouts, along with the per-shop order count job. The tests run against the database
 * through ht, a Kafka topic and the payment HTTP endpoint that the fixtures set up. Each test
 * builds fresh rows with MallFixtures and the order helper, calls one service method, then reads
 * rows back to check the order status, gold and locked gold, stock and log rows. The statuses as
 * asserted here are 0 for an order still owing money, 1 once nothing is owed, 3 after confirmation
 * and 8 after cancellation.
 */
package com.priratra.igc.mall;

import static com.priratra.igc.mall.MallFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import com.priratra.igc.IgcTest;
import com.priratra.igc.entity.mall.*;
import com.priratra.igc.entity.merchant.MerchantManage;
import com.priratra.igc.entity.pay.PayRequest;
import com.priratra.igc.entity.sys.User;
import com.priratra.igc.model.PayWay;
import com.priratra.igc.service.GoldRecordService;
import com.priratra.igc.service.OrderService;
import com.xframe.core.exception.BsErr;

import java.math.BigDecimal;

import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class OrderCancelTest extends IgcTest {

    /**
     * A nonzero money price keeps a new order at status 0 waiting for payment. A zero price lets
     * it go straight to status 1.
     */
    static final BigDecimal PRICE = new BigDecimal("1.50");

    @Autowired
    OrderService orderService;
    @Autowired
    GoldRecordService goldRecordService;

    /**
     * Every call to order overwrites these three fields. After a second order, they refer to the
     * newest shop, user and product, not the first ones.
     */
    Shop s;
    User u;
    Product p;

    /** 2 of a product at 5 points (and 1.50 when unpaid is wanted) bought by a new user with 20 points */
    Order order(boolean unpaid) throws BsErr {
        // A new shop, user and product are made on every call, so orders from separate calls never
        // share stock, points or limit counts.
        s = shop(ht);
        u = user(ht, 20);
        // Stock 5 at sale status 1. Ordering 2 lowers stock to 3, and a cancel should put it back
        // to 5.
        p = product(ht, s, 5, unpaid ? PRICE : BigDecimal.ZERO, 5, 1);
        // The save flag true persists the order. It costs 2 × 5 = 10 of the user's 20 points,
        // which is where the expected lockGold of 10 comes from.
        return orderService.saveOrder(OrderPlaceTest.items(p, 2), login(u, null), null, true);
    }

    PayRequest payRequest(Order o) {
        // The request is saved so that it has a pay id. orderCancelByOutId and the payment query
        // paths look the order up through that id.
        PayRequest r = new PayRequest(o.getId(), o.getTotalMoney(), PayWay.WxMiniApp, "t", "b", o.getUserId(), "order");
        r.setShopId(o.getShopId());
        ht.save(r);
        return r;
    }

    int status(Order o) {
        return ht.get(Order.class, o.getId()).getStatus();
    }

    void setStatus(Order o, int status) {
        // Writes the status directly with HQL, so a test can place an order in a state without
        // driving the whole delivery flow.
        ht.execute("update Order set status = ?0 where id = ?1", status, o.getId());
    }

    long logs(Order o, String start) {
        // Matches messages by prefix. For example, logs(o, "用户长时间未付款") counts every log row for
        // the order whose message begins with that text.
        return ht.fetchCount("select count(*) from OrderLog where orderId = ?0 and message like ?1", o.getId(), start + "%");
    }

    @Test
    void orderCancel() throws Exception {
        Order o = order(true);
        assertEquals(10, ht.get(User.class, u.getId()).getLockGold());
        // The consumer is created and moved to the topic's end before cancelling, so it only sees
        // messages produced by this cancel.
        KafkaConsumer<String, String> store = listen("ORDER_PRODUCT_STORE");
        PayRequest r = new PayRequest();
        r.setOrderId(o.getId());
        orderService.orderCancel(r);
        // received polls for up to 10 seconds until the order id arrives and then closes the
        // consumer.
        assertTrue(received(store, o.getId()).contains(o.getId()));
        assertEquals(8, status(o));
        User after = ht.get(User.class, u.getId());
        // Cancelling unlocks the 10 points, bringing gold back to 20 and lockGold to 0. Stock also
        // returns from 3 to 5.
        assertEquals(20, after.getGold());
        assertEquals(0, after.getLockGold());
        assertEquals(5, ht.get(ProductStore.class, p.getId()).getStore());
        // The order's purchase-count rows are gone, so limit rules stop counting this purchase.
        assertEquals(0, ht.fetchCount("select count(*) from PeopleProduct where orderId = ?0", o.getId()));
        assertEquals(1, ht.fetchCount("select count(*) from ProductStoreLog where productId = ?0 and remark like '订单取消%'", p.getId()));
        // A second cancel of the same order is refused once it is at status 8.
        assertEquals("仅有待付款或者待发货的订单能够被取消！", assertThrows(BsErr.class, () -> orderService.orderCancel(r)).getMessage());

        // Zero-money order at status 1. The request object is reused, pointing at the new order.
        Order paid = order(false);
        r.setOrderId(paid.getId());
        // Statuses 2 and 3 are both refused with the same message.
        for (int st : new int[]{2, 3}) {
            setStatus(paid, st);
            assertEquals("仅有待付款或者待发货的订单能够被取消！", assertThrows(BsErr.class, () -> orderService.orderCancel(r)).getMessage());
        }
        setStatus(paid, 1);
        orderService.orderCancel(r);
        assertEquals(20, ht.get(User.class, u.getId()).getGold());
        // Exactly one gold record of amount 10 (2 × 5 points) refers to this order as the refund.
        assertEquals(1, ht.fetchCountBySql("select count(*) from " + goldRecordService.getTable() + " where refId = ?0 and amount = 10", paid.getId()));
    }

    @Test
    void merchantPointBack() throws Exception {
        s = shop(ht);
        u = user(ht, 0);
        // The user is master (1) of a merchant holding 30 points. Merchant orders are paid from
        // the merchant's points, not the user's, whose gold is 0.
        MerchantManage m = merchant(ht, u, 1, 30);
        Product unpaid = product(ht, s, 5, PRICE, 5, 1), free = product(ht, s, 5, BigDecimal.ZERO, 5, 1);
        Order a = orderService.merchantSaveOrder(OrderPlaceTest.items(unpaid, 1), login(u, null), null, true);
        Order b = orderService.merchantSaveOrder(OrderPlaceTest.items(free, 2), login(u, null), null, true);
        // Order a locks 1 × 5 and order b locks 2 × 5, so 15 points are locked.
        assertEquals(15, ht.get(MerchantManage.class, m.getId()).getLockGold());
        // Cancelling a through its pay id unlocks its 5 points.
        orderService.orderCancelByOutId(payRequest(a).getPayId());
        // Gold is expected to climb back to 30 while lockGold is expected to stay at 10.
        orderService.userPointBack(ht.get(Order.class, b.getId()));
        MerchantManage after = ht.get(MerchantManage.class, m.getId());
        assertEquals(8, status(a));
        assertEquals(30, after.getGold());
        assertEquals(10, after.getLockGold());
        // The point-back record for b carries the merchant id in ext1.
        assertEquals(1, ht.fetchCountBySql("select count(*) from " + goldRecordService.getTable() + " where refId = ?0 and ext1 = ?1", b.getId(), m.getId()));
    }

    @Test
    void payTimeouts() throws Exception {
        Order none = order(true);
        // No pay request exists, so the payment timeout cancels the order and writes the unpaid
        // log.
        orderService.dealOrder(none.getId(), "orderPay");
        assertEquals(8, status(none));
        assertEquals(1, logs(none, "用户长时间未付款"));

        Order unpaid = order(true);
        // The shop's pay config is registered with the payment endpoint. The request is saved but
        // never marked paid, so the query finds it unpaid and cancels.
        payConfig(ht, s.getId());
        payRequest(unpaid);
        orderService.orderQueryCancel(unpaid.getId());
        assertEquals(8, status(unpaid));

        Order paid = order(true);
        payConfig(ht, s.getId());
        // paid marks the out trade number as paid at the endpoint. The query then moves the order
        // to status 1 and expects lockGold 0 for this order's user.
        paid(payRequest(paid).getPayId());
        orderService.orderQueryCancel(paid.getId());
        assertEquals(1, status(paid));
        assertEquals(0, ht.get(User.class, u.getId()).getLockGold());

        Order left = order(true), fresh = order(true);
        // endTime one second in the past makes only left overdue. orderCheckPay cancels it, while
        // fresh stays at 0 and the already-paid order stays at 1.
        ht.execute("update Order set endTime = ?0 where id = ?1", new java.util.Date(System.currentTimeMillis() - 1000), left.getId());
        orderService.orderCheckPay();
        assertEquals(8, status(left));
        assertEquals(0, status(fresh));
        assertEquals(1, status(paid));
    }

    @Test
    void checkAndPickTimeouts() throws Exception {
        Order sent = order(false);
        // Status 2 together with an OrderReceive row is the state the automatic confirmation acts
        // on.
        setStatus(sent, 2);
        OrderReceive rc = new OrderReceive();
        rc.setOrderId(sent.getId());
        rc.setCode(uid());
        ht.save(rc);
        orderService.dealOrder(sent.getId(), "orderCheck");
        Order checked = ht.get(Order.class, sent.getId());
        // Confirmation sets status 3 and checkType 2, records a check time, deletes the receive
        // code and logs.
        assertEquals(3, checked.getStatus());
        assertEquals(2, checked.getCheckType());
        assertNotNull(checked.getCheckTime());
        assertEquals(0, ht.fetchCount("select count(*) from OrderReceive where orderId = ?0", sent.getId()));
        assertEquals(1, logs(sent, "系统自动确认了订单"));

        Order waiting = order(false);
        // A status-1 order is left at 1 by orderCheck.
        orderService.orderCheck(waiting.getId());
        assertEquals(1, status(waiting));
        // The pick-up timeout cancels the uncollected order and refunds its 10 points, bringing
        // gold back to 20.
        orderService.dealOrder(waiting.getId(), "orderPick");
        assertEquals(8, status(waiting));
        assertEquals(20, ht.get(User.class, u.getId()).getGold());
        assertEquals(1, logs(waiting, "用户由于长时间没有前往店家取货"));
        // An order already confirmed (3) is untouched by orderPickCancel and gets no pick-up
        // timeout log.
        orderService.orderPickCancel(sent.getId());
        assertEquals(3, status(sent));
        assertEquals(0, logs(sent, "用户由于"));
    }

    @Test
    void orderSumShop() throws Exception {
        Order a = order(false);
        // A second order in the first shop. 10 + 5 points fit within the user's 20.
        orderService.saveOrder(OrderPlaceTest.items(p, 1), login(u, null), null, true);
        // This call makes a third shop, assigns it to s and cancels its only order. The closed
        // shop therefore has no live orders.
        setStatus(order(false), 8);
        Shop closed = s;
        ht.execute("update Shop set status = 0 where id = ?0", closed.getId());
        ShopOrderNum old = new ShopOrderNum();
        old.setShopId(closed.getId());
        old.setNum(5L);
        old.setStatus(1);
        // A stale count row for the closed shop, which the job is expected to delete.
        ht.save(old);
        orderService.orderSumShop();
        ShopOrderNum n = ht.findOne("from ShopOrderNum where shopId = ?0", a.getShopId());
        // The first shop has two orders and its cancelled ones are excluded, giving a count of 2.
        assertEquals(2L, n.getNum());
        assertEquals(1, n.getStatus());
        assertEquals(0, ht.fetchCount("select count(*) from ShopOrderNum where shopId = ?0", closed.getId()));
    }
}
