// Stand-in for the xframe framework (com.xframe.core), which no registry serves.
package com.xframe.core.ht;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateTime;
import com.xframe.core.ht.pojo.QP;
import com.xframe.core.model.PageData;
import com.xframe.core.model.PageQuery;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Table;

import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.hibernate.query.NativeQuery;
import org.hibernate.query.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Generic DAO on the JPA EntityManager's Hibernate Session. Every call joins the caller's transaction or runs in its own.
 * HQL and native SQL take positional parameters ?0, ?1 ... (a Collection binds to "in ?0") or a map of named ones
 * (keys "?N" for ":?N" in the query).
 */
@Component
@Transactional(rollbackFor = Exception.class)
@SuppressWarnings({"unchecked", "deprecation"})
public class HT {

    private static final Pattern PARAM = Pattern.compile(":?\\?(\\d+)");
    private static final CopyOptions COPY = CopyOptions.create().setIgnoreCase(true).setIgnoreError(true);

    @PersistenceContext
    private EntityManager em;

    public Serializable save(Object entity) {
        return session().save(entity);
    }

    public void update(Object entity) {
        session().merge(entity);
    }

    public void delete(Object entity) {
        Session s = session();
        s.delete(s.contains(entity) ? entity : s.merge(entity));
    }

    public <T> void delete(Class<T> clazz, Serializable id) {
        T entity = get(clazz, id);
        if (entity != null) {
            session().delete(entity);
        }
    }

    public <T> T get(Class<T> clazz, Serializable id) {
        return session().get(clazz, id);
    }

    public <T> T get(Class<T> clazz, Serializable id, LockMode lockMode) {
        return session().get(clazz, id, lockMode);
    }

    public void evict(Object entity) {
        session().evict(entity);
    }

    public void flush() {
        session().flush();
    }

    public void clear() {
        session().clear();
    }

    /** Ends the work done so far (written to the database) and goes on with an empty persistence context. */
    public void restart() {
        flush();
        clear();
    }

    public <T> List<T> loadAll(Class<T> clazz) {
        return session().createQuery("from " + clazz.getName(), clazz).list();
    }

    /** Non-null properties of the example are the equality filter. */
    public <T> List<T> findByExample(T example) {
        return session().createCriteria(example.getClass()).add(Example.create(example)).list();
    }

    public <T> List<T> findByHql(String hql, Object... params) {
        return (List<T>) hql(hql, args(params)).list();
    }

    public <T> T findOne(String hql, Object... params) {
        return (T) hql(hql, args(params)).setMaxResults(1).uniqueResult();
    }

    public Long fetchCount(String hql, Object... params) {
        return ((Number) hql(hql, args(params)).uniqueResult()).longValue();
    }

    public int execute(String hql, Object... params) {
        return hql(hql, args(params)).executeUpdate();
    }

    public List<Map<String, Object>> findBySql(String sql, Object... params) {
        return findBySql(sql, args(params));
    }

    public List<Map<String, Object>> findBySql(String sql, Map<String, Object> params) {
        return rows(sql(sql, params));
    }

    /** Rows of an entity's own table come managed (Hibernate's addEntity); other rows (month tables …) are mapped by column label. */
    public <T> List<T> findBySql(Class<T> clazz, String sql, Object... params) {
        Table table = clazz.getAnnotation(Table.class);
        if (clazz.isAnnotationPresent(Entity.class) && table != null && Pattern.compile("(?i)\\bfrom\\s+" + table.name() + "\\b").matcher(sql).find()) {
            return (List<T>) bind(session().createNativeQuery(named(sql), clazz), args(params)).list();
        }
        return beans(clazz, findBySql(sql, params));
    }

    public List<Map<String, Object>> findBySql(QP qp) {
        return findBySql(qp.getQuerySql(false), qp.getParamMap());
    }

    public <T> T findOneBySql(Class<T> clazz, String sql, Object... params) {
        List<T> list = findBySql(clazz, sql, params);
        return list.isEmpty() ? null : list.get(0);
    }

    public Long fetchCountBySql(String sql, Object... params) {
        return fetchCountBySql(sql, args(params));
    }

