/*
 * Serves shop data: cached reads and writes of shops and shop locations, a listing of a shop's
 * people, a sales report, and upkeep of per-person product records. transferShop copies a shop
 * that ht does not hold yet: it reads the shop's rows with sqlUtil, and shopSql turns each row
 * into a named-parameter INSERT that saveInfo runs through ht. People are matched to existing
 * users by phone, and their role ids are remapped by updateRole. shopSaleExcel groups products and
 * orders by shop into ShopVo rows with subtotals and hands them to ExcelService. clear,
 * backUpPeopleProduct and rePeopleProduct move PeopleProduct records into and out of a backup
 * table.
 */
package com.priratra.igc.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Pair;
import cn.hutool.core.util.StrUtil;
import cn.hutool.db.Entity;

import com.priratra.igc.auth.entity.BaseUser;
import com.priratra.igc.entity.mall.Order;
import com.priratra.igc.entity.mall.PeopleProduct;
import com.priratra.igc.entity.mall.PeopleProductBackUp;
import com.priratra.igc.entity.mall.Product;
import com.priratra.igc.entity.mall.ProductStoreRefresh;
import com.priratra.igc.entity.mall.Shop;
import com.priratra.igc.entity.mall.ShopLocation;
import com.priratra.igc.util.QuartUtil;
import com.priratra.igc.util.SqlUtil;
import com.priratra.igc.vos.shopExcelVo.ProdctSaleVo;
import com.priratra.igc.vos.shopExcelVo.ShopVo;
import com.xframe.core.ht.HT;
import com.xframe.core.ht.pojo.QP;
import com.xframe.core.model.PageData;
import com.xframe.core.utils.DateUtils;
import com.xframe.core.vriables.DateStyle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Every public method runs in a transaction that rolls back on any Exception, checked or
 * unchecked, because rollbackOn is Exception.class.
 */
@Service
@Transactional(rollbackOn = Exception.class)
public class ShopService {

    private static final Logger log = LoggerFactory.getLogger(ShopService.class);

    /**
     * Cache names used by the annotations below: SHOP_LOCATION is written by findShopLocation and
     * evicted by saveShopLocatioon, and SHOP_LOCATION_LIST is keyed by shop id.
     */
    private static final String shopCache ="shop";

    private static final String SHOP_LIST = "SHOP_LIST";

    private static final String SHOP_LOCATION = "SHOP_LOCATION";

    private static final String SHOP_LOCATION_LIST = "SHOP_LOCATION_LIST";

    /**
     * Target of all writes; transferShop reads its source rows through sqlUtil instead.
     */
    @Autowired
    private HT ht;

    @Autowired
    private SqlUtil sqlUtil;

    @Autowired
    private ProductService productService;

    @Autowired
    private ExcelService excelService;

    /**
     * Pages are cached under a "page-size" key, so page 2 of size 10 is stored as "2-10". Empty
     * pages are not stored. Only shops with status 1 are listed, with the highest sortIndex first
     * and the newest shop first on ties.
     */
    @Cacheable(value = SHOP_LIST,unless="#result.data.size() == 0 ",key = "#currentPage + '-' + #pageSize ")
    public PageData<Shop> findShopList(Integer currentPage, Integer pageSize) {
        QP qp = new QP(Shop.class.getSimpleName());
        qp.eq("status",1);
        qp.desc("sortIndex");
        qp.desc("createTime");
        return ht.search(currentPage,pageSize,qp);
    }

    /**
     * A null result is not cached, so an unknown id is looked up again on every call. saveShop
     * evicts the entry.
     */
    @Cacheable(key = "#id",unless="#result == null ",cacheNames = shopCache)
    public Shop getById(String id){
        return ht.get(Shop.class,id);
    }

    /**
     * After the call, the cache entry keyed by the returned shop's id and every cached page are
     * dropped. A null or whitespace-only id means insert; any other id means update.
     */
    @Caching(evict = {
            @CacheEvict(cacheNames = shopCache,key = "#result.id"),
            @CacheEvict(value = SHOP_LIST,allEntries = true)
    })
    public Shop saveShop(Shop shop) {
        if(StrUtil.isBlank(shop.getId())){
            ht.save(shop);
        }else {
            ht.update(shop);
        }
        return shop;
    }

