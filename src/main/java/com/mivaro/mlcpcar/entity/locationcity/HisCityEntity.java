/*
 * Records one past departure-city choice as a city code and the time it was chosen, both as
 * Strings. The fields are public as well as having accessors, so code may write them directly
 * without going through the setters.
 */
package com.mivaro.mlcpcar.entity.locationcity;

import java.io.Serializable;

public class HisCityEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * cityCode:历史出发城市. <br/> 
	 */
	public String cityCode;
	
	/**
	 * date:历史选择时间. <br/> 
	 */
	public String date;

	public String getCityCode() {
		return cityCode;
	}

	public String getDate() {
		return date;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public String toString() {
		return "HisCityEntity [cityCode=" + cityCode + ", date=" + date + "]";
	}
	
	
}
