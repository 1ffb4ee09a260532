/*
 * Runs parameterized SQL queries against one shared data source, and builds INSERT statements with
 * named placeholders from a map. The data source is looked up on the first query and cached in a
 * static field, so every instance shares it. Each query then borrows a new connection, maps the
 * rows to Entity objects and closes the connection before it returns.
 */
package com.priratra.igc.util;

import cn.hutool.db.DbUtil;
import cn.hutool.db.Entity;
import cn.hutool.db.ds.DSFactory;
import cn.hutool.db.handler.EntityListHandler;
import cn.hutool.db.sql.SqlExecutor;

import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SqlUtil {

    private final static Logger log = LoggerFactory.getLogger(SqlUtil.class);

    /**
     * Shared by every instance and null until the first getDs call fills it.
     */
    private static DataSource ds;

  /**
   * 首次调用时通过 DSFactory 获取默认数据源。
   */
  private  DataSource getDs(){
    if(null == ds){
       ds = DSFactory.get();
    }
    return ds;
  }

    /**
     * Each call opens and closes its own connection, so no transaction spans two calls. The params
     * bind to the SQL's positional placeholders in order. Any failure, including a failure to get
     * a connection, is rethrown wrapped in a RuntimeException.
     */
    public  List<Entity> sql(String sql, Object ...params) {
          Connection conn = null;
          List<Entity> list;
          try {
            conn = getDs().getConnection();
            list = SqlExecutor.query(conn, sql, new EntityListHandler(), params);
          } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
          } finally {
            // Runs on success and on failure alike, so the connection is released either way.
            DbUtil.close(conn);
          }
        return list;
    }

  // 生成带命名参数（:key）的插入语句
  public static String createSql(String tableName, Map<String, Object> param) {
    StringBuffer sb = new StringBuffer(" INSERT INTO ");
    sb.append(tableName).append(" ( ");
    StringJoiner key = new StringJoiner(",");
    StringJoiner value = new StringJoiner(",");
    for (Map.Entry<String, Object> stringObjectEntry : param.entrySet()) {
      key.add(stringObjectEntry.getKey());
      value.add(":" + stringObjectEntry.getKey());
    }
    sb.append(key.toString()).append(" ) values ( ").append(value.toString()).append(" )");
    return sb.toString();
  }

}
