/*
 * Tests order placement for three kinds of buyer: an online user, an offline order for a base
 * user, and a merchant paying with its own points. It also covers totals, stock, point locking,
 * refusals and the per-id busy lock kept in Redis. Each test saves fresh rows through
 * MallFixtures, first calls saveOrder or merchantSaveOrder with save false as a preview, then with
 * true. Results are read back through ht. The items helper builds the JSON item list that
 * OrderLimitTest and OrderCancelTest also use.
 */
package com.priratra.igc.mall;

import static com.priratra.igc.mall.MallFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import com.priratra.igc.IgcTest;
import com.priratra.igc.auth.model.LoginInfo;
import com.priratra.igc.entity.mall.*;
import com.priratra.igc.entity.merchant.MerchantManage;
import com.priratra.igc.entity.plot.*;
import com.priratra.igc.entity.sys.User;
import com.priratra.igc.service.OrderService;
import com.priratra.igc.vos.OrderItemVo;
import com.xframe.core.exception.BsErr;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

class OrderPlaceTest extends IgcTest {

    @Autowired
    OrderService orderService;
    @Autowired
    RedisTemplate redisTemplate;

    static String items(Product p, int num) {
        // Builds a single-entry JSON array such as [{"productId":"…","num":2}], the item format
        // that saveOrder parses.
        return "[{\"productId\":\"" + p.getId() + "\",\"num\":" + num + "}]";
    }

    int store(Product p) {
        // Reads stock from ProductStore, the row the fixture creates beside each product.
        return ht.get(ProductStore.class, p.getId()).getStore();
    }

    long rows(String entity, String orderId) {
        // entity is an HQL entity name concatenated into the query, such as OrderItem or
        // PeopleProduct.
        return ht.fetchCount("select count(*) from " + entity + " where orderId = ?0", orderId);
    }

    String refusal(org.junit.jupiter.api.function.Executable e) {
        return assertThrows(BsErr.class, e).getMessage();
    }

    @Test
    void onlineOrder() throws Exception {
        User u = user(ht, 100);
        Shop s = shop(ht);
        Product p = product(ht, s, 10, BigDecimal.ZERO, 5, 1);
        // endDay 3 should place the pick-up deadline about 3 days after ordering.
        p.setEndDay(3);
        ht.update(p);
        ShopLocation loc = location(ht, s);
        LoginInfo l = login(u, null);
        // A preview has no id and leaves stock and purchase counts unchanged, as the following
        // assertions check.
        Order preview = orderService.saveOrder(items(p, 2), l, null, false);
        assertNull(preview.getId());
        // Converts the millisecond gap to days and rounds it, so a few seconds of test runtime
        // don't change the 3.
        assertEquals(3, Math.round((preview.getEndPickTime().getTime() - System.currentTimeMillis()) / 86400000.0));
        // 2 units × 10 points = 20.
        assertEquals(20, preview.getTotalPoint());
        assertEquals(5, store(p));
        assertEquals(0, ht.fetchCount("select count(*) from PeopleProduct where userId = ?0", u.getId()));

        assertEquals(loc.getId(), preview.getOrderItems().get(0).getShopLocations().get(0).getId());
        // A plot, unit and residence row for the user, so the saved order takes its address from
        // them: plot name, a space, then the unit name.
        Plot plot = new Plot();
        plot.setName("plot" + uid());
        ht.save(plot);
        PlotUnit unit = new PlotUnit();
        unit.setPlotId(plot.getId());
        unit.setSimpleName("1-101");
        ht.save(unit);
        PlotUnitPeople home = new PlotUnitPeople();
        home.setPlotId(plot.getId());
        home.setPlotUnitId(unit.getId());
        home.setUserId(u.getId());
        ht.save(home);

        Order o = orderService.saveOrder(items(p, 2), l, null, true);
        Order saved = ht.get(Order.class, o.getId());
        // Status 1 because no money is owed. 20 points move from gold to locked, leaving 80 of
        // 100.
        assertEquals(1, saved.getStatus());
        assertEquals(plot.getName() + " 1-101", saved.getAddress());
        assertEquals(plot.getId(), saved.getPlotId());
        assertEquals(3, store(p));
        User after = ht.get(User.class, u.getId());
        assertEquals(80, after.getGold());
        assertEquals(20, after.getLockGold());
        assertEquals(1, rows("OrderItem", o.getId()));
        assertEquals(1, rows("OrderPay", o.getId()));
        assertEquals(1, rows("PeopleProduct", o.getId()));
        // With postage set, the 2.00 appears as the whole money total, and the preview carries no
        // pick-up deadline.
        s.setPostage(new BigDecimal("2.00"));
        ht.update(s);
        Order postage = orderService.saveOrder(items(p, 1), l, null, false);
        assertEquals(new BigDecimal("2.00"), postage.getTotalMoney());
        assertNull(postage.getEndPickTime());
    }

