/*
 * Maps one row of CityQuery.getAllCities into a LocationCityEntity by column position: 1 code, 2
 * name, 7 telephone area code, 8 pinyin. Reordering the table columns breaks this mapping.
 */
package com.mivaro.mlcpcar.util;

import android.database.Cursor;

import com.mivaro.mlcpcar.db.RowMapper;
import com.mivaro.mlcpcar.entity.locationcity.LocationCityEntity;

final class CityListMapper implements RowMapper {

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
