/*
 * Carries the reply to a problem-feedback submission: a timestamp, a result status and an error
 * message, with no body. The status is text, so success is checked by comparing the string with
 * "1000".
 */
package com.mivaro.mlcpcar.entity.feedback;

import java.io.Serializable;

/**
 * 提交问题反馈实体
 *
 */
public class FeedbackResult implements Serializable {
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
	 *  错误信息 
	 */
	private String	resultMsg;
	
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
		// The label printed here is "submitEntity" rather than the class name, so log lines for
		// this type appear under that name.
		return "submitEntity [timestamp=" + timestamp + ", result=" + result + ", resultMsg=" + resultMsg + "]";
	}
}
