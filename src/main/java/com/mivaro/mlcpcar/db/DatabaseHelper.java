/*
 * Creates this app's SQLite schema. SQLiteOpenHelper calls onCreate the first time a database file
 * is opened, and onCreate builds three tables: a city table, a city-history table and an
 * order-history table. onUpgrade has an empty body.
 */
package com.mivaro.mlcpcar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivaro.mlcpcar.util.LogUtil;

/**
 * 数据库建表类
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * 构造方法，创建DatabaseHelper对象
	 * @param context 上下文
	 * @param name 数据库名称
	 * @param version 数据的版本
	 */
	public DatabaseHelper(Context context, String name, int version) {
        // The null argument selects the default cursor factory. SQLiteOpenHelper rejects a version
        // below 1.
        super(context, name, null, version);
    }

	/**
	 * 首次创建数据库时调用
	 */
	@Override
	public final void onCreate(SQLiteDatabase database) {
		// The id column has no AUTOINCREMENT, so callers supply ids, and inserting a duplicate id
		// fails on the primary key.
		String createCityTableSql = "CREATE TABLE [mlcp_t_city] ([id] INTEGER NOT NULL, [city_code] TEXT,[city_name] TEXT,[region_code] TEXT,[language_code] TEXT,[create_time] TEXT,[update_time] TEXT,[telarea_code] TEXT,[city_pinyin] TEXT,[lat] REAL,[lng] REAL,[gaode_region_name] TEXT,[gaode_city_name] TEXT,PRIMARY KEY (id))";
		// Because date is NOT NULL, every insert into this table must give a date.
		String createHisCityTableSql = "CREATE TABLE [mlcp_his_city] ([_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, [city_code] TEXT,[date] INTEGER NOT NULL)";
		String createOrderHistorySql = "CREATE TABLE [mlcp_order_history] " +
				"([_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, " +
				"[HISTORY_ID] NVARCHAR," +
				"[START_CODE] NVARCHAR," +
				"[START_NAME] NVARCHAR," +
				"[END_CODE] NVARCHAR," +
				"[END_NAME] NVARCHAR," +
				"[CATEGORY] NVARCHAR," +
				"[OPERATION_TIME] NVARCHAR)";
		database.execSQL(createCityTableSql);
		database.execSQL(createHisCityTableSql);
		LogUtil.debug("DataBaseHelper", "------------------");
		database.execSQL(createOrderHistorySql);
	}

	/**
	 * 数据库版本更新时调用
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		
	}
	
}
