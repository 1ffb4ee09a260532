/*
 * Tests the shop service: the cached shop list and lookups, shop locations, shop staff listing,
 * importing a shop from old-layout tables, the sales spreadsheet export, and moving purchase
 * records to and from a backup table. Rows are written through ht, or for old tables through
 * hutool Db, and results are read back through the service and ht. Several assertions rely on
 * service caches that only change through the service's save methods. Backup, restore and clear
 * run asynchronously, so those tests poll with await.
 */
package com.priratra.igc.mall;

import static com.priratra.igc.mall.MallFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.db.Db;
import cn.hutool.db.Entity;
import com.priratra.igc.IgcTest;
import com.priratra.igc.auth.entity.BaseUser;
import com.priratra.igc.auth.entity.Role;
import com.priratra.igc.constant.QrConstant;
import com.priratra.igc.entity.mall.*;
import com.priratra.igc.entity.sys.User;
import com.priratra.igc.service.ProductService;
import com.priratra.igc.service.ShopService;
import com.xframe.core.utils.DateUtils;
import com.xframe.core.vriables.DateStyle;
import java.io.File;
import java.math.BigDecimal;
import java.util.*;
import java.util.stream.Collectors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

class ShopServiceTest extends IgcTest {

    @Autowired
    ShopService service;
    @Autowired
    ProductService productService;

    /**
     * Writes the shop straight through ht, so no service cache is updated.
     */
    Shop shop(int status, Integer sort) {
        Shop s = new Shop();
        s.setShopName("shop" + uid());
        s.setStatus(status);
        s.setSortIndex(sort);
        ht.save(s);
        return s;
    }

    Product product(Shop s, int status) {
        return MallFixtures.product(ht, s, 10, BigDecimal.ZERO, 3, status);
    }

    /**
     * Ids of the first page of two shops, in service order.
     */
    List<String> firstShops() {
        return service.findShopList(1, 2).getData().stream().map(Shop::getId).collect(Collectors.toList());
    }

    @Test
    void shopListGetSave() {
        Shop a = shop(1, Integer.MAX_VALUE);
        a.setShopName("a" + uid());
        service.saveShop(a);
        // The status-0 shop is left out of the list, so a stays first.
        shop(0, Integer.MAX_VALUE);
        assertEquals(a.getId(), firstShops().get(0));
        Shop b = shop(1, Integer.MAX_VALUE);
        // b is written through ht, so the cached list still starts with a.
        assertEquals(a.getId(), firstShops().get(0));
        assertEquals(a.getShopName(), service.getById(a.getId()).getShopName());
        ht.execute("update Shop set shopName = 'x' where id = ?0", a.getId());
        // getById still returns the old name after the direct rename, so it reads from a cache.
        assertEquals(a.getShopName(), service.getById(a.getId()).getShopName());
        a.setShopName("again");
        // Saving through the service updates the cache; afterwards b, with the same sort index, is
        // listed before a.
        service.saveShop(a);
        assertEquals("again", service.getById(a.getId()).getShopName());
        assertEquals(List.of(b.getId(), a.getId()), firstShops());
    }

    @Test
    void locations() {
        Shop s = shop(1, 0);
        assertTrue(service.findAllShopLocation(s.getId()).isEmpty());
        ShopLocation l = new ShopLocation();
        l.setShopId(s.getId());
        l.setLocationName("a");
        l.setStatus(1);
        service.saveShopLocatioon(l);
        ShopLocation off = location(ht, s);
        off.setStatus(0);
        // A location saved with status 0 is left out of findAllShopLocation.
        service.saveShopLocatioon(off);
        assertEquals(List.of(l.getId()), service.findAllShopLocation(s.getId()).stream().map(ShopLocation::getId).collect(Collectors.toList()));
        Product p = product(s, 1);
        ProductLocation pl = new ProductLocation();
        pl.setProductId(p.getId());
        pl.setLocationId(l.getId());
        ht.save(pl);
        assertEquals("a", productService.findById(p.getId()).getShopLocations().get(0).getLocationName());
        l.setLocationName("b");
        // Renaming through saveShopLocatioon is seen by the product detail, the shop location list
        // and findShopLocation.
        service.saveShopLocatioon(l);
        assertEquals("b", productService.findById(p.getId()).getShopLocations().get(0).getLocationName());
        assertEquals("b", service.findAllShopLocation(s.getId()).get(0).getLocationName());
        assertEquals("b", service.findShopLocation(l.getId()).getLocationName());
    }

