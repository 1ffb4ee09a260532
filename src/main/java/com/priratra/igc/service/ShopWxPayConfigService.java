/*
 * Loads per-shop WeChat Pay merchant settings through HT, caches them with Spring's cache
 * abstraction, and turns them into WxPayConfig and WxPayService objects. Lookups by id, by shop
 * and for a shop's list are cached. save writes the record, then evicts the list, the id and
 * shopId entries and the derived pay config for that shop. findPayConfig joins the configured
 * mini-app appId with the shop's merchant id and key. checkAppId probes WeChat Pay with candidate
 * credentials by querying an order.
 */
package com.priratra.igc.service;

import cn.hutool.core.util.StrUtil;

import com.priratra.igc.entity.mall.ShopWxPayConfig;
import com.github.binarywang.wxpay.bean.request.WxPayOrderQueryRequest;
import com.github.binarywang.wxpay.bean.result.WxPayOrderQueryResult;
import com.github.binarywang.wxpay.config.WxPayConfig;
import com.github.binarywang.wxpay.exception.WxPayException;
import com.github.binarywang.wxpay.service.WxPayService;
import com.github.binarywang.wxpay.service.impl.WxPayServiceImpl;
import com.xframe.core.ht.HT;
import com.xframe.core.ht.pojo.QP;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.stereotype.Service;

@Service
@CacheConfig(cacheNames = "ShopWxPayConfig")
public class ShopWxPayConfigService {

    private static final Logger log = LoggerFactory.getLogger(ShopWxPayConfigService.class);
    private final static String listKey = "ShopWxPayConfigList";

    public final static String REDIS_PAY_CONFIG = "WX_PAY_CONFIG";
    private final static String REDIS_PAY_SERVICE = "REDIS_PAY_SERVICE";

    private final static ConcurrentHashMap<String, WxPayService> wxPayServiceConcurrentHashMap = new ConcurrentHashMap<>();

    @Autowired
    private HT ht;
    @Value("${wx.miniapp.appid}")
    private String appId;

    /**
     * Self-reference through the Spring proxy, so that the getByShopId call inside findPayConfig
     * goes through cache interception; a plain this call would bypass it.
     */
    @Autowired
    private ShopWxPayConfigService shopWxPayConfigService;


    /**
     * The key is the shopId turned into a string, so shop 42 is stored under "42"; null results
     * are not stored.
     */
    @Cacheable(value = listKey,key = "'' + #domain.shopId",unless = "#result == null")
    public List<ShopWxPayConfig> find(ShopWxPayConfig domain) {
        QP qp = new  QP("ShopWxPayConfig o")
                .like("o.shopId", domain.getShopId())
                .desc("o.id");
        return ht.search(qp);
    }

    @Cacheable(key="#id", unless = "#result == null")
    public ShopWxPayConfig getById(String id) {
        return ht.get(ShopWxPayConfig.class, id);
    }
    /**
     * Stored in the same ShopWxPayConfig cache as getById, keyed by the raw shopId.
     */
    @Cacheable(key="#shopId", unless = "#result == null")
    public ShopWxPayConfig getByShopId(String shopId) {
        return ht.findOne("from ShopWxPayConfig where shopId = ?0", shopId);
    }

    /**
     * Evictions run after the method returns, so they use the returned entity's id and shopId; if
     * save throws, nothing is evicted and the transaction rolls back.
     */
    @Caching(evict = {
            @CacheEvict(value = listKey, allEntries = true),
            @CacheEvict(key="#result.id"),
            @CacheEvict(key="#result.shopId"),
            @CacheEvict(value = REDIS_PAY_CONFIG,key = "#result.shopId"),
            @CacheEvict(value = REDIS_PAY_SERVICE,key = "#result.shopId"),
    })
    @Transactional(rollbackOn = Exception.class)
    public ShopWxPayConfig save(ShopWxPayConfig t) {
        // A null, empty or whitespace-only id marks a new record to insert; otherwise the existing
        // row is updated.
        if (StrUtil.isBlank(t.getId())) {
            ht.save(t);
        } else {
            ht.update(t);
        }
        return t;
    }

    /**
     * 获取WxPayConfig 单独查询，防止自调用时不进行缓存
     */
    @Cacheable(value = REDIS_PAY_CONFIG, key = "#shopId", unless = "#result == null")
    public WxPayConfig findPayConfig(String shopId) throws WxPayException {
        WxPayConfig payConfig = new WxPayConfig();
        ShopWxPayConfig shopWxPayConfig = shopWxPayConfigService.getByShopId(shopId);
        // Throwing instead of returning also keeps the cache empty for this shop, so a
        // configuration added later is picked up.
        if (null == shopWxPayConfig) {
            throw new WxPayException("店铺未配置微信支付");
        }
        payConfig.setAppId(appId);
        payConfig.setMchId(shopWxPayConfig.getMchId());
        payConfig.setMchKey(shopWxPayConfig.getMchKey());
        return payConfig;
    }

    public WxPayService findWxPayService(String shopId) throws WxPayException {
        // A new service is built on every call from the shop's pay config.
        return createWxPayService(findPayConfig(shopId));
    }

    private WxPayService createWxPayService(WxPayConfig payConfig){
        WxPayService  service = new WxPayServiceImpl();
        service.setConfig(payConfig);
        return service;
    }

    /**
     * Only the mini-app appId is set; callers such as checkAppId add the merchant id and key
     * themselves.
     */
    public WxPayConfig getConfig() {
        WxPayConfig payConfig = new WxPayConfig();
        payConfig.setAppId(appId);
        return payConfig;
    }

    /**
     * 校验商户号 是不是通的
     */
    public boolean checkAppId(ShopWxPayConfig payConfig){
        try {
            WxPayService wxPayService = new WxPayServiceImpl();
            //先设置好 微信参数
            WxPayConfig config = getConfig();
            config.setMchId(payConfig.getMchId());
            config.setMchKey(payConfig.getMchKey());
            wxPayService.setConfig(config);
            WxPayOrderQueryRequest request = new WxPayOrderQueryRequest();
            request.setOutTradeNo("1111111111111111111111111"); //模拟一个不存在的订单
            WxPayOrderQueryResult result = wxPayService.queryOrder(request);
            // A successful query also means the credentials are valid.
            log.info(result.toString());
            return true;
        } catch (WxPayException w) {
            log.info(w.toString());
            //校验没通过
            return "订单不存在".equals(w.getErrCodeDes());
        }
    }
}
