/*
 * Holds the reply to an evaluation query: a timestamp, a result status and a list of
 * EvaluateEntity items. Unlike the other replies here, it has no resultMsg field.
 */
package com.mivaro.mlcpcar.entity.evaluate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询评价返回实体
 *
 */
public class EvaluateResult implements Serializable {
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
	 * Starts as an empty list, so getBody gives an empty list rather than null unless
	 * setBody(null) was called.
	 */
	private List<EvaluateEntity>	body	= new ArrayList<EvaluateEntity>();
	
	public List<EvaluateEntity> getBody()
	{
		return body;
	}
	
	public String getResult()
	{
		return result;
	}
	
	public String getTimestamp()
	{
		return timestamp;
	}
	
	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getBody.
	 */
	public void setBody(List<EvaluateEntity> body)
	{
		this.body = body;
	}
	
	public void setResult(String result)
	{
		this.result = result;
	}
	
	public void setTimestamp(String timestamp)
	{
		this.timestamp = timestamp;
	}
	
	@Override
	public String toString()
	{
		return "EvaluateResult [timestamp=" + timestamp + ", result=" + result + ", body=" + body + "]";
	}
	
}
