package com.priratra.igc.mall;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.http.HttpRequest;
import com.priratra.igc.auth.entity.BaseUser;
import com.priratra.igc.auth.model.LoginInfo;
import com.priratra.igc.entity.mall.*;
import com.priratra.igc.entity.merchant.MerchantManage;
import com.priratra.igc.entity.merchant.MerchantPeople;
import com.priratra.igc.entity.sys.User;
import com.xframe.core.ht.HT;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.*;

import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;

/** Test data for the points mall: each call saves fresh rows with unique values. */
public final class MallFixtures {

    /**
     * Ten random characters used as a suffix, so names, phones and codes differ between calls and
     * between tests sharing one database.
     */
    public static String uid() {
        return RandomUtil.randomString(10);
    }

    /** a user (t_sys_user + t_user) with points and mini-app openIds */
    public static User user(HT ht, long gold) {
        BaseUser b = new BaseUser();
        b.setUserName("u" + uid());
        // "139" plus 8 random digits gives an 11-digit phone; a clash is unlikely but not ruled
        // out.
        b.setPhone("139" + RandomUtil.randomNumbers(8));
        ht.save(b);
        User u = new User();
        // The t_user row takes the id of its t_sys_user row, so the BaseUser must be saved first
        // to have an id.
        u.setId(b.getId());
        u.setGold(gold);
        u.setOpenId("o" + uid());
        u.setMoveOpenId("m" + uid());
        ht.save(u);
        // login() reads userName and phone through this link, so pass it users built here.
        u.setBaseUser(b);
        return u;
    }

    public static LoginInfo login(User u, String shopId, String... roles) {
        LoginInfo l = new LoginInfo();
        l.setId(u.getId());
        l.setUserName(u.getBaseUser().getUserName());
        l.setPhone(u.getBaseUser().getPhone());
        l.setShopId(shopId);
        // Set.of throws on a repeated or null role; no roles gives an empty set.
        l.setRoles(Set.of(roles));
        return l;
    }

    /** an open shop (status 1) */
    public static Shop shop(HT ht) {
        Shop s = new Shop();
        s.setShopName("shop" + uid());
        s.setPhone("138" + RandomUtil.randomNumbers(8));
        s.setStatus(1);
        ht.save(s);
        return s;
    }

    public static ShopLocation location(HT ht, Shop s) {
        ShopLocation l = new ShopLocation();
        l.setShopId(s.getId());
        l.setLocationName("loc" + uid());
        l.setStatus(1);
        ht.save(l);
        return l;
    }

    /** a product of the shop with its row in t_product_store; status 1 is on sale */
    public static Product product(HT ht, Shop s, int point, BigDecimal money, int store, int status) {
        Product p = new Product();
        p.setProductName("p" + uid());
        p.setPoint(point);
        p.setMoney(money);
        p.setStore(store);
        p.setShopId(s.getId());
        p.setShopName(s.getShopName());
        p.setStatus(status);
        p.setIsLimitPlot(false);
        p.setLivePay(false);
        ht.save(p);
        ProductStore ps = new ProductStore();
        // The store row shares the product's id and starts with the same count; tests read stock
        // from this row.
        ps.setId(p.getId());
        ps.setStore(store);
        ht.save(ps);
        return p;
    }

    /** an active sale rule bound to the products: fanwei 1 shop, 2 product, 3 rule; time 1 day, 2 week, 3 month, 4 ever */
    public static Ruler ruler(HT ht, Shop s, int fanwei, int time, int num, Product... ps) {
        Ruler r = new Ruler();
        r.setName("r" + uid());
        r.setFanwei(fanwei);
        r.setTime(time);
        r.setNum(num);
        r.setShopId(s.getId());
        r.setShopName(s.getShopName());
        r.setStatus(1);
        ht.save(r);
        // With no products the rule is saved unbound, which timeWindows relies on.
        for (Product p : ps) {
            RulerProduct rp = new RulerProduct();
            rp.setRulerId(r.getId());
            rp.setProductId(p.getId());
            rp.setUpTime(new Date());
            ht.save(rp);
        }
        return r;
    }

    /** the shop's WeChat Pay merchant, its key also told to the WeChat Pay stand-in */
    public static ShopWxPayConfig payConfig(HT ht, String shopId) {
        ShopWxPayConfig c = new ShopWxPayConfig();
        c.setShopId(shopId);
        c.setMchId("19" + RandomUtil.randomNumbers(8));
        c.setMchKey(RandomUtil.randomString(32));
        ht.save(c);
        // Registers the same id and key with the local pay endpoint, so both sides use the key
        // saved here.
        payKey(c.getMchId(), c.getMchKey());
        return c;
    }

    public static void payKey(String mchId, String key) {
        // Values go into the query unencoded; the digits and random letters made above need no
        // encoding.
        stub("/stub/pay/key?mch_id=" + mchId + "&key=" + key);
    }

    public static void paid(String outTradeNo) {
        stub("/stub/pay/paid?out_trade_no=" + outTradeNo);
    }

    public static String stub(String pathAndQuery) {
        // Only the body is returned; the HTTP status is not checked.
        return HttpRequest.post("http://127.0.0.1" + pathAndQuery).execute().body();
    }

    /** a merchant with points and the user as one of its people (master 1 or 0) */
    public static MerchantManage merchant(HT ht, User u, int master, long gold) {
        MerchantManage m = new MerchantManage();
        m.setMerchantName("m" + uid());
        m.setAddress("addr" + uid());
        m.setGold(gold);
        m.setStatus(1);
        ht.save(m);
        MerchantPeople mp = new MerchantPeople();
        mp.setMerchantId(m.getId());
        mp.setUserId(u.getId());
        mp.setMaster(master);
        ht.save(mp);
        return m;
    }

    /** a reader of the Kafka topic from its current end */
    public static KafkaConsumer<String, String> listen(String topic) {
        Properties p = new Properties();
        p.put("bootstrap.servers", "127.0.0.1:9092");
        p.put("key.deserializer", StringDeserializer.class.getName());
        p.put("value.deserializer", StringDeserializer.class.getName());
        KafkaConsumer<String, String> c = new KafkaConsumer<>(p);
        // Only partition 0 is read, so messages on any other partition of the topic are never
        // seen.
        List<TopicPartition> tp = List.of(new TopicPartition(topic, 0));
        c.assign(tp);
        c.seekToEnd(tp);
        // seekToEnd is lazy; position() resolves it now, so messages sent before this call are
        // skipped and later ones are read.
        c.position(tp.get(0));
        return c;
    }

    /** the values sent since listen, waiting up to 10 s for the expected one; closes the reader */
    public static List<String> received(KafkaConsumer<String, String> c, String expected) {
        List<String> got = new ArrayList<>();
        // 10 000 ms deadline; a poll started just before it can run up to 500 ms past it.
        long end = System.currentTimeMillis() + 10000;
        // Stops as soon as the expected value arrives; on timeout it returns whatever came,
        // possibly nothing.
        while (!got.contains(expected) && System.currentTimeMillis() < end)
            c.poll(Duration.ofMillis(500)).forEach(r -> got.add(r.value()));
        c.close();
        return got;
    }
}
