package com.mivaro.mlcpcar.entity.message;

import java.io.Serializable;

/**
 * 公告数据体
 */
public class NoticeEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String status;
	private String sendTime;
	private String linkUrl;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
