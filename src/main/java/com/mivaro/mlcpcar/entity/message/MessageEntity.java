/*
 * Carries one message category row as seven string fields set and read through plain accessors,
 * with no parsing or checks between them. Values that look numeric, boolean or temporal
 * (unReadNum, isTop, timestamp) stay strings, so callers must parse them and handle null or
 * non-numeric text themselves.
 */
package com.mivaro.mlcpcar.entity.message;

import java.io.Serializable;

public class MessageEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String categoryCode;
	private String categoryName;
	private String iconUrl;
	private String isTop;
	private String timestamp;
	private String type;
	private String unReadNum;

	public String getCategoryCode() {
		return categoryCode;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getIsTop() {
		return isTop;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getType() {
		return type;
	}

	public String getUnReadNum() {
		return unReadNum;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUnReadNum(String unReadNum) {
		this.unReadNum = unReadNum;
	}
	
	/**
	 * Prints fields in a different order from their declaration; a field never set appears as the
	 * text null, not as an empty value.
	 */
	@Override
	public String toString() {
		return "MessageEntity [categoryCode=" + categoryCode + ", iconUrl=" + iconUrl + ", categoryName=" + categoryName + ", unReadNum=" + unReadNum + ", isTop="
				+ isTop + ", type=" + type + ", timestamp=" + timestamp + "]";
	}

}
