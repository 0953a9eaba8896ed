package com.mivaro.mlcpcar.ui;

import android.database.Cursor;

import com.mivaro.mlcpcar.db.RowMapper;
import com.mivaro.mlcpcar.entity.order.SearchHistoryEntity;

/**
 * 
 * @ClassName: SearchHistoryCursorMapperAlt
 * @Description: 搜索历史实体回调
 */
final class SearchHistoryCursorMapperAlt implements RowMapper
{

	/**
	 * 
	 * <p>
	 * SearchHistoryCursorMapperAlt
	 * </p>
	 * <p>
	 * 构造方法，订单搜索和竞价搜索共用
	 * </p>
	 */
	SearchHistoryCursorMapperAlt()
	{
		super();
	}

	/**
	 * Same column mapping as SearchHistoryCursorMapper3, with column 6 left unread.
	 */
	@Override
	public final Object mapRow(Cursor c)
	{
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
