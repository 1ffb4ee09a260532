/*
 * Hibernate interceptor that redirects INSERT statements to a per-month table named after table
 * plus "_" and the current yyMM. Every other statement is returned unchanged. newTable is
 * overwritten on each insert and shared by all callers of this instance.
 */
package com.priratra.igc.interceptor;

import com.xframe.core.utils.DateUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.hibernate.EmptyInterceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * hibernate 拦截器
 */
public class SqlInterceptor extends EmptyInterceptor {

    private static final Logger log = LoggerFactory.getLogger(SqlInterceptor.class);

    /**
     * The prefix check is case-exact, so "Insert" or SQL with leading whitespace does not match.
     */
    private static final List<String> insert = Arrays.asList("INSERT", "insert");

    private static final List<String> update = Arrays.asList("UPDATE", "update");

    private String newTable;

    private String table;

    /**
     * Leaves table null, so setTable must be called before any insert reaches replaceAll, which
     * would otherwise throw a NullPointerException.
     */
    protected SqlInterceptor() {
    }

    public SqlInterceptor(String table) {
        this.table = table;
    }

    /**
     * hibernate 生成 sql 的时候回调此方法
     */
    @Override
    public String onPrepareStatement(String sql) {
        if (contain(insert, sql)) {
            //insert 写入按月分表（表名_yyMM）
            newTable = table + "_" + DateUtils.DateToString(new Date(), "yyMM");
            // replaceAll treats table as a regular expression and replaces every match anywhere in
            // the statement.
            sql = sql.replaceAll(table, newTable);
        } else if (contain(update, sql)) {
        }
        return sql;
    }

    /**
     * Returns true when sql starts with any entry in the list; an empty list gives false.
     */
    private boolean contain(List<String> list, String sql) {
        boolean flag = false;
        for (String s : list) {
            if (sql.startsWith(s)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public void setNewTable(String newTable) {
        this.newTable = newTable;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getNewTable() {
        return newTable;
    }

    public String getTable() {
        return table;
    }
}
