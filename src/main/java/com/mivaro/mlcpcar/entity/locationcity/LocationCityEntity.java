/*
 * Describes one selectable city: its Chinese name, its short pinyin form, the code used for
 * cargo-source queries and its telephone area code. All four fields are public and their accessors
 * add no checks. Direct writes and setter calls therefore behave the same, and any field can be
 * null.
 */
package com.mivaro.mlcpcar.entity.locationcity;

import java.io.Serializable;

public class LocationCityEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * cityName:城市中文名称. <br/> 
	 */
	public String cityName;
	/**
	 * cityPinyin:城市拼音简写. <br/> 
	 */
	public String cityPinyin;
	/**
	 * cityCode:城市货源code. <br/> 
	 */
	public String cityCode;
	/**
	 * telareaCode:区号. <br/> 
	 */
	public String telareaCode;
	
	public String getCityCode() {
		return cityCode;
	}
	public String getCityName() {
		return cityName;
	}
	public String getCityPinyin() {
		return cityPinyin;
	}
	public String getTelareaCode() {
		return telareaCode;
	}
	/**
	 * cityCode is the value that identifies the city for cargo lookups, per its field note; the
	 * name and pinyin are for display and matching.
	 */
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setCityPinyin(String cityPinyin) {
		this.cityPinyin = cityPinyin;
	}
	public void setTelareaCode(String telareaCode) {
		this.telareaCode = telareaCode;
	}
	@Override
	public String toString() {
		// Prints all four fields, with null shown as "null".
		return "LocationCityEntity [cityName=" + cityName + ", cityPinyin="
				+ cityPinyin + ", cityCode=" + cityCode + ", telareaCode="
				+ telareaCode + "]";
	}
	
	
	
}
