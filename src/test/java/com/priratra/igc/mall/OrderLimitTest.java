/*
 * Tests purchase-limit rules: the scope (fanwei) and time window of a rule, the refusal messages,
 * and the days until a product may be bought again. buy wraps saveOrder and turns a BsErr into its
 * message, returning null on success. This lets one assertion compare both outcomes. Most tests
 * save only the purchases that must count and leave the probes as unsaved previews.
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
import java.time.LocalDate;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class OrderLimitTest extends IgcTest {

    @Autowired
    OrderService orderService;

    static final String TODAY = LocalDate.now().toString();

    String buy(LoginInfo l, Product p, int num, boolean save) {
        return buy(l, OrderPlaceTest.items(p, num), save);
    }

    /** one order of two items */
    static String two(Product a, int n, Product b, int m) {
        // Splices two item arrays into one. For example, "[{a}]" with "]" replaced by "," plus
        // "{b}]" gives "[{a},{b}]".
        return OrderPlaceTest.items(a, n).replace("]", "," + OrderPlaceTest.items(b, m).substring(1));
    }

    String buy(LoginInfo l, String items, boolean save) {
        try {
            // With save false, the order is only checked and previewed, so refused probes leave no
            // purchase behind.
            orderService.saveOrder(items, l, null, save);
            return null;
        } catch (BsErr e) {
            return e.getMessage();
        }
    }

    @Test
    void productLimitPerDay() {
        Shop s = shop(ht);
        Product p = product(ht, s, 1, BigDecimal.ZERO, 10, 1);
        // A product-scope rule (fanwei 2) per day (time 1) allowing 2.
        ruler(ht, s, 2, 1, 2, p);
        LoginInfo l = login(user(ht, 100), null);
        assertEquals("当前商品的购买数量超过最大限购数。", buy(l, p, 3, false));
        // The two lines for the same product add up to 3, which is over the limit of 2.
        assertEquals("当前商品的购买数量超过最大限购数。", buy(l, two(p, 1, p, 2), false));
        assertNull(buy(l, p, 2, true));
        // Once 2 are saved today, any more is refused, with 1 day to wait.
        assertEquals("您在" + TODAY + "已兑换过此商品，距您下次可兑换此商品还有1天。", buy(l, p, 1, false));
        // Limits are per user, so a second user can still buy.
        assertNull(buy(login(user(ht, 100), null), p, 1, false));
    }

    @Test
    void shopAndRuleScopes() {
        Shop s = shop(ht);
        Product a = product(ht, s, 1, BigDecimal.ZERO, 10, 1), b = product(ht, s, 1, BigDecimal.ZERO, 10, 1);
        Product c = product(ht, s, 1, BigDecimal.ZERO, 10, 1), d = product(ht, s, 1, BigDecimal.ZERO, 10, 1);
        Product other = product(ht, shop(ht), 1, BigDecimal.ZERO, 10, 1);
        // A shop-scope rule (1) for ever (4), limited to 1 and bound to b.
        ruler(ht, s, 1, 4, 1, b);
        // A rule-scope rule (3) per month (3), limited to 1 and shared by c and d.
        ruler(ht, s, 3, 3, 1, c, d);
        LoginInfo l = login(user(ht, 100), null);
        // A purchase in another shop does not count toward s.
        assertNull(buy(l, other, 1, true));
        assertNull(buy(l, b, 1, false));
        // Buying the unbound product a is allowed, but it then blocks b. The shop scope counts
        // every purchase in shop s.
        assertNull(buy(l, a, 1, true));
        assertEquals("您在" + TODAY + "已兑换过同店铺的商品，您已不可兑换当前商品。", buy(l, b, 1, false));
        LoginInfo l2 = login(user(ht, 100), null);
        // c and d in one order count together as 2 against the shared limit of 1.
        assertEquals("当前商品的购买数量超过最大限购数。", buy(l2, two(c, 1, d, 1), false));
        assertNull(buy(l2, c, 1, true));
        LocalDate t = LocalDate.now();
        // The wait counts the days left in the month including today. For example, on the 30th of
        // a 31-day month it is 31 − 30 + 1 = 2.
        assertEquals("您在" + TODAY + "已兑换过距您下次可兑换此商品还有" + (t.lengthOfMonth() - t.getDayOfMonth() + 1) + "天。", buy(l2, d, 1, false));
    }

    @Test
    void merchantLimit() throws Exception {
        Shop s = shop(ht);
        Product p = product(ht, s, 1, BigDecimal.ZERO, 10, 1);
        // Merchant orders are held to the same product-scope limit.
        ruler(ht, s, 2, 4, 1, p);
        User u = user(ht, 0);
        merchant(ht, u, 1, 100);
        orderService.merchantSaveOrder(OrderPlaceTest.items(p, 1), login(u, null), null, true);
        assertEquals("您在" + TODAY + "已兑换过此商品，您已不可兑换当前商品。", assertThrows(BsErr.class,
                () -> orderService.merchantSaveOrder(OrderPlaceTest.items(p, 1), login(u, null), null, false)).getMessage());
    }

    @Test
    void timeWindows() throws Exception {
        Shop s = shop(ht);
        Product p = product(ht, s, 1, BigDecimal.ZERO, 10, 1);
        User u = user(ht, 0);
        // Two purchase rows are added: 1 unit today and 2 units bought 40 days ago.
        for (long ago : new long[]{0, 40}) {
            PeopleProduct pp = new PeopleProduct();
            pp.setUserId(u.getId());
            pp.setShopId(s.getId());
            pp.setProductId(p.getId());
            pp.setNum(ago == 0 ? 1 : 2);
            pp.setDayTime(new Date(System.currentTimeMillis() - ago * 86400000L));
            ht.save(pp);
        }
        // A rule with no products bound. The test only needs its scope and time to query counts.
        Ruler r = ruler(ht, s, 2, 1, 1);
        for (int time = 1; time <= 4; time++) {
            r.setTime(time);
            // The day, week and month windows see only today's 1. The ever window adds the
            // 40-day-old 2, giving 3.
            assertEquals(time == 4 ? 3 : 1, orderService.getProductBuyNum(u.getId(), r, p.getId()));
        }
        r.setFanwei(1);
        // The shop scope with a null product totals the shop's purchases. time is still 4 here, so
        // the count is 3.
        assertEquals(3, orderService.getProductBuyNum(u.getId(), r, null));
        r.setFanwei(0);
        // Scope 0 and time 5 are both outside the known values and are refused with the same
        // message.
        assertEquals("系统异常", assertThrows(BsErr.class, () -> orderService.getProductBuyNum(u.getId(), r, p.getId())).getMessage());
        r.setFanwei(2);
        r.setTime(5);
        assertEquals("系统异常", assertThrows(BsErr.class, () -> orderService.getProductBuyNum(u.getId(), r, p.getId())).getMessage());
    }

    @Test
    void reBuyProduct() {
        Ruler r = new Ruler();
        LocalDate t = LocalDate.now();
        // Days until rebuy: 1 for a day rule. For a week rule it is 8 minus the ISO weekday
        // (Monday gives 7, Sunday gives 1). For a month rule it is the days left in the month
        // including today.
        int[] expect = {1, 8 - t.getDayOfWeek().getValue(), t.lengthOfMonth() - t.getDayOfMonth() + 1};
        for (int time = 1; time <= 3; time++) {
            r.setTime(time);
            assertEquals(expect[time - 1], orderService.reBuyProduct(r));
        }
        r.setTime(4);
        // An ever rule has no rebuy date, so the expected value is null.
        assertNull(orderService.reBuyProduct(r));
    }
}
