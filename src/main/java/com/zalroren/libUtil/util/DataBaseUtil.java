/*
 * Plain JDBC access to the shop's database, outside Spring. Settings come from jdbc.properties on
 * the classpath (jdbc.driver, jdbc.url, jdbc.username, jdbc.password), and every call opens its own
 * connection and closes it before returning. Rows come back as maps keyed by column label in
 * select order, or as beans through querySqlRefResult. insert, batchInsert and querySql2 print a
 * failure instead of throwing it (querySql2 then returns null); the other methods throw
 * SQLException to the caller.
 */
package com.zalroren.libUtil.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every query helper is built on querySql: querySql2 keeps its first row, querySqlRefResult
 * renames each label to camel case and hands the row to MapUtil.mapToBean, and getAllTableAndPK
 * reads information_schema through it. Writes go through update or through executeBatch, which
 * batchInsert and DataBaseExportUtil share for transactional loads. The driver is registered once
 * when the class loads, before any getConnection call.
 */
public class DataBaseUtil {

	/**
	 * A missing file or key makes getProperty return null; Class.forName then fails inside the
	 * catch below, which only prints the error.
	 */
	private static final PropertyConfig config = new PropertyConfig("jdbc.properties");

	static {
		try {
			Class.forName(config.getProperty("jdbc.driver"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Package-private so DataBaseExportUtil can run its own statements on it; whoever calls it
	 * must close the connection.
	 */
	static Connection getConnection() throws SQLException {
		return DriverManager.getConnection(config.getProperty("jdbc.url"), config.getProperty("jdbc.username"),
				config.getProperty("jdbc.password"));
	}

	/**
	 * 执行增删改语句，出错时打印异常
	 */
	public static void insert(String sql) {
		try {
			update(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行增删改语句，返回影响的行数
	 */
	public static int update(String sql) throws SQLException {
		try (Connection conn = getConnection(); Statement st = conn.createStatement()) {
			return st.executeUpdate(sql);
		}
	}

	/**
	 * 在一个事务中批量执行，任一条失败则全部回滚
	 */
	public static void batchInsert(List<String> sqls) {
		try (Connection conn = getConnection()) {
			executeBatch(conn, null, sqls);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在事务中先执行 before（可为null），再批量执行 sqls
	 */
	static void executeBatch(Connection conn, String before, List<String> sqls) throws SQLException {
		// With auto-commit off, the before statement and all batched statements commit together,
		// and only after executeBatch succeeds.
		conn.setAutoCommit(false);
		try (Statement st = conn.createStatement()) {
			if (before != null) {
				st.executeUpdate(before);
			}
			for (String sql : sqls) {
				st.addBatch(sql);
			}
			st.executeBatch();
			conn.commit();
		} catch (SQLException e) {
			// Rolling back before rethrowing leaves the tables as they were; for example, a failed
			// insert in batchInsertAndDelete also undoes its delete.
			conn.rollback();
			throw e;
		}
	}

	/**
	 * 查询，每行一个Map（键为列名）
	 */
	public static List<Map<String, Object>> querySql(String sql) throws SQLException {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try (Connection conn = getConnection(); Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				// Columns are numbered from 1, and the label is used rather than the name so that
				// an alias such as "AS tabId" becomes the key.
				for (int i = 1; i <= md.getColumnCount(); i++) {
					row.put(md.getColumnLabel(i), rs.getObject(i));
				}
				list.add(row);
			}
		}
		return list;
	}

	/**
	 * 查询第一行，没有数据或出错时返回null
	 */
	public static Map<Object, Object> querySql2(String sql) {
		try {
			List<Map<String, Object>> list = querySql(sql);
			// An empty result and a failed query both return null, so a caller cannot tell them
			// apart.
			return list.isEmpty() ? null : new LinkedHashMap<Object, Object>(list.get(0));
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 查询并转成对象：列名 tab_id 与别名 tabId 都对应属性 tabId
	 */
	public static <T> List<T> querySqlRefResult(String sql, Class<T> clazz) throws SQLException {
		List<T> list = new ArrayList<T>();
		for (Map<String, Object> row : querySql(sql)) {
			Map<String, Object> bean = new HashMap<String, Object>();
			for (Map.Entry<String, Object> e : row.entrySet()) {
				bean.put(toCamelCase(e.getKey()), e.getValue());
			}
			list.add(MapUtil.mapToBean(bean, clazz));
		}
		return list;
	}

	private static String toCamelCase(String label) {
		if (label.indexOf('_') < 0) {
			return label;
		}
		StringBuilder sb = new StringBuilder();
		boolean upper = false;
		// For example, "_TAB__ID" lowercases to "_tab__id"; the leading underscore leaves upper
		// false because sb is still empty, and the double underscore gives "tabId". A trailing
		// underscore is dropped.
		for (char c : label.toLowerCase().toCharArray()) {
			if (c == '_') {
				upper = sb.length() > 0;
			} else {
				sb.append(upper ? Character.toUpperCase(c) : c);
				upper = false;
			}
		}
		return sb.toString();
	}

	/**
	 * 执行多条以分号分隔的语句（删除触发器）
	 */
	public static void executeDeleteTriggerProc(String sql) throws SQLException {
		try (Connection conn = getConnection(); Statement st = conn.createStatement()) {
			// Pieces run in order on one statement; blank pieces, such as the one after a trailing
			// semicolon, are skipped, and the first failure stops the rest.
			for (String each : sql.split(";")) {
				if (each.trim().length() > 0) {
					st.execute(each);
				}
			}
		}
	}

	/**
	 * 当前库所有表名及主键列名
	 */
	public static Map<String, String> getAllTableAndPK() throws SQLException {
		Map<String, String> map = new HashMap<String, String>();
		for (Map<String, Object> row : querySql("SELECT TABLE_NAME, COLUMN_NAME FROM information_schema.KEY_COLUMN_USAGE"
				+ " WHERE TABLE_SCHEMA = DATABASE() AND CONSTRAINT_NAME = 'PRIMARY'")) {
			// A primary key with several columns yields one row per column; each put replaces the
			// previous one, so only one column name remains per table.
			map.put((String) row.get("TABLE_NAME"), (String) row.get("COLUMN_NAME"));
		}
		return map;
	}
}
