/*
 * Serializable bean for one ad entry. AdEntity keeps these in its body list. The bean holds a
 * picture value, a link, an order number and an open-in-browser value, and toString concatenates
 * all four.
 */
package com.mivaro.mlcpcar.entity.ad;

import java.io.Serializable;

public class ADBody implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * picurl is declared as Object, so getPicurl returns whatever type was stored, and callers
	 * need a type check before casting.
	 */
	private Object picurl;
	private String linkurl;
	private String ordernum;
	private String openinbrowser;

	public String getLinkurl() {
		return linkurl;
	}

	public String getOpeninbrowser() {
		return openinbrowser;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public Object getPicurl() {
		return picurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public void setOpeninbrowser(String openinbrowser) {
		this.openinbrowser = openinbrowser;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public void setPicurl(Object picurl) {
		this.picurl = picurl;
	}

	@Override
	public String toString() {
		return "ADBody [picurl=" + picurl + ", linkurl=" + linkurl
				+ ", ordernum=" + ordernum + ", openinbrowser=" + openinbrowser
				+ "]";
	}

}
