package com.mivaro.mlcpcar.entity.promotion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of promotion messages wrapped in the shared result, resultMsg and timestamp envelope.
 */
public class PromotionResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private String result;
    private String resultMsg;

    /**
     * Page number and total arrive as strings; callers must parse them and handle null or
     * non-numeric text.
     */
    private String pageNo;
    private String pageTotal;

    /**
     * Starts empty so getBody() returns a list, not null, until setBody replaces it, possibly with
     * null.
     */
    private List<PromotionEntity> body = new ArrayList<PromotionEntity>();
    private String timestamp;

    /**
     * @return the body
     */
    public List<PromotionEntity> getBody() {
        return body;
    }

    /**
     * @return the pageNo
     */
    public String getPageNo() {
        return pageNo;
    }

    /**
     * @return the pageTotal
     */
    public String getPageTotal() {
        return pageTotal;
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
    public void setBody(List<PromotionEntity> body) {
        this.body = body;
    }

    /**
     * @param pageNo the pageNo to set
     */
    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * @param pageTotal the pageTotal to set
     */
    public void setPageTotal(String pageTotal) {
        this.pageTotal = pageTotal;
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
        // The body prints through each entity's toString, so output grows with the page size.
        return "PromotionResult [timestamp=" + timestamp + ", result="
                + result + ", resultMsg=" + resultMsg + ", pageNo=" + pageNo
                + ", pageTotal=" + pageTotal + ", body=" + body + "]";
    }

}