    public Long fetchCountBySql(String sql, Map<String, Object> params) {
        return ((Number) sql(sql, params).uniqueResult()).longValue();
    }

    public BigDecimal getNumberBySql(String sql, Map<String, Object> params) {
        return Convert.toBigDecimal(sql(sql, params).uniqueResult(), BigDecimal.ZERO);
    }

    public int executeBySql(String sql, Object... params) {
        return executeBySql(sql, args(params));
    }

    public int executeBySql(String sql, Map<String, Object> params) {
        return sql(sql, params).executeUpdate();
    }

    /** HQL QP: entities, or scalars / Object[] rows when columns were selected. */
    public <T> List<T> search(QP qp) {
        return (List<T>) hql(qp.getQuery(false, false), qp.getParamMap()).list();
    }

    public <T> PageData<T> search(PageQuery pageQuery, QP qp) {
        return search(pageQuery.getCurrentPage(), pageQuery.getPageSize(), qp);
    }

    /** Page numbers start from 1. */
    public <T> PageData<T> search(Integer currentPage, Integer pageSize, QP qp) {
        List<T> data = (List<T>) page(hql(qp.getQuery(false, false), qp.getParamMap()), currentPage, pageSize).list();
        Number count = (Number) hql(qp.getQuery(false, true), qp.getParamMap()).uniqueResult();
        return new PageData<>(currentPage, pageSize, count.longValue(), data);
    }

    public List<Map<String, Object>> searchBySql(QP qp) {
        return findBySql(qp);
    }

    public PageData<Map<String, Object>> searchBySql(Integer currentPage, Integer pageSize, QP qp) {
        List<Map<String, Object>> data = rows(page(sql(qp.getQuerySql(false), qp.getParamMap()), currentPage, pageSize));
        return new PageData<>(currentPage, pageSize, fetchCountBySql(qp.getQuerySql(true), qp.getParamMap()), data);
    }

    public <T> PageData<T> searchBySql(Class<T> clazz, Integer currentPage, Integer pageSize, QP qp) {
        PageData<Map<String, Object>> page = searchBySql(currentPage, pageSize, qp);
        return new PageData<>(currentPage, pageSize, page.getTotalCount(), beans(clazz, page.getData()));
    }

    private Session session() {
        return em.unwrap(Session.class);
    }

    private Query<?> hql(String hql, Map<String, Object> params) {
        return bind(session().createQuery(named(hql)), params);
    }

    private NativeQuery<?> sql(String sql, Map<String, Object> params) {
        return bind(session().createNativeQuery(named(sql)), params);
    }

    /** ?0 and :?0 become the legal name :q0. */
    private static String named(String query) {
        return PARAM.matcher(query).replaceAll(":q$1");
    }

    private static Map<String, Object> args(Object[] params) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < params.length; i++) {
            map.put("q" + i, params[i]);
        }
        return map;
    }

    private static <Q extends Query<?>> Q bind(Q query, Map<String, Object> params) {
        Set<String> names = query.getParameterMetadata().getNamedParameterNames();
        params.forEach((key, value) -> {
            String name = key.startsWith("?") ? "q" + key.substring(1) : key;
            if (!names.contains(name)) {
                return;
            }
            if (value instanceof DateTime) {
                value = ((DateTime) value).toJdkDate();
            }
            Class<?> type = query.getParameterMetadata().getQueryParameter(name).getParameterType();
            if (value instanceof Number && type != null && Number.class.isAssignableFrom(type)) {
                value = Convert.convert(type, value);
            }
            if (value instanceof Collection) {
                query.setParameterList(name, (Collection<?>) value);
            } else {
                query.setParameter(name, value);
            }
        });
        return query;
    }

    private static <Q extends Query<?>> Q page(Q query, int currentPage, int pageSize) {
        query.setFirstResult((currentPage - 1) * pageSize).setMaxResults(pageSize);
        return query;
    }

    private static List<Map<String, Object>> rows(NativeQuery<?> query) {
        return (List<Map<String, Object>>) query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
    }

    private static <T> List<T> beans(Class<T> clazz, List<Map<String, Object>> rows) {
        return rows.stream().map(row -> BeanUtil.toBean(row, clazz, COPY)).collect(Collectors.toList());
    }
}