    /**
     * Saves a ShopPeople row; a null locationId is used for masters.
     */
    ShopPeople people(Shop s, User u, boolean master, String locationId) {
        ShopPeople p = new ShopPeople();
        p.setShopId(s.getId());
        p.setUserId(u.getId());
        p.setMaster(master);
        p.setLocationId(locationId);
        ht.save(p);
        return p;
    }

    @Test
    void shopPeople() {
        Shop s = shop(1, 0);
        ShopLocation l = location(ht, s);
        User staff = user(ht, 0), master = user(ht, 0);
        people(s, staff, false, l.getId());
        people(s, master, true, null);
        List<Map<String, Object>> rows = service.findShopPeople(s.getId());
        // The master is listed before the staff member, though added second.
        assertEquals(List.of(master.getId(), staff.getId()), rows.stream().map(r -> r.get("userId")).collect(Collectors.toList()));
        assertEquals(master.getBaseUser().getUserName(), rows.get(0).get("userName"));
        // Each row also carries the location name and the shop name.
        assertEquals(l.getLocationName(), rows.get(1).get("locationName"));
        assertEquals(s.getShopName(), rows.get(1).get("shopName"));
    }

    /**
     * Only the columns the import reads or the test fills are created, and only when the table
     * does not already exist.
     */
    static final String[] OLD = {"t_shop(id varchar(32) primary key, shopName varchar(64), status int)",
            "t_ruler(id varchar(32) primary key, shopId varchar(32))",
            "t_shop_location(id varchar(32) primary key, shopId varchar(32), locationName varchar(64), status int)",
            "t_shop_wx_pay_config(id varchar(32) primary key, shopId varchar(32))",
            "t_category(id varchar(32) primary key, shopId varchar(32), categoryName varchar(64), status int)",
            "t_product(id varchar(32) primary key, shopId varchar(32), productName varchar(64), store int, saleNum int, status int, createTime datetime)",
            "t_ruler_product(id varchar(32) primary key, productId varchar(32))",
            "t_product_location(id varchar(32) primary key, productId varchar(32))",
            "t_shop_people(id varchar(32) primary key, shopId varchar(32), userId varchar(32), locationId varchar(32), master bit)",
            "t_sys_user(id varchar(32) primary key, userName varchar(64), phone varchar(20), password varchar(64))",
            "t_user(id varchar(32) primary key, openId varchar(64), gold bigint)", "t_sys_user_role(userId varchar(32), roleId varchar(32))"};

    /**
     * Inserts one row, with kv read as alternating column names and values.
     */
    static void old(String table, Object... kv) throws Exception {
        Entity e = Entity.create(table);
        for (int i = 0; i < kv.length; i += 2) e.set((String) kv[i], kv[i + 1]);
        Db.use().insert(e);
    }

    List<Object> roles(String userId) {
        return ht.findBySql("select roleId from t_sys_user_role where userId = ?0", userId).stream().map(m -> m.get("roleId")).collect(Collectors.toList());
    }

