/*
 * Tests what follows a payment or the finishing of an order: a pickup record with a code, a
 * scheduled pickup job, sale counts, text messages to the buyer and shop staff, and stock updates.
 * Orders are written straight through ht with the order helper, so status, receive type and pickup
 * deadline take exact values without going through order placement. Results are read back from the
 * database and from local stub endpoints that record sent SMS requests and scheduled jobs. Staff
 * are added as ShopPeople rows, whose master, location and sendMessage flags decide who is texted.
 */
package com.priratra.igc.mall;

import static com.priratra.igc.mall.MallFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.http.HttpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priratra.igc.IgcTest;
import com.priratra.igc.entity.mall.*;
import com.priratra.igc.entity.pay.PayRequest;
import com.priratra.igc.entity.sys.User;
import com.priratra.igc.model.PayWay;
import com.priratra.igc.service.OrderReceiveService;
import com.priratra.igc.service.PayService;
import com.priratra.igc.service.ProductService;
import com.xframe.core.ht.HT;
import java.math.BigDecimal;
import java.util.*;
import java.util.stream.Collectors;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class OrderReceiveServiceTest extends IgcTest {

    @Autowired
    OrderReceiveService service;
    @Autowired
    ProductService productService;
    @Autowired
    PayService payService;

    /**
     * productNum holds product/quantity pairs, so (p, 2, q, 1) gives two items and the array must
     * have even length; sortIndex takes the even indices 0, 2, …. The random "137" phone is unique
     * per order, so texts() can pick out one buyer's messages.
     */
    static Order order(HT ht, Shop s, int status, int receiveType, Date endPick, String locationId, Object... productNum) {
        Order o = new Order();
        o.setUserId(uid());
        o.setStatus(status);
        o.setTotalPoint(0);
        o.setReceiveType(receiveType);
        o.setEndPickTime(endPick);
        o.setLocationId(locationId);
        o.setPhone("137" + RandomUtil.randomNumbers(8));
        o.setShopId(s.getId());
        o.setOrderTime(new Date());
        ht.save(o);
        for (int i = 0; i < productNum.length; i += 2) {
            OrderItem it = new OrderItem();
            it.setOrderId(o.getId());
            it.setProductId(((Product) productNum[i]).getId());
            it.setNum((Integer) productNum[i + 1]);
            it.setSortIndex(i);
            ht.save(it);
        }
        return o;
    }

    /** a staff member of the shop (master or at a location) with the phone of a new user */
    String staff(Shop s, boolean master, String locationId, boolean send) {
        User u = user(ht, 0);
        ShopPeople p = new ShopPeople();
        p.setShopId(s.getId());
        p.setUserId(u.getId());
        p.setMaster(master);
        p.setLocationId(locationId);
        p.setSendMessage(send);
        ht.save(p);
        return u.getBaseUser().getPhone();
    }

    static String state(String name) {
        // Reads what the local stub has recorded under the given name, such as "sms" or "quartz".
        return HttpUtil.get("http://127.0.0.1/stub/" + name);
    }

    /** the SMS templates sent to the phone */
    static List<String> texts(String phone) {
        // Keeps each recorded message whose PhoneNumbers equals the phone, in recorded order, and
        // returns only its TemplateCode.
        return JSON.parseArray(state("sms")).stream().map(o -> (JSONObject) o).filter(m -> phone.equals(m.getString("PhoneNumbers")))
                .map(m -> m.getString("TemplateCode")).collect(Collectors.toList());
    }

    /**
     * Sets the shop-level sendMessage flag on a fixture shop, because these tests need shops that
     * do and do not send texts.
     */
    Shop shop(boolean send) {
        Shop s = MallFixtures.shop(ht);
        s.setSendMessage(send);
        ht.update(s);
        return s;
    }

    @Test
    void paidStorePickupOrderIsFulfilled() throws Exception {
        Shop s = shop(true);
        Product p = product(ht, s, 10, BigDecimal.ZERO, 9, 1);
        // Four staff: a texting master, a muted master, staff at the order's location, and staff
        // at another location; only the first and third should get a text.
        String loc = location(ht, s).getId(), master = staff(s, true, null, true), mute = staff(s, true, null, false),
                here = staff(s, false, loc, true), there = staff(s, false, location(ht, s).getId(), true);
        // Status 0, receive type 2, pickup deadline one day ahead, at loc, with 2 of p.
        Order o = order(ht, s, 0, 2, new Date(System.currentTimeMillis() + 86400000L), loc, p, 2);
        // A pay request for the order is saved so that doNotify(orderId) has one to process.
        PayRequest pr = new PayRequest(o.getId(), BigDecimal.ONE, PayWay.WxMiniApp, "t", "b", o.getUserId(), "order");
        pr.setShopId(s.getId());
        ht.save(pr);
        // The other orders of p (3 at status 2, 5 at status 8, 7 at status 0) check which statuses
        // count towards the sale number.
        order(ht, s, 2, 1, null, null, p, 3);
        order(ht, s, 8, 1, null, null, p, 5);
        order(ht, s, 0, 1, null, null, p, 7);
        payService.doNotify(o.getId());
        // Processing after notify runs asynchronously, so the test waits for the receive record
        // before asserting.
        await(() -> ht.findOne("from OrderReceive where orderId = ?0", o.getId()) != null);
        // 5 = 2 from the paid order + 3 from the status-2 order; the status-8 and still-unpaid
        // orders add nothing.
        assertEquals(5, ht.get(Product.class, p.getId()).getSaleNum());
        OrderReceive r = ht.findOne("from OrderReceive where orderId = ?0", o.getId());
        // The pickup code is six letters or digits, and is also copied onto the order as its
        // receive code.
        assertTrue(r.getCode().matches("[0-9A-Za-z]{6}"));
        assertEquals(1, r.getStatus());
        assertEquals(r.getCode(), ht.get(Order.class, o.getId()).getReceiveCode());
        // A pickup job named "orderPick.<orderId>" is registered with the scheduler stub.
        assertTrue(state("quartz").contains("orderPick." + o.getId()));
        assertEquals(List.of("SMS_219753324"), texts(o.getPhone()));
        assertEquals(List.of("SMS_195863635"), texts(master));
        assertEquals(List.of("SMS_195863635"), texts(here));
        assertEquals(List.of(), texts(mute));
        assertEquals(List.of(), texts(there));
    }

    /**
     * Shop s has messages off and t has them on; the three orders cover no pickup deadline, a
     * cancelled status 8, and receive type 1.
     */
    @Test
    void orderFinishOtherCases() {
        Shop s = shop(false), t = shop(true);
        Product p = product(ht, s, 10, BigDecimal.ZERO, 9, 1);
        String master = staff(s, true, null, true), tMaster = staff(t, true, null, true), tStaff = staff(t, false, location(ht, t).getId(), true);
        Order noEnd = order(ht, s, 1, 2, null, null, p, 1), cancelled = order(ht, t, 8, 2, null, null, p, 1), post = order(ht, t, 1, 1, null, null, p, 1);
        service.orderFinish(noEnd.getId());
        // The buyer is texted even though shop s has sendMessage off, but no pickup job is
        // scheduled without a deadline.
        assertEquals(List.of("SMS_231436469"), texts(noEnd.getPhone()));
        assertFalse(state("quartz").contains(noEnd.getId()));
        assertEquals(List.of(), texts(master));
        service.orderFinish(cancelled.getId());
        // A status-8 order gets no receive record and no texts.
        assertEquals(0, ht.fetchCount("select count(id) from OrderReceive where orderId = ?0", cancelled.getId()));
        assertEquals(List.of(), texts(cancelled.getPhone()));
        assertEquals(List.of(), texts(tMaster));
        service.orderFinish(post.getId());
        assertEquals(0, ht.fetchCount("select count(id) from OrderReceive where orderId = ?0", post.getId()));
        assertEquals(List.of(), texts(post.getPhone()));
        // For a receive-type-1 order in a texting shop, only the master gets the staff template;
        // the location staff do not, as the order has no location.
        assertEquals(List.of("SMS_195863635"), texts(tMaster));
        assertEquals(List.of(), texts(tStaff));
        // 2 = one item each from noEnd and post; the cancelled order is not counted.
        assertEquals(2, ht.get(Product.class, p.getId()).getSaleNum());
        assertEquals(p.getId(), productService.countSellNum(post.getId()).get(0).getProductId());
    }

    @Test
    void orderStore() {
        Shop s = shop(false);
        // Each product starts with stock in Product and a ProductStore row; the updates below make
        // the two disagree so orderStore's effect can be seen.
        Product empty = product(ht, s, 10, BigDecimal.ZERO, 5, 1), some = product(ht, s, 10, BigDecimal.ZERO, 9, 1);
        Product none = product(ht, s, 10, BigDecimal.ZERO, 4, 1);
        ht.execute("update ProductStore set store = 0 where id = ?0", empty.getId());
        ht.execute("update ProductStore set store = 3 where id = ?0", some.getId());
        ht.execute("delete from ProductStore where id = ?0", none.getId());
        // findById still shows 5, so the service answer is not read from ProductStore on each
        // call.
        assertEquals(5, productService.findById(empty.getId()).getStore());
        Order o = order(ht, s, 1, 1, null, null, empty, 1, some, 1, none, 1);
        // The consumer is created before orderStore runs, so the message published by the call is
        // there to read.
        KafkaConsumer<String, String> c = listen("PRODUCT_STORE_REFRESH");
        service.orderStore(o.getId());
        // Only empty's id appears on the refresh topic.
        assertEquals(List.of(empty.getId()), received(c, empty.getId()));
        // Product stock is set to the ProductStore value (0 and 3), and stays 4 for the product
        // whose ProductStore row was deleted.
        assertEquals(0, ht.get(Product.class, empty.getId()).getStore());
        assertEquals(3, ht.get(Product.class, some.getId()).getStore());
        assertEquals(4, ht.get(Product.class, none.getId()).getStore());
        assertEquals(0, productService.findById(empty.getId()).getStore());
    }
}
