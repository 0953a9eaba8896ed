/*
 * Orders cities by the first character of their pinyin, which groups them under their index
 * letter.
 */
package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.entity.locationcity.LocationCityEntity;

import java.util.Comparator;

final class LocationCityPinyinComparator implements Comparator {

	final LocationCityActivity activity;

	LocationCityPinyinComparator(LocationCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(Object first, Object second) {
		LocationCityEntity city1 = (LocationCityEntity) first;
		LocationCityEntity city2 = (LocationCityEntity) second;
		// Only one character is compared, so cities with the same first letter compare equal and
		// keep their order under a stable sort; an empty pinyin string throws.
		String pinyin1 = city1.getCityPinyin().substring(0, 1);
		String pinyin2 = city2.getCityPinyin().substring(0, 1);
		int result = pinyin1.compareTo(pinyin2);
		if (result == 0) {
			result = pinyin1.compareTo(pinyin2);
		}
		return result;
	}
}