    @Test
    @ExtendWith(OutputCaptureExtension.class)
    void transferShop(CapturedOutput out) throws Exception {
        // Creates the old tables and makes sure the two target roles exist, since the import
        // assigns them.
        for (String t : OLD) Db.use().execute("create table if not exists " + t);
        for (String r : List.of("11e3e1841d021000", "11c9eabe0b3d25a4")) {
            if (ht.get(Role.class, r) == null) {
                Role role = new Role();
                role.setId(r);
                role.setName(r);
                ht.save(role);
            }
        }
        // The shared random suffix keeps every old id and name unique per run.
        String x = uid(), s = "S" + x, known = "V" + x, fresh = "U" + x;
        User had = user(ht, 5);
        old("t_shop", "id", s, "shopName", "old" + x, "status", 1);
        // The Java literal "l\\" is a single backslash, and the product name below holds an
        // apostrophe; both must come through the import unchanged.
        old("t_shop_location", "id", "L" + x, "shopId", s, "locationName", "l\\", "status", 1);
        old("t_category", "id", "C" + x, "shopId", s, "categoryName", "c", "status", 1);
        old("t_category", "id", "D" + x, "shopId", s, "categoryName", "d", "status", 0);
        old("t_product", "id", "P" + x, "shopId", s, "productName", "p's", "store", 3, "saleNum", 7, "status", 1, "createTime", new Date());
        old("t_product", "id", "Q" + x, "shopId", s, "productName", "q", "store", 3, "saleNum", 7, "status", 9);
        old("t_sys_user", "id", fresh, "userName", "u" + x, "phone", "136" + RandomUtil.randomNumbers(8), "password", "pw1");
        old("t_user", "id", fresh, "openId", "o" + x, "gold", 50);
        old("t_sys_user_role", "userId", fresh, "roleId", "11bf7d60b6821000");
        old("t_shop_people", "id", "PU" + x, "shopId", s, "userId", fresh, "locationId", "L" + x, "master", false);
        // The old user "known" has the phone of the existing user "had", so the import merges into
        // had rather than creating a new user.
        old("t_sys_user", "id", known, "userName", "v" + x, "phone", had.getBaseUser().getPhone(), "password", "pw2");
        old("t_sys_user_role", "userId", known, "roleId", "11ccab3842821000");
        old("t_shop_people", "id", "PV" + x, "shopId", s, "userId", known, "master", true);
        service.transferShop(s);
        assertEquals("old" + x, ht.get(Shop.class, s).getShopName());
        assertEquals("l\\", ht.get(ShopLocation.class, "L" + x).getLocationName());
        assertNotNull(ht.get(Category.class, "C" + x));
        // The status-0 category and the status-9 product are not imported.
        assertNull(ht.get(Category.class, "D" + x));
        Product p = ht.get(Product.class, "P" + x);
        // The imported product keeps its name, but its status and sale count are reset to 0.
        assertEquals(List.of("p's", 0, 0), List.of(p.getProductName(), p.getStatus(), p.getSaleNum()));
        assertNull(ht.get(Product.class, "Q" + x));
        assertEquals(Set.of(fresh, had.getId()), Set.copyOf(ht.findByHql("select userId from ShopPeople where shopId = ?0", s)));
        // The new user's gold of 50 in the old table is not carried over.
        assertEquals(0L, ht.get(User.class, fresh).getGold());
        assertEquals(List.of("11e3e1841d021000"), roles(fresh));
        // The merged user takes the old password and has its roles replaced by the mapped role.
        assertEquals("pw2", ht.get(BaseUser.class, had.getId()).getPassword());
        assertEquals(List.of("11c9eabe0b3d25a4"), roles(had.getId()));
        // The captured output must contain neither password nor the shared phone.
        for (String v : List.of("pw1", "pw2", had.getBaseUser().getPhone())) assertFalse(out.getAll().contains(v));
        // Repeating the import, or importing a shop id with no old rows, leaves exactly two staff
        // rows.
        service.transferShop(s);
        service.transferShop("S" + uid());
        assertEquals(2, ht.fetchCount("select count(id) from ShopPeople where shopId = ?0", s));
    }

