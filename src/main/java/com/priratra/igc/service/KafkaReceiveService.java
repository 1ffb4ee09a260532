/*
 * Listens on four Kafka topics and hands each message's String value, unchanged, to the order,
 * statistics or lottery service. No group id is set here, so the group comes from the consumer
 * configuration. The methods do no work of their own, and any exception from a called service
 * propagates to the listener container.
 */
package com.priratra.igc.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Service;

/**
 * 消费本程序发出的 Kafka 消息
 */
@Service
public class KafkaReceiveService {

    @Autowired
    private OrderReceiveService orderReceiveService;

    @Autowired
    private StatisticsService statisticsService;

    @Autowired
    private LotteryService lotteryService;

    /**
     * 订单支付完成：销量、取货码、通知
     */
    @KafkaListener(topics = "ORDER_FINISH")
    public void orderFinish(String orderId) {
        // The message value is used directly as the order id, so a producer must send the bare id
        // as the value.
        orderReceiveService.orderFinish(orderId);
    }

    /**
     * 订单取消：同步商品库存
     */
    @KafkaListener(topics = "ORDER_PRODUCT_STORE")
    public void orderStore(String orderId) {
        orderReceiveService.orderStore(orderId);
    }

    /**
     * 投放记录上传
     */
    @KafkaListener(topics = "DATA_UP")
    public void upData(String value) {
        // The whole message text is passed on unparsed; statisticsService decides its format.
        statisticsService.upData(value);
    }

    /**
     * 满员开奖
     */
    @KafkaListener(topics = "LOTTERY")
    public void prizeQueue(String id) {
        lotteryService.prizeQueue(id);
    }
}
