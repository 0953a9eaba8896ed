/*
 * Serializable header of an interface response. It holds a timestamp, a return message, a page
 * total and a page number, read and set through plain accessors. toString prints all four.
 */
package com.mivaro.mlcpcar.entity;

import java.io.Serializable;

/**
 * 接口头信息
 */
public class Head implements Serializable {

	private static final long serialVersionUID = 1L;
	private String timestamp;
	private String returnMessage;
	/**
	 * Both paging ints stay 0 until they are set.
	 */
	private int pageTotal;
	private int pageNo;

	public int getPageNo() {
		return pageNo;
	}

	public int getPageTotal() {
		return pageTotal;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageTotal(int pageTotal) {
		this.pageTotal = pageTotal;
	}

	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public String toString() {
		return "Head [pageNo=" + pageNo + ", pageTotal=" + pageTotal
				+ ", returnMessage=" + returnMessage + ", timestamp="
				+ timestamp + "]";
	}

}
