/*
 * Manages mall products: it recomputes sales counts from orders, builds filtered and paged product
 * listings, saves and loads products as view objects, and tops up stock from a refresh plan. Each
 * listing page is cached in PRODUCT_PAGE_LIST under a key built from all its arguments, and each
 * single product view is cached in PRODUCT under its id. Saving or refreshing a product clears the
 * whole listing cache. refreshStore calls refreshProduct through the injected productService bean,
 * so the cache evictions declared on that method go through the Spring proxy.
 */
package com.priratra.igc.service;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.priratra.igc.cache.RulerCache;
import com.priratra.igc.entity.mall.OrderItem;
import com.priratra.igc.entity.mall.Product;
import com.priratra.igc.entity.mall.ProductStore;
import com.priratra.igc.entity.mall.ProductStoreLog;
import com.priratra.igc.entity.mall.ProductStoreRefresh;
import com.priratra.igc.entity.mall.ShopLocation;
import com.priratra.igc.entity.mall.Sponsor;
import com.priratra.igc.util.QuartUtil;
import com.priratra.igc.vos.ProductVo;
import com.xframe.core.ht.HT;
import com.xframe.core.ht.pojo.QP;
import com.xframe.core.model.PageData;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.LockMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.stereotype.Service;

@Service
@Transactional(rollbackOn = Exception.class)
public class ProductService {
	
	private static final Logger log = LoggerFactory.getLogger(ProductService.class);
	
	private static final String PRODUCT_PAGE_LIST = "PRODUCT_PAGE_LIST";
	
	private static final String PRODUCT = "PRODUCT";

	@Autowired
	private HT ht;

	@Autowired
	private RulerCache rulerCache;

	/**
	 * Reference to this service's own Spring bean, so that calls through it apply the caching
	 * annotations.
	 */
	@Autowired
	private ProductService productService;
	
