package com.mivaro.mlcpcar.db;

import com.mivaro.mlcpcar.MyApplication;

/**
 * 数据库连接
 */
public final class DatabaseManager {

	/** 该类实例 **/
	private static DatabaseManager instance = null;

	/**
	 * 私有化构造函数，防止用户创建实例化对象，保证该对象为单例模式
	 */
	private DatabaseManager() {
	}

	/**
	 * 获取单例
	 * 
	 * @return DatabaseManager 返回DatabaseManager对象
	 */
	public static synchronized DatabaseManager getInstance() {
		// Synchronized, unlike the other singletons here, yet nothing reads the instance
		// because getOperator is static.
		if (null == instance) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	/**
	 * 获取DatabaseOperator对象
	 * @return DatabaseOperator 获取DatabaseOperator对象
	 */
	public static DatabaseOperator getOperator() {
		// Each call yields a fresh operator but resets the shared provider's name to mlcp.db,
		// redirecting any other user of that provider.
		return DatabaseOperator.create(DatabaseProvider.getInstance(
				MyApplication.getInstance().getContext(), "mlcp.db"));
	}

}
