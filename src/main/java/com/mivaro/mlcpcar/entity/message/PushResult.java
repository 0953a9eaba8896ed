/*
 * Five string fields with getters only and no setters or constructor. The fields are therefore
 * filled by something that writes them directly, such as reflective JSON mapping or Java
 * deserialization.
 */
package com.mivaro.mlcpcar.entity.message;

import java.io.Serializable;

/**
 * 推送消息体
 */
public class PushResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String msg;
	/** 消息类型，即消息分类编码 **/
	private String msgType;
	private String url;
	private String timestamp;

	public String getTitle() {
		return title;
	}

	public String getMsg() {
		return msg;
	}

	public String getMsgType() {
		return msgType;
	}

	public String getUrl() {
		return url;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