	/**
	 * 重新统计订单中商品的销量
	 *
	 * @param orderId
	 * @return
	 */
	public List<OrderItem> countSellNum(String orderId) {
		try {
			// Pauses the thread for one second before reading the order; an interrupt is only
			// printed, and the method goes on.
			TimeUnit.SECONDS.sleep(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		List<OrderItem> orderItems = ht.findByHql("from OrderItem where orderId = ?0",orderId);
		// For each distinct product in the order, saleNum becomes the sum of item quantities over
		// all orders whose status is neither 0 nor 8. A product with no such items gets NULL,
		// because SQL SUM over no rows returns NULL.
		ht.executeBySql("update t_product p SET p.saleNum = ( SELECT sum(t.num) FROM t_order_item t LEFT JOIN t_order t1 ON t1.id = t.orderId WHERE t1.status <> 0 AND t1.status <> 8 and t.productId = p.id ) where p.id in (?0)",orderItems.stream().map(OrderItem::getProductId).collect(Collectors.toSet()));
		ht.restart();
		return orderItems;
	}

	/**
	 * 查询页面商品
	 * @param currentPage
	 * @param pageSize
	 * @param productName
	 * @param recommend
	 * @param pointSort
	 * @param timeSort
	 * @param remain
	 * @param categoryId
	 * @param shopId
	 * @param allPoint 全部是积分
	 * @param shopCategoryId
	 * @param plotId
	 * @return
	 */
	@Cacheable(value = PRODUCT_PAGE_LIST, unless = "#result.data.size() == 0 ", key = "#currentPage + '-' + #pageSize + '-' + #productName + '-' + #recommend + '-' + #pointSort + '-' + #timeSort + '-' + #remain + '-' + #categoryId + '-' + #shopId + '-' +#allPoint + '-' + #shopCategoryId+ '-' + #plotId")
	public PageData<Map<String,Object>> findProduceList(Integer currentPage, Integer pageSize, String productName, Boolean recommend, Integer pointSort, Integer timeSort, Boolean remain, String categoryId, String shopId, Boolean allPoint, String shopCategoryId, String plotId) {
		// Results are cached under all twelve arguments joined with '-'. A page whose data is
		// empty is never cached.
		QP qp = new QP("t_product");
		qp.select("id,productName,point,money,photo,saleNum,store,maxNum,categoryName,shopName,orginalMoney,shopCategoryName,unit");
		qp.eq("status",1);
		qp.eq("shopCategoryId",shopCategoryId);
		qp.like("productName",productName);
		qp.eq("categoryId",categoryId);
		qp.eq("shopId",shopId);
		// 商品的限定片区规则
		if (StrUtil.isBlank(plotId)) {
			qp.eq("isLimitPlot",false);
		} else {
			qp.custom(" ( isLimitPlot = ? or ( isLimitPlot = ? and FIND_IN_SET (?,plotId) ) )",false,true,plotId);
		}
		// "All points" means products with a money price of 0 that are not paid on site.
		if (null != allPoint && allPoint) {
			qp.eq("money",0);
			qp.eq("livePay",false);
		}
		if (null != remain && remain) {
			qp.greater("store",0);
		}
		// pointSort 1 sorts by point descending, 2 by oldest first, 3 by newest first, and any
		// other value by point ascending. With no pointSort, the shop's own sort index is used
		// when shopId is given, otherwise the global one, then point ascending.
		if (null != pointSort) {
			if (1 == pointSort) {
				qp.desc("point");
			} else if (2 == pointSort) {
				qp.asc("createTime");
			} else if (3 == pointSort) {
				qp.desc("createTime");
			} else {
				qp.asc("point");
			}
		} else {
			if (StringUtils.isNotBlank(shopId)) {
				qp.desc("shopSortIndex");
			} else {
				qp.desc("sortIndex");
			}
			qp.asc("point");
		}
		
		// id descending is always the last sort key, so rows with equal values keep a fixed order
		// across pages.
		qp.desc("id");
		
		return ht.searchBySql(currentPage,pageSize,qp);
	}
	
	/**
	 * A blank id inserts the product and any other id updates it. The returned view is cached
	 * under its id.
	 */
	@Caching(put = { 
			@CachePut(value = PRODUCT, unless="#result == null ",key = "#result.id") },
			evict = @CacheEvict(value = PRODUCT_PAGE_LIST, allEntries = true)
	)
	public ProductVo savProduct(Product t) {
		if (StringUtils.isBlank(t.getId())) {
			ht.save(t);
		} else {
			ht.update(t);
		}
		
		return setProductVo(t);
	}
	
	/**
	 * A missing product returns null, and that null is not cached.
	 */
	@Cacheable(value = PRODUCT, unless="#result == null ",key = "#id")
	public ProductVo findById(String id) {
		Product product = ht.get(Product.class,id);
		if (null == product) {
			return null;
		}
		
		return setProductVo(product);
	}
	
	/**
	 * The body only logs. The evictions run only when the method is called through the Spring
	 * proxy.
	 */
	@Caching(
			evict = {
					@CacheEvict(value = PRODUCT_PAGE_LIST, allEntries = true),
					@CacheEvict(value = PRODUCT, key = "#id")
			}
	)
	public void refreshProduct(String id) {
		log.info("清除缓存:{}", id);
	}
	
	@Caching(
			evict = {
					@CacheEvict(value = PRODUCT_PAGE_LIST, allEntries = true),
					@CacheEvict(value = PRODUCT, allEntries = true)
			}
	)
	public void refreshProductAll() {
	}
	
	/**
	 * Copies the product's fields, then adds the sponsor (only if sponsorId is set), the edit rule
	 * and the limited shop locations.
	 */
	public ProductVo setProductVo(Product product) {
		ProductVo vo = new ProductVo();
		BeanUtils.copyProperties(product,vo);
		//赞助商
		if (StringUtils.isNotBlank(product.getSponsorId())) {
			Sponsor sponsor = ht.get(Sponsor.class,product.getSponsorId());
			vo.setSponsor(sponsor);
		}
		//商品编辑规则
		vo.setRuler(rulerCache.getRulerByProductId(product.getId()));
		//限定片区
		List<String> locationIds = ht.findByHql("select locationId from ProductLocation where productId = ?0 ",product.getId());
		// A product with no ProductLocation rows is treated as unlimited and gets an empty
		// location list.
		if (locationIds.size() == 0) {
			vo.setLimitLocation(false);
			vo.setShopLocations(Collections.EMPTY_LIST);
		} else {
			vo.setLimitLocation(true);
			List<ShopLocation> shopLocations = ht.findByHql("from ShopLocation where id in ?0 ",locationIds);
			vo.setShopLocations(shopLocations);
		}
		return vo;
	}
	
	public void refreshStore(String productId, String refreshType) {
		try {
			TimeUnit.SECONDS.sleep(1);
		} catch (Exception e) {
		
		}
		// The plan is skipped when it is missing, switched off, already used up, or does not cover
		// this refreshType.
		ProductStoreRefresh refresh = ht.get(ProductStoreRefresh.class,productId);
		if (null == refresh) {
			return;
		}
		if (!refresh.getOpen()) {
			return;
		}
		if (refresh.getRemainNum() == 0) {
			ht.restart();
			return;
		}
		// The match is a substring test; for example, a configured type "A,B" accepts refreshType
		// "B".
		if (StringUtils.isBlank(refresh.getRefreshType()) || !refresh.getRefreshType().contains(refreshType)) {
			ht.restart();
			return;
		}
		//获取商品信息
		ProductVo product = findById(productId);
		ProductStoreLog storeLog = new ProductStoreLog();
		storeLog.setProductId(productId);
		storeLog.setShopId(product.getShopId());
			//上架的才刷新
		if (1 != product.getStatus()) {
			storeLog.setStore(0);
			storeLog.setCurrentStore(product.getStore());
			storeLog.setRemark("商品未上架，库存未刷新,当前库存：" + product.getStore());
			ht.save(storeLog);
			ht.restart();
			return;
		}
		// Locks the stock row with NOWAIT, so the read fails at once if another transaction holds
		// the row.
		ProductStore productStore = ht.get(ProductStore.class,productId, LockMode.UPGRADE_NOWAIT);
		int add = 0;
		// Additive mode adds num. Otherwise the stock is filled up to num; for example, num 50
		// with stock 30 gives add 20.
		if (refresh.getAddType()) {
			//累加
			add = refresh.getNum();
		} else {
			add = refresh.getNum() - productStore.getStore();
		}
		// 如果是负数不更新
		if (add <= 0) {
			ht.restart();
			return;
		}
		// Caps the addition at the remaining quota; for example, add 20 with 15 remaining becomes
		// 15, and the quota drops to 0.
		if (add >= refresh.getRemainNum()) {
			// 全部加完
			add = refresh.getRemainNum();
		}
		productStore.setStore(productStore.getStore() + add);
		ht.update(productStore);
		refresh.setRemainNum(refresh.getRemainNum() - add);
		ht.update(refresh);
		// Copies the new stock onto the Product row so the listing query sees it.
		ht.execute("update Product set store = ?0  where id = ?1 " , productStore.getStore(),productId);
		storeLog.setStore(add);
		storeLog.setCurrentStore(productStore.getStore());
		storeLog.setRemark("系统自动刷新" + product.getProductName() + "库存任务,刷新方式:"+ (refresh.getAddType() ? "直接累加" : "差额补足") + "，变更数量：" + add+ ",当前库存：" + productStore.getStore() + ",剩余更新库存:"+ refresh.getRemainNum());
		ht.save(storeLog);
		ht.restart();
		productService.refreshProduct(productId);
		//当前商品库存刷新完成
		if (refresh.getRemainNum() == 0) {
			try {
				QuartUtil.remove(productId,"PRODUCTSTORE");
			} catch (Exception e) {
				log.info("当前定时任务移除失败：{}",JSON.toJSONString(refresh));
			}
		}
	}
	
}
