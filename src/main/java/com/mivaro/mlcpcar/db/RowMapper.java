package com.mivaro.mlcpcar.db;

import android.database.Cursor;

/*
 * 将游标的当前行映射为对象
 */
public abstract interface RowMapper<T> {
	
	/**
	 * 映射当前行
	 * @param data 游标
	 * @return T 映射后的对象
	 */
	public abstract T mapRow(Cursor data);
	
}
