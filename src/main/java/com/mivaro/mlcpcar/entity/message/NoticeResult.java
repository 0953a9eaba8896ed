/*
 * Has the same shape as MessageResult but holds NoticeEntity items, with status and page values
 * kept as text. NoticeEntity resolves from this package, as no import names it.
 */
package com.mivaro.mlcpcar.entity.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表的根目录
 * 
 * 
 */
public class NoticeResult implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list so a freshly built object reports no items rather than null.
	 */
	private List<NoticeEntity> body = new ArrayList<NoticeEntity>();
	private String pageNo;
	private String pageTotal;
	private String result;
	private String resultMsg;
	private String timestamp;

	/**
	 * Hands out the live list; edits made through it change this object.
	 */
	public List<NoticeEntity> getBody() {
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



	public void setBody(List<NoticeEntity> body) {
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
		// Prints body through the list's own toString, which in turn calls each NoticeEntity's
		// toString.
		return "NoticeResult [timestamp=" + timestamp + ", result=" + result + ", resultMsg=" + resultMsg + ", pageNo=" + pageNo
				+ ", pageTotal=" + pageTotal + ", body=" + body + "]";
	}

}