    /**
     * Only a null result is skipped, so an empty list is cached as well. Only active locations are
     * listed, oldest first. saveShopLocatioon evicts the entry for the location's shopId.
     */
    @Cacheable(key = "#shopId",unless="#result == null ",cacheNames = SHOP_LOCATION_LIST)
    public List<ShopLocation> findAllShopLocation(String shopId) {
        QP qp = new QP("ShopLocation");
        qp.eq("shopId",shopId);
        qp.eq("status",1);
        qp.asc("createTime");
        return ht.search(qp);
    }

    /**
     * 修改门店 并且刷新关联商品
     * @param t
     * @return
     */
    @Caching(evict = {
            @CacheEvict(value = SHOP_LOCATION,key = "#result.id"),
            @CacheEvict(cacheNames = SHOP_LOCATION_LIST,key = "#p0.shopId")
    })
    public ShopLocation saveShopLocatioon(ShopLocation t) {
        // An existing location is updated and then every product linked to it through
        // ProductLocation is refreshed. A new location is only saved, because no product is linked
        // to it yet.
        if(StrUtil.isNotBlank(t.getId())){
            ht.update(t);
            List<String> productIds = ht.findByHql("select productId from ProductLocation where locationId = ?0 ",t.getId());
            if(productIds.size() > 0){
                productIds.forEach(productId -> productService.refreshProduct(productId));
            }
        }else {
            ht.save(t);
        }
        return t;
    }

    /**
     * CachePut runs the query on every call and overwrites the entry, so this method never serves
     * from the cache; it only keeps SHOP_LOCATION current for other readers.
     */
    @CachePut(value = SHOP_LOCATION,unless="#result == null ",key = "#id")
    public ShopLocation findShopLocation(String id){
        return ht.get(ShopLocation.class,id);
    }

    public List<Map<String,Object>> findShopPeople(String shopId){
        // Native SQL with left joins: a person row is still returned when its shop, location or
        // user row is missing, with the joined names left null. Masters sort first, then people in
        // order of creation.
        QP qp =new QP("t_shop_people p left join t_shop s on s.id = p.shopId left join t_shop_location l on l.id = p.locationId left join t_sys_user u on u.id = p.userId");
        qp.select("p.userId,p.shopId,p.locationId,p.master,s.shopName,p.sendMessage,l.locationName,u.userName");
        qp.eq("p.shopId",shopId);
        qp.desc("p.master");
        qp.asc("p.createTime");
        return ht.searchBySql(qp);
    }



    /**
     *  转移门店
     */

    public void transferShop(String shopId) {
        // If ht already holds the shop, nothing is copied, so repeating the call for a shop
        // already transferred does nothing.
        Shop s = ht.get(Shop.class,shopId);
        if(null != s){
            return;
        }
        List<Entity> list = sqlUtil.sql("select * from t_shop where id = ? ",shopId);
        if(list.size()== 0){
            return;
        }
        Entity shop = list.get(0);
        // Calls the Entity overload, which carries no cache annotations, so no shop caches are
        // evicted. ht.restart runs only after every insert step has finished.
        saveShop(shop);
        saveShopInfo(shopId);
        saveProduct(shopId);
        savePeople(shopId);
        ht.restart();
    }

    public void saveShop(Entity shop){
        Pair<String, Map<String, Object>> sql = shopSql(shop,"t_shop");
        saveInfo(sql);
    }

    public void saveShopInfo(String shopId){
        // Builds the INSERTs for rules, locations, pay config and categories before running any of
        // them, and runs them in that order. Only categories with status 1 are copied.
        List<Entity> list = sqlUtil.sql("select * from t_ruler where shopId = ? ",shopId);
        List<Pair<String, Map<String, Object>>> sqls = shopSql(list,"t_ruler");
        list = sqlUtil.sql("select * from t_shop_location where shopId = ? ",shopId);
        sqls.addAll(shopSql(list,"t_shop_location"));
        list = sqlUtil.sql("select * from t_shop_wx_pay_config where shopId = ? ",shopId);
        sqls.addAll(shopSql(list,"t_shop_wx_pay_config"));
        list = sqlUtil.sql("select * from t_category where shopId = ? and status = 1",shopId);
        sqls.addAll(shopSql(list,"t_category"));
        saveInfo(sqls);
    }

