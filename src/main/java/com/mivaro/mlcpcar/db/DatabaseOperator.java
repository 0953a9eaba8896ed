package com.mivaro.mlcpcar.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * sqlite 操作
 */
public final class DatabaseOperator {

	/** 主键列名的默认值 */
	protected String idColumn = "_id";

	/** 为true时操作后不关闭数据库 **/
	private boolean autoClose = false;
	/** 数据库实例 **/
	private SQLiteDatabase database = null;
	/** 数据库提供者 **/
	private DatabaseProvider provider;

	/**
	 * 空的构造方法
	 */
	private DatabaseOperator() {

	}

	/**
	 * 构造方法，创建DatabaseOperator对象
	 * 
	 * @param provider
	 *            数据库提供者
	 */
	private DatabaseOperator(DatabaseProvider provider) {
		this.provider = provider;
		autoClose = false;
	}

	/**
	 * 创建DatabaseOperator对象
	 * 
	 * @param provider
	 *            数据库提供者
	 * @return DatabaseOperator
	 */
	public static DatabaseOperator create(DatabaseProvider provider) {
		return new DatabaseOperator(provider);
	}

	/**
	 * 关闭数据库和游标
	 * 
	 * @param cursor
	 *            游标
	 */
	private void closeResources(Cursor cursor) {
		// The database is closed before the cursor, and each close has its own catch so one
		// failure does not skip the other.
		try {
			if (database != null) {
				database.close();
			}
		} catch (Exception e) {

		}
		if (cursor != null)
			try {
				cursor.close();
			} catch (Exception e) {

			}
	}

	/**
	 * 查询单条记录
	 * 
	 * @param mapper
	 *            将当前行映射为对象
	 * @param sql
	 *            sql语句
	 * @return T
	 */
	public final <T> T queryOne(RowMapper<T> mapper, String sql) {
		Cursor cursor = null;
		try {
			// database is an instance field reassigned on every call, so one operator shared
			// between threads can close another call's handle.
			database = provider.getDatabase();
			cursor = database.rawQuery(sql, null);
			// Only the first row is mapped; an empty result falls through to return null. SQL
			// errors propagate after cleanup.
			if (cursor.moveToFirst()) {
				return mapper.mapRow(cursor);
			}
		} finally {
			if (!autoClose)
				closeResources(cursor);
		}
		return null;
	}

	/**
	 * 执行sql语句
	 * 
	 * @param sql
	 *            sql语句
	 */
	public final void execute(String sql) {
		try {
			database = provider.getDatabase();
			database.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!autoClose) {
				closeResources(null);
			}
		}
	}

	/**
	 * 查询数量
	 * @param tableName 表名
	 * @return Integer 数量
	 */
	public final Integer count(String tableName) {
		Cursor cursor = null;
		try {
			database = provider.getDatabase();
			// tableName is concatenated into the statement, so it must be a fixed, known table
			// name; any error yields 0, the same as an empty table.
			cursor = database.rawQuery("select count(*) from " + tableName,
					null);
			while (cursor.moveToNext()) {
				return cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!autoClose)
				closeResources(cursor);
		}
		return 0;
	}

	/**
	 * 查询集合
	 * @param mapper 将每一行映射为对象
	 * @param sql sql语句
	 * @return List<T> 查询到的结果集
	 */
	public final <T> List<T> queryList(RowMapper<T> mapper, String sql) {
		Cursor cursor = null;
		try {
			database = provider.getDatabase();
			cursor = database.rawQuery(sql, null);
			List<T> resultList = new ArrayList<T>();
			while (cursor.moveToNext()) {
				resultList.add(mapper.mapRow(cursor));
			}
			// An empty result gives an empty list, never null; unlike count, exceptions here
			// propagate.
			return resultList;
		} finally {
			if (!autoClose)
				closeResources(cursor);
		}
	}
	
	/**
	 * 按列值删除
	 * 
	 * @param tableName
	 *            表名
	 * @param where
	 *            列名
	 * @param whereValue
	 *            列的值
	 */
	public final int deleteByColumn(String tableName, String where, String whereValue) {
		try {
			database = provider.getDatabase();
			// The value is bound through ?, but the column name is concatenated and must come from
			// code; returns the number of rows deleted, or 0 on error.
			return database.delete(tableName, where + "=?",
					new String[] { whereValue });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!autoClose) {
				closeResources(null);
			}
		}
		return 0;
	}
	
	/**
	 * 删除
	 * 
	 * @param tableName
	 *            表名
	 * @param where
	 *            where
	 * @param whereValue
	 *            where的值
	 */
	public final int delete(String tableName, String where, String[] whereValue) {
		try {
			database = provider.getDatabase();
			// A null where deletes every row in the table; whereValue must match the number of ?
			// placeholders.
			return database.delete(tableName, where, whereValue);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!autoClose) {
				closeResources(null);
			}
		}
		return 0;
	}
	
}
