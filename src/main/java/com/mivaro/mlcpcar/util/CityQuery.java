/*
 * Reads the local city table through DatabaseManager's operator. It offers four queries: match an
 * AMap location fix to a city row, list the six most recent history cities, search names and
 * pinyin by keyword, and list all cities. Each method builds raw SQL text and passes one of the
 * package's RowMapper classes, which turn rows into LocationCityEntity objects.
 */
package com.mivaro.mlcpcar.util;

import com.amap.api.location.AMapLocation;
import com.mivaro.mlcpcar.db.DatabaseManager;
import com.mivaro.mlcpcar.entity.locationcity.LocationCityEntity;

import java.util.List;

/***
 * 
 * @ClassName CityQuery
 * @Description 城市数据查询工具
 */
public final class CityQuery {

    /**
     * 
     * @Title matchCity
     * @Description 定位城市代码匹配
     * @param amapLoc
     *            定位结果
     * @return LocationCityEntity 城市实体
     */
    public static LocationCityEntity matchCity(AMapLocation amapLoc) {
        // The location's city name must match gaode_city_name exactly. The branches below rename
        // locations the table stores under another label, and the first matching branch wins.
        String cityName = amapLoc.getCity();
        StringBuilder builder = new StringBuilder("SELECT  *FROM mlcp_t_city t WHERE t.gaode_city_name ='");
        // Hubei's directly governed cities and Sansha match as substrings. The listed Hainan
        // counties must match exactly, and all of them become the province's directly governed
        // label.
        if (cityName.contains("仙桃市")) {
            cityName = "湖北省直辖";
        } else if (cityName.contains("潜江市")) {
            cityName = "湖北省直辖";
        } else if (cityName.contains("天门市")) {
            cityName = "湖北省直辖";

        } else if (cityName.contains("三沙")) {
            cityName = "海南省直辖";
        } else if (cityName.equals("定安县")) {
            cityName = "海南省直辖";
        } else if (cityName.equals("屯昌县")) {
            cityName = "海南省直辖";
        } else if (cityName.equals("澄迈县")) {
            cityName = "海南省直辖";
        } else if (cityName.equals("临高县")) {
            cityName = "海南省直辖";

        } else if (cityName.equals("白沙黎族自治县")) {
            cityName = "海南省直辖";
        } else if (cityName.equals("昌江黎族自治县")) {
            cityName = "海南省直辖";
        } else if (cityName.equals("乐东黎族自治县")) {
            cityName = "海南省直辖";
        } else if (cityName.equals("陵水黎族自治县")) {
            cityName = "海南省直辖";

        } else if (cityName.equals("保亭黎族苗族自治县")) {
            cityName = "海南省直辖";
        } else if (cityName.equals("琼中黎族苗族自治县")) {
            cityName = "海南省直辖";

        } else if (cityName.contains("北京市市辖区")) {
            cityName = "北京市";
        } else if (cityName.contains("北京市郊县")) {
            cityName = "北京市";

        } else if (cityName.contains("天津市市辖区")) {
            cityName = "天津市";
        } else if (cityName.contains("天津市郊县")) {
            cityName = "天津市";

        } else if (cityName.contains("上海市市辖区")) {
            cityName = "上海市";
        } else if (cityName.contains("上海市郊县")) {
            cityName = "上海市";
        } else if (cityName.contains("重庆市市辖区")) {
            cityName = "重庆市";
        } else if (cityName.contains("重庆市郊县")) {
            cityName = "重庆市";
        }

        // 转义单引号，避免拼接出错误的sql
        String sql = builder.append(cityName.replace("'", "''")).append("'").toString();

        // Returns whatever queryOne gives back for the escaped exact-name query.
        return (LocationCityEntity) DatabaseManager.getInstance().getOperator().queryOne(new CityMatchMapper(), sql);

    }

    /**
     * Joins city rows with history rows on city_code, newest date first, and "limit 0, 6" caps the
     * result at six rows. A city recorded several times in history appears once for each history
     * row.
     */
    @SuppressWarnings("unchecked")
    public static List<LocationCityEntity> getRecentCities() {
        return (List<LocationCityEntity>) DatabaseManager.getInstance()
                .getOperator()
                .queryList(new CityHistoryMapper(),
                        "SELECT *from mlcp_t_city as c , mlcp_his_city as h  WHERE c.city_code = h.city_code order by h.date desc limit 0, 6");
    }

    /**
     * Wraps the keyword as %keyword% inside a double-quoted literal, which SQLite treats as a
     * string. Doubling quotes keeps input inside it: ab"c becomes "%ab""c%". The % and _
     * characters still act as LIKE wildcards, and a null keyword searches for the text "null".
     */
    @SuppressWarnings("unchecked")
    public static List<LocationCityEntity> searchCities(String keyword) {
        // 转义双引号，避免拼接出错误的sql
        String escapedKeyword = keyword == null ? null : keyword.replace("\"", "\"\"");
        return (List<LocationCityEntity>) DatabaseManager.getInstance()
                .getOperator()
                .queryList(new CitySearchMapper(),
                        "select * from mlcp_t_city where city_name like \"%" + escapedKeyword + "%\" or city_pinyin like \"%"
                                + escapedKeyword + "%\"");
    }

    /**
     * Returns every city row with no ORDER BY, so the order is whatever the database yields.
     */
    @SuppressWarnings("unchecked")
    public static List<LocationCityEntity> getAllCities() {
        return (List<LocationCityEntity>) DatabaseManager.getInstance()
                .getOperator()
                .queryList(new CityListMapper(), "select * from mlcp_t_city");
    }
}
