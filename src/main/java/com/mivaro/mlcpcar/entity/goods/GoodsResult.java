/*
 * Holds one page of a cargo-source query reply: a timestamp, a result status and message, the
 * paging values, and the GoodsEntity listings for that page. pageNo and pageTotal are Strings, so
 * comparing them as text misleads: "10".compareTo("9") is negative. Callers parse both before
 * deciding whether more pages remain. The status is likewise text, with "1000" meaning success per
 * the field note.
 */
package com.mivaro.mlcpcar.entity.goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询货源返回实体
 *
 */
public class GoodsResult implements Serializable
	{
		private static final long serialVersionUID = 1L;
		/**
		 * 时间戳
		 */
		private String	timestamp;
		/**
		 * 返回结果信息字段
		 */
		private String	resultMsg;
		/**
		 * 状态 1000 成功 其它不成功
		 */
		private String	result;
		/**
		 * 总页数
		 */
		private String	pageTotal;
		/**
		 * 当前页
		 */
		private String	pageNo;
		
		/**
		 * Starts as an empty list, so a page with no listings reads as empty rather than null.
		 * setBody can still replace it with null.
		 */
		private List<GoodsEntity>	body	= new ArrayList<GoodsEntity>();
		
		public List<GoodsEntity> getBody()
		{
			return body;
		}
		
		public String getPageNo()
		{
			return pageNo;
		}
		
		public String getPageTotal()
		{
			return pageTotal;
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
		
		/**
		 * Keeps the caller's list reference, not a copy.
		 */
		public void setBody(List<GoodsEntity> body)
		{
			this.body = body;
		}
		
		public void setPageNo(String pageNo)
		{
			this.pageNo = pageNo;
		}
		
		public void setPageTotal(String pageTotal)
		{
			this.pageTotal = pageTotal;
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
			// The printed label reads "OrderResult" rather than this class's name, which matters
			// when searching logs for it.
			return "OrderResult [timestamp=" + timestamp + ", resultMsg=" + resultMsg + ", result=" + result
				+ ", pageTotal=" + pageTotal + ", pageNo=" + pageNo + ", body=" + body + "]";
		}
		
	}