    public void saveProduct(String shopId){
        // Products with status 9 are skipped. Each copied product starts with zero sales, status 0
        // and fresh false, and its INSERT is followed by the INSERTs for its rule-product and
        // product-location rows.
        List<Entity> list = sqlUtil.sql("select * from t_product where shopId = ? and status <> 9",shopId);
        List<Pair<String, Map<String, Object>>> sqls = new ArrayList<>();
        list.forEach(map ->{
            String productId = map.get("id").toString();
            map.set("saleNum",0);
            map.set("status",0);
            map.set("fresh",false);
            Pair<String, Map<String, Object>> sql = shopSql(map,"t_product");
            sqls.add(sql);
            List<Entity> rulerProducts = sqlUtil.sql("select * from t_ruler_product where productId = ? ",productId);
            sqls.addAll(shopSql(rulerProducts,"t_ruler_product"));
            List<Entity> location = sqlUtil.sql("select * from t_product_location where productId = ?",productId);
            sqls.addAll(shopSql(location,"t_product_location"));
        });
        saveInfo(sqls);
    }

    public void savePeople(String shopId){
        List<Entity> list = sqlUtil.sql("select * from t_shop_people where shopId = ? ",shopId);
        List<Pair<String, Map<String, Object>>> sqls = new ArrayList<>();
        list.forEach(map -> {
            String userId = map.get("userId").toString();
            List<Entity> people = sqlUtil.sql("select * from t_sys_user where id = ? ",userId);
            // Expects the source to hold a t_sys_user row for every shop person; get(0) throws on
            // an empty result and rolls the transaction back.
            Entity sysUser = people.get(0);
            // A user is matched to an existing target user by phone only. With no match, the
            // source user, its t_user row and its roles are inserted under the source id.
            BaseUser baseUser = ht.findOne("from BaseUser where phone = ?0 ",sysUser.getStr("phone"));
            if(null == baseUser){
                sqls.add(shopSql(sysUser,"t_sys_user"));
                sqls.addAll(findSavePeople(userId));
            }else {
                //已有用户：同步密码并更新角色
                sqls.add(new Pair<>("update t_sys_user set password = :password where id = :id ", Entity.create().set("password", sysUser.getStr("password")).set("id", baseUser.getId())));
                // Repoints the copied shop-people row at the existing user, so the INSERT added
                // below links the shop to that user rather than to the source id.
                map.set("userId",baseUser.getId());
                sqls.addAll(findUpdatePeople(userId,baseUser.getId()));
            }
            sqls.add(shopSql(map,"t_shop_people"));
        });
        saveInfo(sqls);
    }

    /**
     * Returns INSERTs that give newUserId the roles oldUserId holds in the source, after remapping
     * them through updateRole.
     */
    public  List<Pair<String, Map<String, Object>>> findUpdatePeople(String oldUserId,String newUserId){
        List<Pair<String, Map<String, Object>>> sqls = new ArrayList<>();
        List<Entity> userRoles = sqlUtil.sql("select * from t_sys_user_role where userId = ? ",oldUserId);
        // Role ids newUserId already holds in the target, read once before the loop starts.
        List<Map<String, Object>> orginRoleIds =ht.findBySql("select * from t_sys_user_role where userId = ?0 ",newUserId);
        List<String> roleIds = orginRoleIds.stream().map(map -> map.get("roleId").toString()).collect(Collectors.toList());
        userRoles.forEach(p -> {
            updateRole(p);
            p.set("userId",newUserId);
            // Skips a role the target user already has, so no duplicate user-role row is inserted.
            // For example, if the source role maps to 11e3e1841d021000 and the target user already
            // holds it, no INSERT is added.
            if(!roleIds.contains(p.getStr("roleId"))){
                sqls.add(shopSql(p,"t_sys_user_role"));
            }
        });
        return sqls;
    }

