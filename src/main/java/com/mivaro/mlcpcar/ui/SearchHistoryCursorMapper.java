/*
 * Builds one search history entity from the current cursor row, reading columns by position. These
 * are id, history id, departure code and name, destination code and name, and the operation time
 * from column 7; column 6 is not read.
 */
package com.mivaro.mlcpcar.ui;

import android.database.Cursor;

import com.mivaro.mlcpcar.db.RowMapper;
import com.mivaro.mlcpcar.entity.order.SearchHistoryEntity;

final class SearchHistoryCursorMapper implements RowMapper {
	
	final OrderSearchActivity orderSearchActivity;
	
	SearchHistoryCursorMapper(OrderSearchActivity orderSearchActivity) {
		this.orderSearchActivity = orderSearchActivity;
	}

	@Override
	public final Object mapRow(Cursor cursor) {
        SearchHistoryEntity entity = new SearchHistoryEntity();
        // The positions are fixed, so the query's column order must match them.
        entity.set_id(cursor.getString(0));
        entity.setHistoryId(cursor.getString(1));
        entity.setDepCityCode(cursor.getString(2));
        entity.setDepCityName(cursor.getString(3));
        entity.setPurCityCode(cursor.getString(4));
        entity.setPurCityName(cursor.getString(5));
        entity.setOperationTime(cursor.getString(7));
        
        return entity;
	}

}
