/*
 * Handles the steps after an order is placed: pickup codes, order logs, shop staff messages and
 * stock sync. orderFinish is the main path: it recounts sales, refreshes each product, and for
 * orders whose status is not 8 creates a pickup record and messages shop staff. orderStore copies
 * stock from ProductStore to Product and publishes products whose stock is 0 to Kafka. All methods
 * share the HT data access and run in a transaction that rolls back on any Exception.
 */
package com.priratra.igc.service;

import cn.hutool.core.util.RandomUtil;

import com.priratra.igc.auth.model.LoginInfo;
import com.priratra.igc.entity.mall.Order;
import com.priratra.igc.entity.mall.OrderItem;
import com.priratra.igc.entity.mall.OrderLog;
import com.priratra.igc.entity.mall.OrderReceive;
import com.priratra.igc.entity.mall.ProductStore;
import com.priratra.igc.entity.mall.Shop;
import com.priratra.igc.util.MsnTool;
import com.priratra.igc.util.QuartUtil;
import com.xframe.core.ht.HT;
import com.xframe.core.ht.pojo.QP;

import java.security.SecureRandom;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Service;

@Service
@Transactional(rollbackOn = Exception.class)
public class OrderReceiveService {
    private static final Logger log = LoggerFactory.getLogger(OrderReceiveService.class);

    // pickup codes must not be predictable
    private static final SecureRandom CODE_RANDOM = new SecureRandom();

    @Autowired
    private HT ht;

    @Autowired
    private ShopService shopService;

    @Autowired
    private ProductService productService;

    @Autowired
    private KafkaTemplate kafkaTemplate;

    /**
     * Only orders with receiveType 2 get a pickup record; others pass through unchanged. The code
     * is saved in an OrderReceive with status 1 and copied to the order's receiveCode, so later
     * getCode checks see it as taken.
     */
    public void orderReceive(Order order) {

        if (2 == order.getReceiveType()) {
            OrderReceive orderReceive = new OrderReceive();
            orderReceive.setCode(getCode());
            orderReceive.setOrderId(order.getId());
            orderReceive.setStatus(1);
            ht.save(orderReceive);
            ht.execute("update Order set receiveCode = ?0 where id = ?1 ", orderReceive.getCode(), order.getId());
            ht.restart();
            // With an end pick time, the order id and time go to QuartUtil under the given names
            // and the SMS carries the code and deadline; a failure there is rethrown unchecked,
            // rolling back the transaction. Without one, orderCodeV2 gets only the order id and
            // phone.
            if (null != order.getEndPickTime()) {
              try {
                  QuartUtil.add(order.getId(), "orderPick", "OrderState", order.getEndPickTime());
              } catch (Exception e) {
                  throw new RuntimeException(e);
              }
                MsnTool.orderCodeEND(order.getId(), orderReceive.getCode(), order.getEndPickTime(), order.getPhone());
            }else{
                MsnTool.orderCodeV2(order.getId(), order.getPhone());
            }



        }





    }

    /**
     * Builds a 6-character code from the characters of RandomUtil.BASE_CHAR_NUMBER drawn with
     * SecureRandom, and recurses for a fresh draw while an OrderReceive with status 1 already
     * holds the same code; codes of records with any other status can be drawn again.
     */
    public String getCode() {
        StringBuilder builder = new StringBuilder(6);
        for (int i = 0; i < 6; i++) {
            builder.append(RandomUtil.BASE_CHAR_NUMBER.charAt(CODE_RANDOM.nextInt(RandomUtil.BASE_CHAR_NUMBER.length())));
        }
        String code = builder.toString();
        long count = ht.fetchCount("select count(id) from OrderReceive where code = ?0 and status = 1", code);
        if (count > 0) {
            return getCode();
        }

        return code;
    }



    /**
     * loginInfo may be null, in which case the log is saved without creator info.
     */
    public void saveLog(String orderId, String shopId, String locationId, String message, Date time, LoginInfo loginInfo) {
        OrderLog log = new OrderLog();
        log.setTime(time);
        log.setOrderId(orderId);
        log.setShopId(shopId);
        log.setLocationId(locationId);
        log.setMessage(message);
        if (null != loginInfo) {
            loginInfo.setCreateInfo(log);
        }
        ht.save(log);
    }

    /**
     * Nothing is sent unless the shop's sendMessage is true; the null check avoids unboxing a null
     * Boolean. Recipients are shop people with sendMessage set who are masters or, when the order
     * has a location, bound to that location.
     */
    public void orderNotify(Order order) {
        Shop shop = shopService.getById(order.getShopId());

        if (null != shop.getSendMessage() && shop.getSendMessage()) {
            QP qp = new QP("ShopPeople");
            qp.select("userId");
            qp.eq("shopId", order.getShopId());
            qp.eq("sendMessage", true);
            if(StringUtils.isNotBlank(order.getLocationId())){
                qp.custom(" ( master = ? or locationId = ? )", true, order.getLocationId());
            }else{
                qp.eq("master", true);
            }

            // Selecting only userId yields plain id strings; the size check skips the phone lookup
            // when no one qualifies.
            List<String> users = ht.search(qp);
            if (users.size() > 0) {
                List<String> phones = ht.findByHql("select phone from BaseUser where id in ?0 ", users);
                phones.forEach(s -> {
                    MsnTool.orderNotify(order.getId(), s);
                });
            }
        }
    }

    public void orderFinish(String orderId) {

        List<OrderItem> orderItems = productService.countSellNum(orderId);
        orderItems.forEach(orderItem -> {
            productService.refreshProduct(orderItem.getProductId());
        });
        Order order = ht.get(Order.class, orderId);
        // Orders with status 8 still get their sales counts and product refreshes, but no pickup
        // code or staff message.
        if (8 != order.getStatus()) {
            orderReceive(order);
            orderNotify(order);
        }
    }


    /**
     * Waits one second first; an interruption is swallowed and the method carries on. For each
     * item with a ProductStore row keyed by its product id, the product's store is overwritten
     * with that value and the product refreshed; a store of 0 also sends the ProductStore id to
     * the PRODUCT_STORE_REFRESH topic. Items without a row are skipped.
     */
    public void orderStore(final String orderId) {
        try {
            TimeUnit.SECONDS.sleep(1);
        } catch (Exception e) {

        }
        List<OrderItem> list = ht.findByHql("from OrderItem where orderId = ?0" , orderId);
        list.forEach(orderItem -> {
            ProductStore productStore = ht.get(ProductStore.class, orderItem.getProductId());
            if(null == productStore){
                return;
            }
            ht.execute("update Product set store = ?0 where id = ?1", productStore.getStore(), orderItem.getProductId());
            ht.restart();
            productService.refreshProduct(orderItem.getProductId());
            if (productStore.getStore() == 0) {
                kafkaTemplate.send("PRODUCT_STORE_REFRESH", productStore.getId());
            }
        });
        ht.restart();
    }
}