    public List<Pair<String, Map<String, Object>>> findSavePeople(String userId){
        List<Pair<String, Map<String, Object>>> sqls = new ArrayList<>();
        List<Entity> people = sqlUtil.sql("select * from t_user where id = ? ",userId);
        Entity user = people.get(0);
        // The copied user starts with no plot fields and zero gold and lockGold; every other
        // column is kept from the source.
        user.set("plotUnitId",null);
        user.set("plotAddress",null);
        user.set("plotId",null);
        user.set("gold",0);
        user.set("lockGold",0);
        sqls.add(shopSql(user,"t_user"));
        people = sqlUtil.sql("select * from t_sys_user_role where userId = ? ",userId);
        people.forEach(p -> updateRole(p));
        sqls.addAll(shopSql(people,"t_sys_user_role"));
        return sqls;
    }

    /**
     * Rewrites the entity's roleId in place. Two listed ids are swapped for new ones; the first
     * branch keeps its id unchanged, and any unlisted id also passes through unchanged.
     */
    public void updateRole(Entity p) {
        String roleId = p.getStr("roleId");
        if("1162b2fce3821000".equals(roleId)){
            //店长
            roleId = "1162b2fce3821000";
        }else if("11bf7d60b6821000".equals(roleId)){ //店员改成授权员
            roleId = "11e3e1841d021000";
        }else if("11ccab3842821000".equals(roleId)){
            //管理员
            roleId = "11e3e196c3c22000";
        }
        p.set("roleId",roleId);
    }

    /**
     * One statement per entity, in list order. An empty list gives an empty mutable list, so
     * callers can still addAll onto it.
     */
    public List<Pair<String, Map<String, Object>>> shopSql(List<Entity> list,String tableName){
        List<Pair<String, Map<String, Object>>> sqls =new ArrayList<>();
        list.forEach(map -> {
            sqls.add(shopSql(map,tableName));
        });
        return sqls;
    }



    /**
     * Columns and named parameters come from the same pass over the map, so they always line up,
     * and the map itself is returned as the parameter values. For example, a map {id, name} for
     * t_shop gives "INSERT INTO t_shop (id,name)  values  (:id,:name) ;". Keys are used as column
     * names verbatim.
     */
    public Pair<String, Map<String, Object>> shopSql(Map<String,Object> map,String tableName){
        StringBuilder sb = new StringBuilder();
        StringJoiner key = new StringJoiner(",", " (", ") ");
        StringJoiner value = new StringJoiner(",", " (", ") ");
        for (Map.Entry<String, Object> stringObjectEntry : map.entrySet()) {
            String k = stringObjectEntry.getKey();
            key.add(k);
            value.add(":" + k);
        }
        sb.append("INSERT INTO ").append(tableName).append(key.toString()).append(" values ").append(value.toString()).append(";");
        String sql = sb.toString();
        return new Pair<>(sql, map);
    }

    /**
     * Runs the statements one by one in list order, inside the surrounding transaction.
     */
    public void saveInfo(List<Pair<String, Map<String, Object>>> sqls){
        sqls.forEach(sql -> this.saveInfo(sql));
    }

    public void saveInfo(Pair<String, Map<String, Object>> sql){
        // Logs only the SQL text, not the bound values.
        log.info(sql.getKey());
        ht.executeBySql(sql.getKey(), sql.getValue());
    }

