package com.mivaro.mlcpcar.entity.updataver;

import java.io.Serializable;

/**
 * Update response envelope: result, resultMsg and timestamp around one UpdateBody.
 */
public class UpdateVerEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Preset to an empty body so getBody() is non-null unless setBody(null) is called.
     */
    private UpdateBody body = new UpdateBody();
    private String result;
    private String resultMsg; //String  结果描述
    private String timestamp;
    /**
     * @return the body
     */
    public UpdateBody getBody() {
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
    public void setBody(UpdateBody body) {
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
        // Logged output is labelled "UpDataVerEntity"; the body prints nested.
        return "UpDataVerEntity [timestamp=" + timestamp + ", result=" + result
                + ", resultMsg=" + resultMsg + ", body=" + body + "]";
    }
    
}
