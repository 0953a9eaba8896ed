/*
 * Serializable result of the ad interface. JsonParser.parseAd builds it from the response text
 * with Gson. It carries result and resultMsg status strings, a timestamp, and a body list of
 * ADBody entries.
 */
package com.mivaro.mlcpcar.entity.ad;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告接口的实体类
 */
public class AdEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String timestamp;
	private String result;
	private String resultMsg;
	/**
	 * The list starts empty, so a new object never returns null from getBody, but setBody(null)
	 * replaces it with null.
	 */
	private List<ADBody> body = new ArrayList<ADBody>();

	public List<ADBody> getBody() {
		return body;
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

	public void setBody(List<ADBody> body) {
		this.body = body;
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
		// body is printed through the list's toString, which calls ADBody.toString for each entry.
		return "AdEntity [timestamp=" + timestamp + ", result=" + result
				+ ", resultMsg=" + resultMsg + ", body=" + body + "]";
	}

}
