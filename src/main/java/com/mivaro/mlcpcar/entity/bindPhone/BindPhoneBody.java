/*
 * Holds the phone number and customer code carried as the body of a bind-phone reply. The getters
 * and setters do no checks, so either value may be null or empty.
 */
package com.mivaro.mlcpcar.entity.bindPhone;

import java.io.Serializable;

public class BindPhoneBody implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 手机号码
	 */
	private String	phone;
	/**
	 * 客户编码
	 */
	private String custnum;
	
	public String getCustnum()
	{
		return custnum;
	}
	public String getPhone()
	{
		return phone;
	}
	public void setCustnum(String custnum)
	{
		this.custnum = custnum;
	}
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	
	@Override
	public String toString()
	{
		return "BindPhoneBody [phone=" + phone + ", custnum=" + custnum + "]";
	}
	
	
}
