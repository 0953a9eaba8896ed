/*
 * Wraps a paged order response: result, resultMsg and timestamp strings, page strings, and a body
 * list of OrderEntity rows. The body begins as an empty ArrayList, so it is non-null unless
 * setBody receives null.
 */
package com.mivaro.mlcpcar.entity.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private List<OrderEntity> body = new ArrayList<OrderEntity>();
	private String pageNo;
	private String pageTotal;
	private String result;
	private String resultMsg;
	private String timestamp;
	
	/**
	 * Returns the live list, so callers can fill or clear it in place.
	 */
	public List<OrderEntity> getBody() {
		return body;
	}



	public String getPageNo() {
		return pageNo;
	}



	public String getPageTotal() {
		return pageTotal;
	}




	public String getResult() {
		return result;
	}

	public String getResultMsg() {
		return resultMsg;
	}



	public String getTimestamp() {
		return timestamp;
	}



	public void setBody(List<OrderEntity> body) {
		this.body = body;
	}



	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}



	public void setPageTotal(String pageTotal) {
		this.pageTotal = pageTotal;
	}



	public void setResult(String result) {
		this.result = result;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}



	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}



	@Override
	public String toString() {
		// Prints fields in exactly the reverse of their declared order, with body expanded through
		// each OrderEntity's toString.
		return "OrderResult [timestamp=" + timestamp + ", resultMsg=" + resultMsg + ", result=" + result + ", pageTotal=" + pageTotal + ", pageNo=" + pageNo
				+ ", body=" + body + "]";
	}


}
