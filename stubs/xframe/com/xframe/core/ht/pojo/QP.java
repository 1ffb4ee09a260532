// Stand-in for the xframe framework (com.xframe.core), which no registry serves.
package com.xframe.core.ht.pojo;

import cn.hutool.core.util.StrUtil;
import com.xframe.core.ht.pojo.types.SortType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Query builder over an entity name (HQL, for HT.search) or a table / join (native SQL, for HT.searchBySql).
 * Conditions are ANDed; a null or blank value leaves its condition out. Parameters are named ":?N" with keys "?N".
 */
public class QP {

    private final String from;
    private String select;
    private final List<String> where = new ArrayList<>();
    private final List<String> order = new ArrayList<>();
    private final Map<String, Object> paramMap = new HashMap<>();

    public QP(String from) {
        this.from = from;
    }

    public QP select(String columns) {
        this.select = columns;
        return this;
    }

    public QP eq(String field, Object value) {
        return op(field, "=", value);
    }

    public QP notEq(String field, Object value) {
        return op(field, "<>", value);
    }

    public QP greater(String field, Object value) {
        return op(field, ">", value);
    }

    public QP greaterAndEq(String field, Object value) {
        return op(field, ">=", value);
    }

    public QP less(String field, Object value) {
        return op(field, "<", value);
    }

    public QP lessAndEq(String field, Object value) {
        return op(field, "<=", value);
    }

    public QP like(String field, String value) {
        return op(field, "like", StrUtil.isBlank(value) ? null : "%" + value + "%");
    }

    public QP in(String field, Collection<?> values) {
        return values == null ? this : custom(field + " in (?)", values);
    }

    /** Matches nothing. */
    public QP isNone(String field) {
        return custom(field + " <> " + field);
    }

    /** A fragment with JDBC-style ? placeholders. */
    public QP custom(String sql, Object... params) {
        StringBuilder sb = new StringBuilder("(");
        int i = 0;
        for (char c : sql.toCharArray()) {
            if (c == '?') {
                String key = "?" + paramMap.size();
                paramMap.put(key, params[i++]);
                sb.append(':').append(key);
            } else {
                sb.append(c);
            }
        }
        where.add(sb.append(')').toString());
        return this;
    }

    public QP asc(String field) {
        return orderBy(field, SortType.ASC);
    }

    public QP desc(String field) {
        return orderBy(field, SortType.DESC);
    }

    public QP orderBy(String field, SortType sortType) {
        order.add(field + " " + sortType);
        return this;
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public String getQuerySql(boolean count) {
        return getQuery(true, count);
    }

    /** The native SQL (sql) or HQL query, or its count(*) query. */
    public String getQuery(boolean sql, boolean count) {
        String columns = count ? "count(*)" : select != null ? select : sql ? "*" : null;
        StringBuilder sb = new StringBuilder(columns == null ? "" : "select " + columns + " ").append("from ").append(from);
        if (!where.isEmpty()) {
            sb.append(" where ").append(String.join(" and ", where));
        }
        if (!count && !order.isEmpty()) {
            sb.append(" order by ").append(String.join(", ", order));
        }
        return sb.toString();
    }

    private QP op(String field, String op, Object value) {
        if (value == null || value instanceof CharSequence && StrUtil.isBlank((CharSequence) value)) {
            return this;
        }
        return custom(field + " " + op + " ?", value);
    }
}
