package com.mivaro.mlcpcar.entity.validatecode;

import java.io.Serializable;

/**
 * Phone and card number are strings so that leading zeros and formatting survive.
 */
public class ValidateCodeBody implements Serializable {
    private static final long serialVersionUID = 1L;
    private String phone;//String  手机号
    private String custnum;//String   卡号

    /**
     * @return the custnum
     */
    public String getCustnum() {
        return custnum;
    }

    /**
     * @return the phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * @param custnum the custnum to set
     */
    public void setCustnum(String custnum) {
        this.custnum = custnum;
    }

    /**
     * @param phone the phone to set
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "ValidateCodeBody [phone=" + phone + ", custnum=" + custnum
                + "]";
    }
    
}