    @Test
    void shopSaleExcel() throws Exception {
        // Creates the directory at QrConstant.filePath before the export runs.
        new File(QrConstant.filePath).mkdirs();
        Shop s = shop(1, 0);
        Product p = product(s, 1);
        p.setSaleNum(4);
        ht.update(p);
        // A random date from 2040 to 2098, months 1–8 and days 10–18, keeps these orders apart
        // from other test data.
        Date start = DateUtils.StringToDate("20" + RandomUtil.randomInt(40, 99) + "-0" + RandomUtil.randomInt(1, 9) + "-1" + RandomUtil.randomInt(0, 9), DateStyle.YYYY_MM_DD);
        // Each entry is {status, hours after start, quantity}.
        int[][] orders = {{1, 1, 2}, {3, 25, 1}, {8, 2, 5}, {1, 50, 9}};
        for (int[] o : orders) {
            Order order = OrderReceiveServiceTest.order(ht, s, o[0], 1, null, null, p, o[2]);
            order.setOrderTime(new Date(start.getTime() + o[1] * 3600000L));
            order.setTotalNum(o[2]);
            order.setTotalPoint(o[2] * 10);
            order.setTotalMoney(BigDecimal.ONE);
            ht.update(order);
        }
        String day = DateUtils.DateToString(start, DateStyle.YYYY_MM_DD);
        // The two counted orders are status 1 at hour 1 (2 items) and status 3 at hour 25 (1
        // item); status 8 is left out, and hour 50 falls on the end day.
        String url = service.shopSaleExcel(day, DateUtils.DateToString(DateUtils.addDay(start, 2), DateStyle.YYYY_MM_DD), 5L, 6L);
        assertTrue(url.startsWith("https://igc-1250000000.cos.ap-shanghai.myqcloud.com/"));
        // The uploaded file is read back from the local storage stub using the last path segment
        // of the URL.
        try (XSSFWorkbook wb = new XSSFWorkbook(new File("target/stubs/cos/" + url.substring(url.lastIndexOf('/') + 1)))) {
            assertEquals(day + "-" + DateUtils.DateToString(DateUtils.addDay(start, 1), DateStyle.YYYY_MM_DD), wb.getSheetAt(0).getSheetName());
            Row r = null;
            // Finds the last row whose fourth cell holds the product name.
            for (Row row : wb.getSheetAt(0)) if (row.getCell(3) != null && p.getProductName().equals(row.getCell(3).getStringCellValue())) r = row;
            List<String> cells = new ArrayList<>();
            for (int i = 1; i < 8; i++) cells.add(r.getCell(i).getStringCellValue());
            // Totals: 2 × 10 + 1 × 10 = 30 points and 1 + 1 = 2.00 money; 3 is the 2 + 1 items
            // sold.
            assertEquals(List.of(s.getShopName(), "总积分:30 \r\n总金额:2.00", p.getProductName(), "3", "4", "3", "7"), cells);
        }
    }

    void bought(Shop s, Product p) {
        // Records one purchase of the product by a random user.
        PeopleProduct pp = new PeopleProduct();
        pp.setShopId(s.getId());
        pp.setProductId(p.getId());
        pp.setUserId(uid());
        pp.setNum(1);
        ht.save(pp);
    }

    /**
     * Entity and field are joined into the query text, so they must be fixed names from the test.
     */
    long count(String entity, String field, Object value) {
        return ht.fetchCount("select count(id) from " + entity + " where " + field + " = ?0", value);
    }

    @Test
    void backUpAndRestore() throws Exception {
        // The shop is off (status 0), and both purchases and an open refresh rule are attached to
        // its product.
        Shop s = shop(0, 0);
        Product p = product(s, 1);
        bought(s, p);
        bought(s, p);
        ProductServiceTest.refresh(ht, p, true, "1", true, 1, 1);
        service.backUpPeopleProduct(s.getId());
        // Backup moves both purchase rows into the backup table and switches off the product's
        // refresh rule.
        await(() -> count("PeopleProductBackUp", "shopId", s.getId()) == 2 && count("PeopleProduct", "shopId", s.getId()) == 0);
        assertFalse(ht.get(ProductStoreRefresh.class, p.getId()).getOpen());
        service.rePeopleProduct(s.getId());
        // Restore moves both rows back and empties the backup table.
        await(() -> count("PeopleProductBackUp", "shopId", s.getId()) == 0 && count("PeopleProduct", "shopId", s.getId()) == 2);
    }

    @Test
    void clear() throws Exception {
        // gone has status 9, off status 0 and on status 1; dead is a status-9 product in the open
        // shop.
        Shop gone = shop(9, 0), off = shop(0, 0), on = shop(1, 0);
        Product dead = product(on, 9), live = product(on, 1);
        bought(gone, product(gone, 1));
        bought(off, product(off, 1));
        bought(on, dead);
        bought(on, live);
        service.clear();
        // clear deletes purchases of the status-9 shop and of the status-9 product, and moves the
        // off shop's purchase to the backup table.
        await(() -> count("PeopleProduct", "shopId", gone.getId()) + count("PeopleProduct", "productId", dead.getId()) == 0
                && count("PeopleProductBackUp", "shopId", off.getId()) == 1);
        assertEquals(0, count("PeopleProduct", "shopId", off.getId()));
        // The purchase of the live product in the open shop is kept.
        assertEquals(1, count("PeopleProduct", "productId", live.getId()));
    }
}
