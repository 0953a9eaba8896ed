/*
 * Maps one cursor row from CityQuery.getRecentCities into a LocationCityEntity by column position:
 * 1 code, 2 name, 7 telephone area code, 8 pinyin. The join lists mlcp_t_city columns first.
 */
package com.mivaro.mlcpcar.util;

import android.database.Cursor;

import com.mivaro.mlcpcar.db.RowMapper;
import com.mivaro.mlcpcar.entity.locationcity.LocationCityEntity;

final class CityHistoryMapper implements RowMapper {

    @Override
    public Object mapRow(Cursor cursor) {
        LocationCityEntity entity = new LocationCityEntity();
        entity.setCityCode(cursor.getString(1));
        entity.setCityName(cursor.getString(2));
        entity.setTelareaCode(cursor.getString(7));
        entity.setCityPinyin(cursor.getString(8));
        return entity;
    }

}