    @Test
    void offlineOrder() throws Exception {
        User u = user(ht, 50);
        Shop s = shop(ht);
        Product p = product(ht, s, 15, BigDecimal.ZERO, 4, 1);
        OrderItemVo vo = new OrderItemVo();
        vo.setProductId(p.getId());
        vo.setNum(3);
        // The offline overload takes an OrderItemVo and a BaseUser, and a preview leaves stock at
        // 4.
        assertNull(orderService.saveOrder(vo, u.getBaseUser(), false).getId());
        assertEquals(4, store(p));
        Order o = orderService.saveOrder(vo, u.getBaseUser(), true);
        Order saved = ht.get(Order.class, o.getId());
        // Offline orders are saved at status 3 with offline 1. Points are spent outright (50 − 45
        // = 5, nothing locked), and the payment row is at status 1.
        assertEquals(3, saved.getStatus());
        assertEquals(1, saved.getOffline());
        assertEquals(1, store(p));
        User after = ht.get(User.class, u.getId());
        assertEquals(5, after.getGold());
        assertEquals(0, after.getLockGold());
        assertEquals(1, ht.<OrderPay>findOne("from OrderPay where orderId = ?0", o.getId()).getStatus());
        vo.setNum(1);
        // 1 more unit at 15 points exceeds the remaining 5 and is refused without touching stock.
        assertEquals("您的积分不足，暂时无法兑换", refusal(() -> orderService.saveOrder(vo, u.getBaseUser(), true)));
        assertEquals(1, store(p));
    }

    @Test
    void merchantOrder() throws Exception {
        User u = user(ht, 0);
        MerchantManage m = merchant(ht, u, 1, 100);
        Shop s = shop(ht);
        Product p = product(ht, s, 30, BigDecimal.ZERO, 9, 1);
        LoginInfo l = login(u, null);
        // A merchant preview does not touch the merchant's 100 points.
        assertNull(orderService.merchantSaveOrder(items(p, 3), l, null, false).getId());
        assertEquals(100, ht.get(MerchantManage.class, m.getId()).getGold());
        Order o = orderService.merchantSaveOrder(items(p, 3), l, null, true);
        Order saved = ht.get(Order.class, o.getId());
        // Merchant orders carry offline 2, the merchant's id and the merchant's address. 3 × 30 =
        // 90 points are locked, leaving 10 of 100, and stock goes from 9 to 6.
        assertEquals(2, saved.getOffline());
        assertEquals(m.getId(), saved.getMerchantId());
        assertEquals(m.getAddress(), saved.getAddress());
        assertEquals(6, store(p));
        MerchantManage after = ht.get(MerchantManage.class, m.getId());
        assertEquals(10, after.getGold());
        assertEquals(90, after.getLockGold());
        // Another 30 points exceeds the 10 left.
        assertEquals("您的积分不足，暂时无法兑换", refusal(() -> orderService.merchantSaveOrder(items(p, 1), l, null, true)));

        User plain = user(ht, 0);
        // master 0 makes the user a member but not the admin, so the order is refused. A user in
        // no merchant gets a different message.
        merchant(ht, plain, 0, 100);
        assertEquals("你不是该商户管理员，无法下单", refusal(() -> orderService.merchantSaveOrder(items(p, 1), login(plain, null), null, false)));
        assertEquals("未找到该商户人员", refusal(() -> orderService.merchantSaveOrder(items(p, 1), login(user(ht, 0), null), null, false)));
    }

