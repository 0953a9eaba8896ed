/*
 * Describes one cargo-source listing: origin and destination city and district, goods name, weight
 * and volume, the auction window, source and supplier codes, and the fields used when buying.
 * Every value, including weights, volumes, times and codes, is kept as a String. Any arithmetic,
 * sorting by time or numeric comparison therefore needs parsing by the caller first. The class has
 * no logic beyond paired getters and setters, so values come out exactly as they were set, null
 * included.
 */
package com.mivaro.mlcpcar.entity.goods;

import java.io.Serializable;

/**
 * 货源信息实体 get set 自动产生 不可删
 *
 */
public class GoodsEntity implements Serializable
	{
		/**
		 * Fixed at 1L, so serialized objects stay readable when fields are added or removed; Java
		 * then fills unknown fields with defaults.
		 */
		private static final long serialVersionUID = 1L;
		
		/**
		 * 出发城市
		 */
		private String	originalCityName;
		/**
		 * 出发区县
		 */
		private String	originalDistirctName;
		/**
		 * 目的城市
		 */
		private String	targetCityName;
		/**
		 * 目的区县
		 */
		private String	targetDistirctName;
		/**
		 * 货物名称
		 */
		private String	goodsName;
		/**
		 * 货物重量
		 */
		private String	goodsWeight;
		/**
		 * 货物体积
		 */
		private String	goodsVolume;
		/**
		 * 竞价开始时间
		 */
		private String	auctionStartTime;
		/**
		 * 竞价结束时间
		 */
		private String	auctionEndTime;
		
		/**
		 * 购买成功后 1：万马 2：易流
		 */
		private String	sourceCode;
		/**
		 * 购买成功后 1苏宁物流 2万马 3易流
		 */
		private String	supplierCode;
		/**
		 * 货源详细地址 -- 万马用 购买用
		 */
		private String	detailURL;
		/**
		 * 包数 -- 万马用 购买用
		 */
		private String	goodsPacknum;
		/**
		 * 剩余时间
		 */
		private String	remainingTime;
		
		/**
		 * The end of the auction window, as text in whatever form it was set; no format is
		 * enforced here.
		 */
		public String getAuctionEndTime()
		{
			return auctionEndTime;
		}
		
		public String getAuctionStartTime()
		{
			return auctionStartTime;
		}
		
		/**
		 * Per its field note, this is used for purchasing with one source, so it may be null for
		 * listings from other sources.
		 */
		public String getDetailURL()
		{
			return detailURL;
		}
		
		public String getGoodsName()
		{
			return goodsName;
		}
		
		/**
		 * The package count is text, like the weight and volume; for example "12" must be parsed
		 * before any summing.
		 */
		public String getGoodsPacknum()
		{
			return goodsPacknum;
		}
		
		public String getGoodsVolume()
		{
			return goodsVolume;
		}
		
		public String getGoodsWeight()
		{
			return goodsWeight;
		}
		
		public String getOriginalCityName()
		{
			return originalCityName;
		}
		
		public String getOriginalDistirctName()
		{
			return originalDistirctName;
		}
		
		/**
		 * Stored separately from auctionEndTime and not derived from it. Setting either one never
		 * updates the other, so the two can disagree.
		 */
		public String getRemainingTime()
		{
			return remainingTime;
		}
		
		/**
		 * Per the field notes, sourceCode and supplierCode number the same providers differently:
		 * a provider coded 1 here is coded 2 in supplierCode. A value from one field can't be
		 * compared with or substituted for the other.
		 */
		public String getSourceCode()
		{
			return sourceCode;
		}
		
		/**
		 * Uses its own three-value numbering, per the field note, distinct from sourceCode.
		 */
		public String getSupplierCode()
		{
			return supplierCode;
		}
		
		public String getTargetCityName()
		{
			return targetCityName;
		}
		
		public String getTargetDistirctName()
		{
			return targetDistirctName;
		}
		
		public void setAuctionEndTime(String auctionEndTime)
		{
			this.auctionEndTime = auctionEndTime;
		}
		
		public void setAuctionStartTime(String auctionStartTime)
		{
			this.auctionStartTime = auctionStartTime;
		}
		
		public void setDetailURL(String detailURL)
		{
			this.detailURL = detailURL;
		}
		
		public void setGoodsName(String goodsName)
		{
			this.goodsName = goodsName;
		}
		
		public void setGoodsPacknum(String goodsPacknum)
		{
			this.goodsPacknum = goodsPacknum;
		}
		
		public void setGoodsVolume(String goodsVolume)
		{
			this.goodsVolume = goodsVolume;
		}
		
		public void setGoodsWeight(String goodsWeight)
		{
			this.goodsWeight = goodsWeight;
		}
		
		public void setOriginalCityName(String originalCityName)
		{
			this.originalCityName = originalCityName;
		}
		
		public void setOriginalDistirctName(String originalDistirctName)
		{
			this.originalDistirctName = originalDistirctName;
		}
		
		public void setRemainingTime(String remainingTime)
		{
			this.remainingTime = remainingTime;
		}
		
		public void setSourceCode(String sourceCode)
		{
			this.sourceCode = sourceCode;
		}
		
		public void setSupplierCode(String supplierCode)
		{
			this.supplierCode = supplierCode;
		}
		
		public void setTargetCityName(String targetCityName)
		{
			this.targetCityName = targetCityName;
		}
		
		public void setTargetDistirctName(String targetDistirctName)
		{
			this.targetDistirctName = targetDistirctName;
		}
		
		@Override
		public String toString()
		{
			// Prints every field, including detailURL and remainingTime, in declaration order.
			return "GoodsEntity [originalCityName=" + originalCityName + ", originalDistirctName="
				+ originalDistirctName + ", targetCityName=" + targetCityName + ", targetDistirctName="
				+ targetDistirctName + ", goodsName=" + goodsName + ", goodsWeight=" + goodsWeight + ", goodsVolume="
				+ goodsVolume + ", auctionStartTime=" + auctionStartTime + ", auctionEndTime=" + auctionEndTime + ", sourceCode=" + sourceCode + ", supplierCode=" + supplierCode + ", detailURL=" + detailURL + ", goodsPacknum="
				+ goodsPacknum + ", remainingTime=" + remainingTime + "]";
		}
		
		
	}
