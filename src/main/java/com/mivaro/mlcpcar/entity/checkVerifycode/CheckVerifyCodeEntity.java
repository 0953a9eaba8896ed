/*
 * Carries the reply to a verification-code check: a timestamp, a result status and an error
 * message, with no body. All three are plain Strings with no checks. Success therefore has to be
 * tested by text comparison against "1000" rather than numerically, and a reply that leaves a
 * field out simply leaves it null.
 */
package com.mivaro.mlcpcar.entity.checkVerifycode;

import java.io.Serializable;

public class CheckVerifyCodeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 时间戳 */
    private String timestamp;
    /** 状态 1000 成功 其它错误 */
    private String result;
    /** 返回错误信息 */
    private String resultMsg;
    
    public String getResult() {
        return result;
    }
    
    public String getResultMsg() {
        return resultMsg;
    }
    
    public String getTimestamp() {
        return timestamp;
    }
    
    public void setResult(String result) {
        this.result = result;
    }
    
    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
    
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    
    @Override
    public String toString() {
        // Prints all three fields, and a missing one shows as "null".
        return "CheckVerifyCodeEntity [timestamp=" + timestamp + ", result=" + result + ", resultMsg=" + resultMsg
            + "]";
    }
    
}
