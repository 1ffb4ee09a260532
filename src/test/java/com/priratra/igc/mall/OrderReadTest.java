/*
 * Tests reading orders through the order service: fetching one order by id, and filtering the
 * paged order list. Orders are placed with saveOrder on fixture shops, products and users. Some
 * rows are then changed directly through ht, so the status and location filters have something to
 * tell apart. The list results depend on the login passed in: none with an explicit user id, a
 * "super" login, a "SHANG_JIA" login scoped to a shop, or a "DIAN_YUAN" login whose user is tied
 * to one location by a ShopPeople row.
 */
package com.priratra.igc.mall;

import static com.priratra.igc.mall.MallFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import com.priratra.igc.IgcTest;
import com.priratra.igc.auth.model.LoginInfo;
import com.priratra.igc.entity.mall.*;
import com.priratra.igc.entity.sys.User;
import com.priratra.igc.service.OrderService;
import com.xframe.core.exception.BsErr;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class OrderReadTest extends IgcTest {

    @Autowired
    OrderService orderService;

    @Test
    void getOrder() throws Exception {
        Shop s = shop(ht);
        // One item of a product costing 1 point and no money, with stock 5, placed for a user
        // created with 5 gold; the result's shop id must come back from getOrder.
        Order o = orderService.saveOrder(OrderPlaceTest.items(product(ht, s, 1, BigDecimal.ZERO, 5, 1), 1), login(user(ht, 5), null), null, true);
        assertEquals(s.getId(), orderService.getOrder(o.getId()).getShopId());
        // An empty id is refused with a BsErr before any lookup.
        assertEquals("订单编号不能为空", assertThrows(BsErr.class, () -> orderService.getOrder("")).getMessage());
        // A fresh random id matches no order and gets the not-found message.
        assertEquals("订单不存在", assertThrows(BsErr.class, () -> orderService.getOrder(uid())).getMessage());
    }

    /**
     * Asks for the first page of at most 50 rows, passing only the filters this test varies and
     * null for every other parameter.
     */
    List<String> find(String userId, Integer status, String shopId, String name, BigDecimal minMoney, Integer minPoint, Date start, LoginInfo l) {
        List<Order> data = orderService.findOrderList(1, 50, userId, status, null, shopId, start, null, null, null, name,
                null, null, minMoney, null, minPoint, null, l).getData();
        // Ids are sorted, so the assertions do not depend on the order the service returns.
        return data.stream().map(Order::getId).sorted().collect(Collectors.toList());
    }

    @Test
    void findOrderList() throws Exception {
        // A second shop lets o4 belong elsewhere, so shop-scoped queries must leave it out.
        Shop s = shop(ht), s2 = shop(ht);
        ShopLocation loc = location(ht, s);
        User a = user(ht, 100), b = user(ht, 100);
        // p costs 2 points and no money, and pm costs 3.00 and no points, so the minMoney and
        // minPoint filters each select a different order.
        Product p = product(ht, s, 2, BigDecimal.ZERO, 50, 1), pm = product(ht, s, 0, new BigDecimal("3.00"), 50, 1);
        String o1 = orderService.saveOrder(OrderPlaceTest.items(p, 1), login(a, null), null, true).getId();
        String o2 = orderService.saveOrder(OrderPlaceTest.items(pm, 1), login(b, null), null, true).getId();
        String o3 = orderService.saveOrder(OrderPlaceTest.items(p, 5), login(b, null), null, true).getId();
        String o4 = orderService.saveOrder(OrderPlaceTest.items(product(ht, s2, 1, BigDecimal.ZERO, 5, 1), 1), login(b, null), null, true).getId();
        // o2 alone is given the location, which the clerk login below is limited to.
        ht.execute("update Order set locationId = ?0 where id = ?1", loc.getId(), o2);
        // o3 is forced to status 8 to check how the status filter treats it.
        ht.execute("update Order set status = 8 where id = ?0", o3);

        assertEquals(List.of(o1), find(a.getId(), null, null, null, null, null, null, null));
        // With no status given, b's status-8 order o3 is left out, while an explicit status of 8
        // on the next line returns it alone.
        assertEquals(sorted(o2, o4), find(b.getId(), null, null, null, null, null, null, null));
        assertEquals(List.of(o3), find(b.getId(), 8, null, null, null, null, null, null));
        // Of b's orders, only o2 matches status 0.
        assertEquals(List.of(o2), find(b.getId(), 0, null, null, null, null, null, null));
        // A super login can query by shop and buyer user name without a user id; only a's order
        // matches.
        assertEquals(List.of(o1), find(null, null, s.getId(), a.getBaseUser().getUserName(), null, null, null, login(a, null, "super")));
        // A minimum money of 1 keeps o2 (3.00) and drops o1 and o3, which cost no money.
        assertEquals(List.of(o2), find(null, null, s.getId(), null, new BigDecimal("1"), null, null, login(a, null, "super")));
        // A minimum point of 1 returns o1 (2 points); o3 (5 × 2 = 10 points) is the status-8
        // order, which this unfiltered query does not return.
        assertEquals(List.of(o1), find(null, null, s.getId(), null, null, 1, null, login(a, null, "super")));
        // A start time a minute in the future excludes a's order, which was placed just now.
        assertEquals(List.of(), find(a.getId(), null, null, null, null, null, new Date(System.currentTimeMillis() + 60000), null));

        User boss = user(ht, 0), clerk = user(ht, 0);
        // The shop-owner login scoped to s sees o1 and o2, but not o4 from s2 and not the status-8
        // o3.
        assertEquals(sorted(o1, o2), find(null, null, null, null, null, null, null, login(boss, s.getId(), "SHANG_JIA")));
        // Linking the clerk to loc narrows the DIAN_YUAN login to orders at that location, which
        // is only o2.
        ShopPeople sp = new ShopPeople();
        sp.setUserId(clerk.getId());
        sp.setShopId(s.getId());
        sp.setLocationId(loc.getId());
        ht.save(sp);
        assertEquals(List.of(o2), find(null, null, null, null, null, null, null, login(clerk, s.getId(), "DIAN_YUAN")));
    }

    /**
     * Builds the sorted id list that the find results are compared against.
     */
    static List<String> sorted(String... ids) {
        return List.of(ids).stream().sorted().collect(Collectors.toList());
    }
}
