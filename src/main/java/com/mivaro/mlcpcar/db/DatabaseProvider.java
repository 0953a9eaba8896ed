package com.mivaro.mlcpcar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库的操作提供者
 */
public final class DatabaseProvider {
	
	/** 单例，该类实例 **/
	private static DatabaseProvider instance = null;

	/** 数据库名称 **/
	private String dbName;

	/** 数据库版本，从1开始 **/
	private int version = 1;

	/** Android上下文 **/
	private Context context = null;

	/**
	 * 禁止外部实例化
	 */
	private DatabaseProvider(Context context) {
		this.context = context;
	}

	/**
	 * 获取该类实例
	 * 
	 * @return DatabaseProvider
	 */
	public static DatabaseProvider getInstance(Context context, String dbName) {
		// 单例模式
		if (null == instance) {
			// Only the first caller's context is kept; later contexts are ignored.
			instance = new DatabaseProvider(context);
		}
		// The name is overwritten on every call, so the last caller decides which file
		// getDatabase() opens for all holders of the instance.
		instance.dbName = dbName;
		return instance;
	}

	/**
	 * 获取SQLiteDatabase对象，该对象用于操作数据库
	 * <p>
	 * 注意：
	 * <p>
	 * 该对象应该关闭
	 * 
	 * @return SQLiteDatabase
	 */
	public final SQLiteDatabase getDatabase() {
		// 打开数据库
		// Each call builds a new helper, and the caller owns and must close the returned handle.
		return new DatabaseHelper(context, dbName,
				version).getWritableDatabase();
	}

}