    @Test
    void serviceFeeCountsOnce() throws Exception {
        User u = user(ht, 0);
        merchant(ht, u, 1, 0);
        Shop s = shop(ht);
        s.setPostage(new BigDecimal("2.00"));
        ht.update(s);
        Product p = product(ht, s, 0, new BigDecimal("1.50"), 9, 1);
        p.setServiceFee(new BigDecimal("0.50"));
        ht.update(p);
        // The service fee is charged per unit and postage once per order. Online: 3 × (1.50 +
        // 0.50) + 2.00 = 8.00. Offline: 1 × 2.00 + 2.00 = 4.00. Merchant: 2 × 2.00 + 2.00 = 6.00.
        assertEquals(new BigDecimal("8.00"), orderService.saveOrder(items(p, 3), login(u, null), null, false).getTotalMoney());
        OrderItemVo vo = new OrderItemVo();
        vo.setProductId(p.getId());
        vo.setNum(1);
        assertEquals(new BigDecimal("4.00"), orderService.saveOrder(vo, u.getBaseUser(), false).getTotalMoney());
        assertEquals(new BigDecimal("6.00"), orderService.merchantSaveOrder(items(p, 2), login(u, null), null, false).getTotalMoney());
    }

    @Test
    void longPhotoKeptByProductAndOrderItem() throws Exception {
        Product p = product(ht, shop(ht), 1, BigDecimal.ZERO, 5, 1);
        // A photo value longer than 300 characters must be copied into OrderItem whole.
        p.setPhoto("https://img.example/" + "a".repeat(300) + ".jpg");
        ht.update(p);
        Order o = orderService.saveOrder(items(p, 1), login(user(ht, 10), null), null, true);
        assertEquals(p.getPhoto(), ht.<OrderItem>findOne("from OrderItem where orderId = ?0", o.getId()).getPhoto());
    }

    @Test
    void refusals() {
        User u = user(ht, 20);
        LoginInfo l = login(u, null);
        Shop s = shop(ht);
        // Sale status 0 puts the product off sale. The other product has only 2 in stock at 10
        // points.
        Product off = product(ht, s, 1, BigDecimal.ZERO, 5, 0);
        Product p = product(ht, s, 10, BigDecimal.ZERO, 2, 1);
        assertEquals("商品不存在或已下架", refusal(() -> orderService.saveOrder(items(off, 1), l, null, false)));
        assertEquals("商品" + p.getProductName() + "库存不足", refusal(() -> orderService.saveOrder(items(p, 3), l, null, false)));
        assertEquals("商品数量必须大于0", refusal(() -> orderService.saveOrder(items(p, 0), l, null, false)));
        // A blank item string and malformed JSON are refused with different messages.
        assertEquals("订单信息不能为空", refusal(() -> orderService.saveOrder(" ", l, null, false)));
        assertEquals("数据异常", refusal(() -> orderService.saveOrder("{x", l, null, false)));
        // ProductStore drops to 1 while the product itself still shows 2. Saving 2 is refused with
        // a different message, and no Order row is left behind.
        ht.execute("update ProductStore set store = 1 where id = ?0", p.getId());
        assertEquals("库存不足", refusal(() -> orderService.saveOrder(items(p, 2), l, null, true)));
        assertEquals(0, ht.fetchCount("select count(*) from Order where userId = ?0", u.getId()));
        ht.execute("update ProductStore set store = 2 where id = ?0", p.getId());
        // A user with 19 points cannot pay 2 × 10 = 20, and stock stays at 2.
        assertEquals("您的积分不足，暂时无法兑换", refusal(() -> orderService.saveOrder(items(p, 2), login(user(ht, 19), null), null, true)));
        assertEquals(2, store(p));
    }

    @Test
    void onePeople() throws Exception {
        String id = uid();
        orderService.onePeople(id);
        // onePeople sets the key ONE_PEOPLE_ plus the id with an expiry of at most 30 seconds. A
        // second call is refused until noPeople releases the key.
        long ttl = redisTemplate.getExpire("ONE_PEOPLE_" + id);
        assertTrue(ttl > 0 && ttl <= 30);
        assertEquals("当前业务繁忙，请勿频繁操作", refusal(() -> orderService.onePeople(id)));
        orderService.noPeople(id);
        orderService.onePeople(id);
        orderService.noPeople(id);
    }
}
