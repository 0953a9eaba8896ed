/*
 * Wraps one paged response: result, resultMsg and timestamp strings, page strings, and a list of
 * MessageEntity items in body. The list starts empty, so getBody returns a non-null list unless
 * setBody is called with null.
 */
package com.mivaro.mlcpcar.entity.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private List<MessageEntity> body = new ArrayList<MessageEntity>();
	private String pageNo;
	private String pageTotal;
	private String result;
	private String resultMsg;
	private String timestamp;

	/**
	 * Returns the stored list itself, so adding or removing items through it changes this object.
	 */
	public List<MessageEntity> getBody() {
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

	/**
	 * Keeps the given list reference in place of the empty default; passing null makes getBody
	 * return null.
	 */
	public void setBody(List<MessageEntity> body) {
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
		return "MessageResult [timestamp=" + timestamp + ", result=" + result + ", resultMsg=" + resultMsg + ", pageNo=" + pageNo
				+ ", pageTotal=" + pageTotal + ", body=" + body + "]";
	}

}
