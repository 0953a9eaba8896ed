/*
 * Holds one order row as strings plus two lists of strings, read and written only through plain
 * accessors with no checks, parsing or derived values. Amounts, counts and paging values such as
 * finalAmount, goodsNumber, page and totalRecords are stored as text, so any arithmetic or
 * comparison needs parsing by the caller, which must handle null or non-numeric values. The list
 * fields have no default, unlike the body lists in the result classes, so they are null until set.
 */
package com.mivaro.mlcpcar.entity.order;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表的model
 * 
 */
public class OrderEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String buyerName;// 买家姓名
	/**
	 * Null until setDetails is called; callers must check before iterating.
	 */
	private List<String> details;// 订单的汽车详细信息
	private String logisticsName;// 物流名称
	private String createTime;// 时间
	private String destination;// 到达城市
	private String finalAmount;// 总共运费
	private String freightChangeAmount;// 已经支付的运费
	/**
	 * Separate from details and, like it, null until set; nothing here keeps the two lists in
	 * step.
	 */
	private List<String> goodsDetail;
	private String goodsName;// 车的详细信息
	private String goodsNumber;// 车数量
	private String number;// 物流的订单号
	private String orderId;// 订单号
	private String origin;// 发车城市
	/**
	 * Paging values sit on each row as well as in OrderResult's own pageNo and pageTotal; this
	 * class does not fill them in.
	 */
	private String page;// 页数
	private String pageSize;// 一页有多少个
	private String receiveCompany;// 到达的公司地址
	private String sendCompany;// 发车的公司地址
	private String status;// 状态
	private String statusDis;// 显示的状态
	/**
	 * Kept as a string like every other scalar here; no code in this class reads or interprets it.
	 */
	private String successFlag;
	private String totalRecords;// 一共多少条数据

	public String getBuyerName() {
		return buyerName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDestination() {
		return destination;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this object.
	 */
	public List<String> getDetails() {
		return details;
	}

	public String getFinalAmount() {
		return finalAmount;
	}

	public String getFreightChangeAmount() {
		return freightChangeAmount;
	}

	public List<String> getGoodsDetail() {
		return goodsDetail;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsNumber() {
		return goodsNumber;
	}

	public String getLogisticsName() {
		return logisticsName;
	}

	public String getNumber() {
		return number;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrigin() {
		return origin;
	}

	public String getPage() {
		return page;
	}

	public String getPageSize() {
		return pageSize;
	}

	public String getReceiveCompany() {
		return receiveCompany;
	}

	public String getSendCompany() {
		return sendCompany;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusDis() {
		return statusDis;
	}

	public String getSuccessFlag() {
		return successFlag;
	}

	public String getTotalRecords() {
		return totalRecords;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	/**
	 * Stores the caller's list reference, so later changes the caller makes to that list are seen
	 * here too.
	 */
	public void setDetails(List<String> details) {
		this.details = details;
	}

	public void setFinalAmount(String finalAmount) {
		this.finalAmount = finalAmount;
	}

	public void setFreightChangeAmount(String freightChangeAmount) {
		this.freightChangeAmount = freightChangeAmount;
	}

	public void setGoodsDetail(List<String> goodsDetail) {
		this.goodsDetail = goodsDetail;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsNumber(String goodsNumber) {
		this.goodsNumber = goodsNumber;
	}

	public void setLogisticsName(String logisticsName) {
		this.logisticsName = logisticsName;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setReceiveCompany(String receiveCompany) {
		this.receiveCompany = receiveCompany;
	}

	public void setSendCompany(String sendCompany) {
		this.sendCompany = sendCompany;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusDis(String statusDis) {
		this.statusDis = statusDis;
	}

	public void setSuccessFlag(String successFlag) {
		this.successFlag = successFlag;
	}

	public void setTotalRecords(String totalRecords) {
		this.totalRecords = totalRecords;
	}

	/**
	 * Lists every field, in an order unlike the declarations; list fields print through List's
	 * toString, and null fields print as the text null.
	 */
	@Override
	public String toString() {
		return "OrderEntity [successFlag=" + successFlag + ", details=" + details + ", orderId=" + orderId + ", createTime=" + createTime + ", logisticsName="
				+ logisticsName + ", origin=" + origin + ", destination=" + destination + ", goodsDetail=" + goodsDetail + ", goodsName=" + goodsName
				+ ", goodsNumber=" + goodsNumber + ", sendCompany=" + sendCompany + ", receiveCompany=" + receiveCompany + ", number=" + number + ", freightChangeAmount="
				+ freightChangeAmount + ", status=" + status + ", statusDis=" + statusDis + ", finalAmount=" + finalAmount + ", totalRecords=" + totalRecords + ", page=" + page
				+ ", pageSize=" + pageSize + ", buyerName=" + buyerName + "]";
	}

}
