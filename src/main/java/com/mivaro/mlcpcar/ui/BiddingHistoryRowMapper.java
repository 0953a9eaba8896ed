package com.mivaro.mlcpcar.ui;

import android.database.Cursor;

import com.mivaro.mlcpcar.db.RowMapper;
import com.mivaro.mlcpcar.entity.order.SearchHistoryEntity;

/**
 * Maps one bidding-search history row by column position; column 6 is skipped, so the query's
 * column order must match.
 */
final class BiddingHistoryRowMapper implements RowMapper
{
	final BiddingSupplyActivity	activity;

	BiddingHistoryRowMapper(BiddingSupplyActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final Object mapRow(Cursor c)
	{
		// Reading column 7 needs a cursor positioned on a row with at least 8 columns.
		SearchHistoryEntity info = new SearchHistoryEntity();
		info.set_id(c.getString(0));
		info.setHistoryId(c.getString(1));
		info.setDepCityCode(c.getString(2));
		info.setDepCityName(c.getString(3));
		info.setPurCityCode(c.getString(4));
		info.setPurCityName(c.getString(5));
		// Operation time is read from column 7, not 6.
		info.setOperationTime(c.getString(7));
		return info;
	}
}
