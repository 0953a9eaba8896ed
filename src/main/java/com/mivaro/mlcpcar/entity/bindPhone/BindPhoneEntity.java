/*
 * Wraps a bind-phone reply: a timestamp, a result status, an error message and a nested
 * BindPhoneBody. The status comment says "1000" means success, but nothing here tests it. Because
 * result is a String, callers compare it as text, as in "1000".equals(getResult()).
 */
package com.mivaro.mlcpcar.entity.bindPhone;

import java.io.Serializable;

/**
 * 绑定手机号实体
 *
 */
public class BindPhoneEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 时间戳
	 */
	private String	timestamp;
	/**
	 * 状态 1000 成功 其它错误
	 */
	private String	result;
	/**
	 * 返回错误信息
	 */
	private String	resultMsg;
	
	/**
	 * Starts as an empty BindPhoneBody, so getBody on a fresh object returns non-null. setBody
	 * accepts null, after which getBody returns null.
	 */
	private BindPhoneBody	body	= new BindPhoneBody();
	
	public BindPhoneBody getBody()
	{
		return body;
	}
	public String getResult()
	{
		return result;
	}
	public String getResultMsg()
	{
		return resultMsg;
	}
	public String getTimestamp()
	{
		return timestamp;
	}
	public void setBody(BindPhoneBody body)
	{
		this.body = body;
	}
	public void setResult(String result)
	{
		this.result = result;
	}
	public void setResultMsg(String resultMsg)
	{
		this.resultMsg = resultMsg;
	}
	public void setTimestamp(String timestamp)
	{
		this.timestamp = timestamp;
	}
	
	@Override
	public String toString()
	{
		// Embeds the body's own toString, so the output nests a "BindPhoneBody [...]" block inside
		// this one.
		return "BindPhoneEntity [timestamp=" + timestamp + ", result=" + result + ", resultMsg=" + resultMsg
			+ ", body=" + body + "]";
	}
	
}