    /**
     * Builds per-shop sales rows for active shops and passes them, with the visit counts and a
     * date-range label, to ExcelService.
     */
    public String shopSaleExcel(String startTime, String endTime,Long visit,Long mallVisit) {
        List<Shop> list = ht.findByHql("from Shop where status = 1 order by sortIndex asc");
        List<Product> products = ht.findByHql("from Product where  status <> 9 ");
        Date start = DateUtils.StringToDate(startTime, DateStyle.YYYY_MM_DD);
        Date end = DateUtils.StringToDate(endTime, DateStyle.YYYY_MM_DD);
        // Half-open range: orders from the start day inclusive up to the end day exclusive, with
        // status 1, 2 or 3 only.
        List<Order> orders = ht.findByHql("from Order where orderTime >= ?0 and orderTime < ?1 and status in ?2",start,end,Arrays.asList(1,2,3));
        List<ShopVo> shopVos = new ArrayList<>();
        // Shops whose names match these two patterns are kept out of the ordinary list and the
        // merchant subtotal, and get their own subtotal rows.
        ShopVo haitang = null;
        ShopVo zhineng = null;

        // Running merchant subtotal over every ordinary shop; it also seeds the grand total.
        ProdctSaleVo prodctSaleVo = new ProdctSaleVo();
        prodctSaleVo.setName("商家小计");
        prodctSaleVo.setStore(0);
        prodctSaleVo.setTotalSale(0);
        prodctSaleVo.setTotalStore(0);
        prodctSaleVo.setSale(0);
        prodctSaleVo.setPoint(0);
        prodctSaleVo.setMoney(BigDecimal.ZERO);
        for (Shop shop : list) {
            ShopVo shopVo = new ShopVo();
            shopVo.setId(shop.getId());
            shopVo.setShopName(shop.getShopName());
            List<Product> shopProduct = products.stream().filter(product -> product.getShopId().equals(shopVo.getId())).collect(Collectors.toList());
            List<ProdctSaleVo> prodctSaleVos = new ArrayList<>();
            shopProduct.forEach(product -> {
                ProdctSaleVo saleVo = new ProdctSaleVo();
                saleVo.setId(product.getId());
                saleVo.setName(product.getProductName());
                //当前库存
                saleVo.setStore(product.getStore());
                //总 销量
                saleVo.setTotalSale(product.getSaleNum());
                //初始库存
                saleVo.setTotalStore(product.getStore()+saleVo.getTotalSale());
                // An order is credited to a product only by its first order item, so an order's
                // later items count toward no product.
                List<Order> productOrder = orders.stream().filter(order -> order.getOrderItems().get(0).getProductId().equals(product.getId())).collect(Collectors.toList());
                // A product whose status is not 1 is listed only if it has orders in the range; a
                // product with status 1 is always listed, even with zero sales.
                if(product.getStatus() != 1 && productOrder.size() == 0){
                    return;
                }
                saleVo.setSale(productOrder.stream().mapToInt(Order::getTotalNum).sum());
                saleVo.setPoint(productOrder.stream().mapToInt(Order::getTotalPoint).sum());
                saleVo.setMoney(productOrder.stream().map(Order::getTotalMoney).reduce(BigDecimal.ZERO,BigDecimal::add));
                prodctSaleVos.add(saleVo);
            });
            shopVo.setProdctSaleVos(prodctSaleVos);
            shopVo.setYesPoint(prodctSaleVos.stream().mapToInt(ProdctSaleVo::getPoint).sum());
            shopVo.setYesMoney(prodctSaleVos.stream().map(ProdctSaleVo::getMoney).reduce(BigDecimal.ZERO,BigDecimal::add));
            // The "海棠" test runs first, so a name matching both patterns counts as 海棠. If several
            // shops match one pattern, only the last one is kept.
            if(shopVo.getShopName().contains("海棠")){
                haitang = shopVo;
            }else if(shopVo.getShopName().contains("随风智能")){
                zhineng = shopVo;
            } else {
                shopVo.getProdctSaleVos().forEach(saleVo -> {
                    prodctSaleVo.setStore(prodctSaleVo.getStore()+saleVo.getStore());
                    prodctSaleVo.setTotalSale(prodctSaleVo.getTotalSale()+saleVo.getTotalSale());
                    prodctSaleVo.setTotalStore(prodctSaleVo.getTotalStore()+saleVo.getTotalStore());
                    prodctSaleVo.setSale(prodctSaleVo.getSale()+saleVo.getSale());
                    prodctSaleVo.setPoint(prodctSaleVo.getPoint()+saleVo.getPoint());
                    prodctSaleVo.setMoney(prodctSaleVo.getMoney().add(saleVo.getMoney()));
                });
                shopVos.add(shopVo);
            }
        }
        // The grand total starts from the merchant subtotal and then adds the two special
        // subtotals when those shops exist.
        ProdctSaleVo total = new ProdctSaleVo();
        total.setName("总计");
        ShopVo shopSale = new ShopVo();
        shopSale.setShopName("商家小计");
        shopSale.setYesPoint(prodctSaleVo.getPoint());
        shopSale.setYesMoney(prodctSaleVo.getMoney());
        shopSale.setProdctSaleVos(Arrays.asList(prodctSaleVo));
        shopVos.add(shopSale);
        total.setStore(prodctSaleVo.getStore());
        total.setTotalSale(prodctSaleVo.getTotalSale());
        total.setTotalStore(prodctSaleVo.getTotalStore());
        total.setSale(prodctSaleVo.getSale());
        total.setPoint(prodctSaleVo.getPoint());
        total.setMoney(prodctSaleVo.getMoney());
        if(null != zhineng){
            // The 随风智能 shop and its subtotal go to the front of the list, at indexes 0 and 1,
            // ahead of the ordinary shops.
            shopVos.add(0,zhineng);
            List<ProdctSaleVo> p = zhineng.getProdctSaleVos();
            ShopVo subtotal = new ShopVo();
            subtotal.setShopName("随风智能小计");
            subtotal.setYesPoint(p.stream().mapToInt(ProdctSaleVo::getPoint).sum());
            subtotal.setYesMoney(p.stream().map(ProdctSaleVo::getMoney).reduce(BigDecimal.ZERO,BigDecimal::add));

            ProdctSaleVo subtotalSale = new ProdctSaleVo();
            subtotalSale.setName("随风智能小计");
            subtotalSale.setStore(p.stream().mapToInt(ProdctSaleVo::getStore).sum());
            subtotalSale.setTotalSale(p.stream().mapToInt(ProdctSaleVo::getTotalSale).sum());
            subtotalSale.setTotalStore(p.stream().mapToInt(ProdctSaleVo::getTotalStore).sum());
            subtotalSale.setSale(p.stream().mapToInt(ProdctSaleVo::getSale).sum());
            subtotalSale.setPoint(p.stream().mapToInt(ProdctSaleVo::getPoint).sum());
            subtotalSale.setMoney(p.stream().map(ProdctSaleVo::getMoney).reduce(BigDecimal.ZERO,BigDecimal::add));

            subtotal.setProdctSaleVos(Arrays.asList(subtotalSale));
            shopVos.add(1,subtotal);

            total.setStore(total.getStore()+subtotalSale.getStore());
            total.setTotalSale(total.getTotalSale()+subtotalSale.getTotalSale());
            total.setTotalStore(total.getTotalStore()+subtotalSale.getTotalStore());
            total.setSale(total.getSale()+subtotalSale.getSale());
            total.setPoint(total.getPoint()+subtotalSale.getPoint());
            total.setMoney(total.getMoney().add(subtotalSale.getMoney()));
        }
        if(null != haitang){
            // The 海棠 shop and its subtotal are appended after the merchant subtotal row.
            shopVos.add(haitang);
            List<ProdctSaleVo> p = haitang.getProdctSaleVos();
            ShopVo subtotal = new ShopVo();
            subtotal.setShopName("海棠专架小计");
            subtotal.setYesPoint(p.stream().mapToInt(ProdctSaleVo::getPoint).sum());
            subtotal.setYesMoney(p.stream().map(ProdctSaleVo::getMoney).reduce(BigDecimal.ZERO,BigDecimal::add));

            ProdctSaleVo subtotalSale = new ProdctSaleVo();
            subtotalSale.setName("海棠专架");
            subtotalSale.setStore(p.stream().mapToInt(ProdctSaleVo::getStore).sum());
            subtotalSale.setTotalSale(p.stream().mapToInt(ProdctSaleVo::getTotalSale).sum());
            subtotalSale.setTotalStore(p.stream().mapToInt(ProdctSaleVo::getTotalStore).sum());
            subtotalSale.setSale(p.stream().mapToInt(ProdctSaleVo::getSale).sum());
            subtotalSale.setPoint(p.stream().mapToInt(ProdctSaleVo::getPoint).sum());
            subtotalSale.setMoney(p.stream().map(ProdctSaleVo::getMoney).reduce(BigDecimal.ZERO,BigDecimal::add));
            subtotal.setProdctSaleVos(Arrays.asList(subtotalSale));
            shopVos.add(subtotal);

            total.setStore(total.getStore()+subtotalSale.getStore());
            total.setTotalSale(total.getTotalSale()+subtotalSale.getTotalSale());
            total.setTotalStore(total.getTotalStore()+subtotalSale.getTotalStore());
            total.setSale(total.getSale()+subtotalSale.getSale());
            total.setPoint(total.getPoint()+subtotalSale.getPoint());
            total.setMoney(total.getMoney().add(subtotalSale.getMoney()));
        }
        ShopVo shopVo = new ShopVo();
        shopVo.setShopName("总计");
        shopVo.setYesPoint(total.getPoint());
        shopVo.setYesMoney(total.getMoney());
        shopVo.setProdctSaleVos(Arrays.asList(total));
        // Final order: 随风智能 and its subtotal, the ordinary shops, the merchant subtotal, 海棠 and
        // its subtotal, then the grand total.
        shopVos.add(shopVo);
        // The label shows the last day the range includes, that is the day before endTime, because
        // endTime itself is excluded.
        String day = startTime + "-"+DateUtils.DateToString(DateUtils.addDay(end,-1),DateStyle.YYYY_MM_DD);
        return excelService.shopSaleExcel(shopVos,visit,mallVisit,day);
    }


