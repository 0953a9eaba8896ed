/*
 * Callback pair through which a bind-phone request reports its outcome.
 */
package com.mivaro.mlcpcar.util.bindphone;

public interface BindPhoneListener {
    public void onBindSuccess(String custNum, String phoneNum);
    public void onBindError(String errCode, String errMsg);
}
