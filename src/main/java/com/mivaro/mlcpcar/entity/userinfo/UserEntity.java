package com.mivaro.mlcpcar.entity.userinfo;

import java.io.Serializable;

/**
 * User-info response envelope: result, resultMsg and timestamp around one Userbody.
 */
public class UserEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * Preset to an empty body so getBody() is non-null unless setBody(null) is called.
     */
    private Userbody body = new Userbody();
    private String result;
    private String resultMsg;        //String      结果描述
    private String timestamp;
    
    /**
     * @return the body
     */
    public Userbody getBody() {
        return body;
    }
    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }
    /**
     * @return the resultMsg
     */
    public String getResultMsg() {
        return resultMsg;
    }
    /**
     * @return the timestamp
     */
    public String getTimestamp() {
        return timestamp;
    }
    /**
     * @param body the body to set
     */
    public void setBody(Userbody body) {
        this.body = body;
    }
    /**
     * @param result the result to set
     */
    public void setResult(String result) {
        this.result = result;
    }
    /**
     * @param resultMsg the resultMsg to set
     */
    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    @Override
    public String toString() {
        // The nested body prints through Userbody.toString.
        return "UserEntity [timestamp=" + timestamp + ", result=" + result
                + ", resultMsg=" + resultMsg + ", body=" + body + "]";
    }
    
    
}