    @Async
    public void clear(){
        List<String> productIds = ht.findByHql("select id from Product where status = 9 ");
        if(productIds.size() > 0){
            ht.execute("delete from PeopleProduct where productId in ?0 ",productIds);
        }
        List<String> shopIds = ht.findByHql("select id from Shop where status = 9");
        if(shopIds.size() > 0){
            ht.execute("delete from PeopleProduct where shopId in ?0 ",shopIds);
            ht.restart();
        }

        shopIds = ht.findByHql("select id from Shop where status = 0");
        // Called on this rather than through the Spring proxy, so the Async on backUpPeopleProduct
        // does not apply and each backup runs in clear's own thread.
        shopIds.forEach(s -> backUpPeopleProduct(s));
    }

    @Async
    public void backUpPeopleProduct(String shopId){
        List<PeopleProduct> peopleProducts = ht.findByHql("from PeopleProduct where shopId = ?0 ",shopId);
        peopleProducts.forEach(peopleProduct -> {
            PeopleProductBackUp backUp = new PeopleProductBackUp();
            // Copies matching properties by name; each backup is saved before its original is
            // deleted.
            BeanUtil.copyProperties(peopleProduct,backUp);
            ht.save(backUp);
            ht.delete(peopleProduct);
        });
        List<String> productIds = ht.findByHql("select id from Product where shopId = ?0 ",shopId);
        if(productIds.size() > 0){
            productIds.forEach(productId -> {
                ProductStoreRefresh refresh = ht.get(ProductStoreRefresh.class,productId);
                if(null != refresh){
                    // A product with no ProductStoreRefresh row is skipped here, but
                    // QuartUtil.remove below is still called for it with the "ProductStoreJob"
                    // name.
                    refresh.setOpen(false);
                    ht.update(refresh);
                }
                QuartUtil.remove(productId,"ProductStoreJob");
            });
        }
        ht.restart();
    }

    @Async
    public void rePeopleProduct(String shopId){
        List<PeopleProductBackUp> peopleProducts = ht.findByHql("from PeopleProductBackUp where shopId = ?0 ",shopId);
        peopleProducts.forEach(backUp -> {
            PeopleProduct peopleProduct = new PeopleProduct();
            BeanUtil.copyProperties(backUp,peopleProduct);
            ht.delete(backUp);
            ht.save(peopleProduct);
        });
        ht.restart();

    }
}
