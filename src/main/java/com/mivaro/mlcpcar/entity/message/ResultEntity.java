package com.mivaro.mlcpcar.entity.message;

import java.io.Serializable;

/**
 * Holds only result, resultMsg and timestamp; all are unparsed Strings and any may be null.
 */
public class ResultEntity implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String result;
	private String resultMsg;
	private String timestamp;
	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}
	/**
	 * @param result the result to set
	 */
	public void setResult(String result) {
		this.result = result;
	}
	/**
	 * @return the resultMsg
	 */
	public String getResultMsg() {
		return resultMsg;
	}
	/**
	 * @param resultMsg the resultMsg to set
	 */
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
	/**
	 * @return the timestamp
	 */
	public String getTimestamp() {
		return timestamp;
	}
	/**
	 * @param timestamp the timestamp to set
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	@Override
	public String toString() {
		// The label reads "Result", not the class name, so log searches must look for that prefix.
		return "Result [timestamp=" + timestamp + ", result=" + result + ", resultMsg=" + resultMsg + "]";
	}
	
}
