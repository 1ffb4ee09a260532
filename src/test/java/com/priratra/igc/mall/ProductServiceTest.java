/*
 * Tests the product service: the filtered product list, its cache, the detail view from findById
 * and its refresh calls, and stock refresh rules. Products come from the shared fixture and are
 * then adjusted through ht, so cached answers can be compared with database rows. The refresh-rule
 * tests save a ProductStoreRefresh row keyed by product id and call refreshStore with a type. They
 * then check stock (kept equal in Product and ProductStore), the remaining amount, stock logs and
 * the scheduled job.
 */
package com.priratra.igc.mall;

import static com.priratra.igc.mall.MallFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import com.priratra.igc.IgcTest;
import com.priratra.igc.entity.mall.*;
import com.priratra.igc.service.ProductService;
import com.priratra.igc.vos.ProductVo;
import com.xframe.core.ht.HT;
import java.math.BigDecimal;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ProductServiceTest extends IgcTest {

    @Autowired
    ProductService service;

    /**
     * Asks for the first page of 10 rows and returns only the "id" of each map, in service order.
     */
    List<String> list(String name, Boolean remain, String category, String shopId, Boolean allPoint, String plot, Integer pointSort) {
        return service.findProduceList(1, 10, name, null, pointSort, null, remain, category, shopId, allPoint, null, plot)
                .getData().stream().map(m -> (String) m.get("id")).collect(Collectors.toList());
    }

    /**
     * Takes the money as a string so callers can write "1.5".
     */
    Product product(Shop s, int point, String money, int store, int status) {
        return MallFixtures.product(ht, s, point, new BigDecimal(money), store, status);
    }

    @Test
    void pageListFilters() {
        Shop s = shop(ht);
        String cat = uid(), px = uid(), py = uid();
        // a is free at 10 points with stock 5; b costs 20 points and 1.5 with stock 0; c is off
        // sale (status 0).
        Product a = product(s, 10, "0", 5, 1), b = product(s, 20, "1.5", 0, 1), c = product(s, 5, "0", 5, 0);
        a.setCategoryId(cat);
        ht.update(a);
        // b is limited to the plots px and py, stored comma-separated.
        b.setIsLimitPlot(true);
        b.setPlotId(px + "," + py);
        ht.update(b);
        String id = s.getId();
        // Without a plot, the plot-limited b is left out, and c never appears because it is off
        // sale.
        assertEquals(List.of(a.getId()), list(null, null, null, id, null, null, null));
        // Asking for plot py, which is in b's list, brings b in.
        assertEquals(List.of(a.getId(), b.getId()), list(null, null, null, id, null, py, null));
        // pointSort 1 puts b (20 points) before a (10 points).
        assertEquals(List.of(b.getId(), a.getId()), list(null, null, null, id, null, py, 1));
        // A plot outside b's list leaves b out again.
        assertEquals(List.of(a.getId()), list(null, null, null, id, null, uid(), null));
        // remain true drops b, whose stock is 0.
        assertEquals(List.of(a.getId()), list(null, true, null, id, null, py, null));
        // allPoint true drops b, which also costs money.
        assertEquals(List.of(a.getId()), list(null, null, null, id, true, py, null));
        // A partial name, from its third character on, finds b alone.
        assertEquals(List.of(b.getId()), list(b.getProductName().substring(2), null, null, id, null, py, null));
        // The category filter works without a shop id.
        assertEquals(List.of(a.getId()), list(null, null, cat, null, null, null, null));
        // Even its full name does not list the off-sale product.
        assertTrue(list(c.getProductName(), null, null, null, null, null, null).isEmpty());
    }

    @Test
    void pageListCache() {
        Shop s = shop(ht);
        Product a = product(s, 10, "0", 5, 1);
        assertEquals(List.of(a.getId()), list(null, null, null, s.getId(), null, null, null));
        Product b = product(s, 20, "0", 5, 1);
        // b is saved straight through ht, so the cached list still shows only a.
        assertEquals(List.of(a.getId()), list(null, null, null, s.getId(), null, null, null));
        // Refreshing a rebuilds the shop's list, which now includes b.
        service.refreshProduct(a.getId());
        assertEquals(List.of(a.getId(), b.getId()), list(null, null, null, s.getId(), null, null, null));
        Product c = new Product();
        c.setProductName("p" + uid());
        c.setPoint(30);
        c.setStore(1);
        c.setMoney(BigDecimal.ZERO);
        c.setShopId(s.getId());
        c.setStatus(1);
        c.setIsLimitPlot(false);
        // savProduct updates the cached list itself, so the new product shows up without a refresh
        // call.
        ProductVo vo = service.savProduct(c);
        assertNotNull(vo.getId());
        assertEquals(List.of(a.getId(), b.getId(), vo.getId()), list(null, null, null, s.getId(), null, null, null));
        assertEquals(c.getProductName(), service.findById(vo.getId()).getProductName());
    }

    @Test
    void findByIdVo() throws Exception {
        Shop s = shop(ht);
        Product p = product(s, 10, "0", 5, 1), q = product(s, 10, "0", 5, 1);
        Sponsor sp = new Sponsor();
        sp.setSponsorName("sp" + uid());
        ht.save(sp);
        p.setSponsor(sp);
        ht.update(p);
        ruler(ht, s, 2, 1, 1, p);
        // The pauses give the rulers distinct creation times, so "newer" is well defined.
        Thread.sleep(5);
        Ruler newer = ruler(ht, s, 2, 1, 1, p);
        Thread.sleep(5);
        // The newest ruler is disabled, so findById must return the newest enabled one.
        ht.execute("update Ruler set status = 0 where id = ?0", ruler(ht, s, 2, 1, 1, p).getId());
        ShopLocation l = location(ht, s);
        // A ProductLocation row marks the product as location-limited and supplies its shop
        // locations.
        ProductLocation pl = new ProductLocation();
        pl.setProductId(p.getId());
        pl.setLocationId(l.getId());
        ht.save(pl);
        ProductVo vo = service.findById(p.getId());
        assertEquals(sp.getSponsorName(), vo.getSponsor().getSponsorName());
        assertEquals(newer.getId(), vo.getRuler().getId());
        assertTrue(vo.getLimitLocation());
        assertEquals(l.getId(), vo.getShopLocations().get(0).getId());
        ProductVo vq = service.findById(q.getId());
        assertFalse(vq.getLimitLocation());
        assertTrue(vq.getShopLocations().isEmpty());
        assertNull(vq.getRuler());
        // An unknown id gives null rather than an error.
        assertNull(service.findById(uid()));
        // The direct rename is not seen until refreshProduct for that id or refreshProductAll
        // reloads the cache.
        ht.execute("update Product set productName = 'x1' where id in ?0", List.of(p.getId(), q.getId()));
        assertEquals(p.getProductName(), service.findById(p.getId()).getProductName());
        service.refreshProduct(p.getId());
        assertEquals("x1", service.findById(p.getId()).getProductName());
        assertEquals(q.getProductName(), service.findById(q.getId()).getProductName());
        service.refreshProductAll();
        assertEquals("x1", service.findById(q.getId()).getProductName());
        q.setProductName("x2");
        // savProduct saves and updates the cache in one call.
        assertEquals("x2", service.savProduct(q).getProductName());
        assertEquals("x2", service.findById(q.getId()).getProductName());
    }

    /**
     * type lists the refresh types the rule answers to; add chooses adding num over filling up to
     * num; remain caps the units the rule may still give out.
     */
    static void refresh(HT ht, Product p, boolean open, String type, boolean add, int num, int remain) {
        ProductStoreRefresh r = new ProductStoreRefresh();
        r.setId(p.getId());
        r.setOpen(open);
        r.setRefreshType(type);
        r.setAddType(add);
        r.setNum(num);
        r.setRemainNum(remain);
        ht.save(r);
    }

    /**
     * Reads ProductStore stock and checks that Product holds the same value.
     */
    int store(Product p) {
        int store = ht.get(ProductStore.class, p.getId()).getStore();
        assertEquals(store, ht.get(Product.class, p.getId()).getStore());
        return store;
    }

    long logs(Product... ps) {
        return ht.fetchCount("select count(id) from ProductStoreLog where productId in ?0", Arrays.stream(ps).map(Product::getId).collect(Collectors.toList()));
    }

    @Test
    void refreshStoreByRule() {
        Product p = product(shop(ht), 10, "0", 4, 1);
        refresh(ht, p, true, "1", false, 10, 15);
        // Registers the stub answer for scheduling the rule's daily job (cron 0 0 8 * * ?).
        stub("/api/quartz/save?jobName=" + p.getId() + "&jobGroup=PRODUCTSTORE&targetClassName=ProductStoreJob&cronExpression=0+0+8+*+*+%3F");
        assertEquals(4, service.findById(p.getId()).getStore());
        // Type "2" is not in the rule's types, so stock stays 4.
        service.refreshStore(p.getId(), "2");
        assertEquals(4, store(p));
        service.refreshStore(p.getId(), "1");
        // Fill mode raises 4 to 10, which uses 6 of the remaining 15, leaving 9.
        assertEquals(10, store(p));
        assertEquals(10, service.findById(p.getId()).getStore());
        assertEquals(9, ht.get(ProductStoreRefresh.class, p.getId()).getRemainNum());
        assertTrue(OrderReceiveServiceTest.state("quartz").contains("PRODUCTSTORE." + p.getId()));
        ht.execute("update ProductStoreRefresh set addType = true where id = ?0", p.getId());
        service.refreshStore(p.getId(), "1");
        // In add mode 10 more are wanted but only 9 remain, so stock becomes 19 and nothing
        // remains; the job is then removed.
        assertEquals(19, store(p));
        assertEquals(0, ht.get(ProductStoreRefresh.class, p.getId()).getRemainNum());
        assertFalse(OrderReceiveServiceTest.state("quartz").contains("PRODUCTSTORE." + p.getId()));
        // With nothing remaining, a further refresh changes nothing, and only the two changes
        // above were logged.
        service.refreshStore(p.getId(), "1");
        assertEquals(19, store(p));
        assertEquals(2, logs(p));
    }

    @Test
    void refreshStoreSkips() {
        Shop s = shop(ht);
        // off is off sale, closed has its rule switched off, and full already holds 12, above the
        // fill target of 10.
        Product off = product(s, 10, "0", 4, 0), closed = product(s, 10, "0", 4, 1), full = product(s, 10, "0", 12, 1);
        refresh(ht, off, true, "1,2", true, 10, 15);
        refresh(ht, closed, false, "1", true, 10, 15);
        refresh(ht, full, true, "1", false, 10, 15);
        for (Product p : List.of(off, closed, full)) {
            service.refreshStore(p.getId(), "1");
            // None of the three changes stock.
            assertEquals(p.getStore(), store(p));
        }
        // The off-sale product still gets a log, with a fixed remark prefix; closed and full get
        // none, and full keeps its 15 remaining.
        assertTrue(ht.<ProductStoreLog>findOne("from ProductStoreLog where productId = ?0", off.getId()).getRemark().startsWith("商品未上架"));
        assertEquals(0, logs(closed, full));
        assertEquals(15, ht.get(ProductStoreRefresh.class, full.getId()).getRemainNum());
    }
}
