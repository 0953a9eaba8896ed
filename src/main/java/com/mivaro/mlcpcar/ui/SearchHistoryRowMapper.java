package com.mivaro.mlcpcar.ui;

import android.database.Cursor;

import com.mivaro.mlcpcar.db.RowMapper;
import com.mivaro.mlcpcar.entity.order.SearchHistoryEntity;

/**
 * 
 * @ClassName: SearchHistoryRowMapper
 * @Description: 搜索历史实体回调
 */
final class SearchHistoryRowMapper implements RowMapper
{

	/**
	 * 
	 * <p>
	 * SearchHistoryRowMapper
	 * </p>
	 * <p>
	 * 构造方法，订单搜索和竞价搜索共用
	 * </p>
	 */
	SearchHistoryRowMapper()
	{
		super();
	}

	/**
	 * Same column mapping as BiddingHistoryRowMapper, with column 6 left unread.
	 */
	@Override
	public final Object mapRow(Cursor c)
	{
		// Orders and bidding share this mapper, so both queries must return this column order with
		// at least 8 columns.
		SearchHistoryEntity info = new SearchHistoryEntity();
		info.set_id(c.getString(0));
		info.setHistoryId(c.getString(1));
		info.setDepCityCode(c.getString(2));
		info.setDepCityName(c.getString(3));
		info.setPurCityCode(c.getString(4));
		info.setPurCityName(c.getString(5));
		info.setOperationTime(c.getString(7));
		return info;
	}
}
