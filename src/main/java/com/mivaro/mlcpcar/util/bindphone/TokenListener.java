/*
 * Callback pair through which TokenManager reports a ready token or an error message.
 */
package com.mivaro.mlcpcar.util.bindphone;

public interface TokenListener {
    public void onTokenReady();
    public void onTokenError(String errMsg);

}
