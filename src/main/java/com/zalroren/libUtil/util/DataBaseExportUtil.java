/*
 * Database helpers for schema upgrades and for loading data downloaded from the cloud, on the same
 * JDBC settings as DataBaseUtil. Failures are printed rather than thrown, except where a caller
 * handles them itself (isCanSearch reports false, clearTableData throws). isHasThisCol reads a
 * table's column list once and keeps it for the rest of the run.
 */
package com.zalroren.libUtil.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DataBaseExportUtil {

	/** 表名 -> 列名（小写） */
	private static final Map<String, Set<String>> tableColumns = new ConcurrentHashMap<String, Set<String>>();

	/**
	 * 执行增删改及DDL语句，出错时打印异常
	 */
	public static void insert(String sql) {
		DataBaseUtil.insert(sql);
	}

	public static void execute(String sql) {
		DataBaseUtil.insert(sql);
	}

	public static void deleteSql(String sql) {
		DataBaseUtil.insert(sql);
	}

	public static void batchInsert(List<String> sqls) {
		DataBaseUtil.batchInsert(sqls);
	}

	/**
	 * 同一事务中先清空表再批量插入，失败时整体回滚，表保持原样
	 */
	public static void batchInsertAndDelete(List<String> sqls, String tableName) {
		try (Connection conn = DataBaseUtil.getConnection()) {
			DataBaseUtil.executeBatch(conn, "delete from " + tableName, sqls);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static Map<Object, Object> querySql2(String sql) {
		return DataBaseUtil.querySql2(sql);
	}

	/**
	 * 语句能否执行成功（用于判断数据库是否已启动）
	 */
	public static boolean isCanSearch(String sql) {
		try {
			DataBaseUtil.querySql(sql);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * 表中是否有该列
	 */
	public static boolean isHasThisCol(String tableName, String colName) {
		Set<String> cols = tableColumns.get(tableName);
		if (cols == null) {
			cols = new HashSet<String>();
			try (Connection conn = DataBaseUtil.getConnection();
					PreparedStatement ps = conn.prepareStatement("SELECT COLUMN_NAME FROM information_schema.COLUMNS"
							+ " WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ?")) {
				ps.setString(1, tableName);
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						cols.add(rs.getString(1).toLowerCase());
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
			tableColumns.put(tableName, cols);
		}
		return cols.contains(colName.toLowerCase());
	}

	/**
	 * 清空当前库所有表的数据
	 */
	public static void clearTableData() throws SQLException {
		try (Connection conn = DataBaseUtil.getConnection(); Statement st = conn.createStatement()) {
			for (Map<String, Object> row : DataBaseUtil.querySql("SELECT TABLE_NAME FROM information_schema.TABLES"
					+ " WHERE TABLE_SCHEMA = DATABASE() AND TABLE_TYPE = 'BASE TABLE'")) {
				st.execute("TRUNCATE TABLE " + row.get("TABLE_NAME"));
			}
		}
	}
}
