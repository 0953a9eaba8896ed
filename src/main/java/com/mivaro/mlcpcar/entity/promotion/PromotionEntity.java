package com.mivaro.mlcpcar.entity.promotion;

import java.io.Serializable;

/**
 * 消息推送数据体
 */

public class PromotionEntity implements Serializable {
    /**
     * Fixed serial version; changing it stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private String status;
    /**
     * Send time stays raw text; nothing here parses or checks its format.
     */
    private String sendTime;
    private String linkUrl;
    private String content;
    /**
     * With accessors isOpen()/setOpen(), bean-style naming exposes this flag as the property
     * "open", not "isOpen".
     */
    private boolean isOpen;

    public PromotionEntity() {
        super();
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the linkUrl
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * @return the sendTime
     */
    public String getSendTime() {
        return sendTime;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the isOpen
     */
    public boolean isOpen() {
        return isOpen;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param linkUrl the linkUrl to set
     */
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * @param isOpen the isOpen to set
     */
    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * @param sendTime the sendTime to set
     */
    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Logged output starts with "MsgData", not the class name.
        return "MsgData [id=" + id + ", title=" + title + ", status=" + status
                + ", sendTime=" + sendTime + ", linkUrl=" + linkUrl
                + ", content=" + content + ", isOpen=" + isOpen + "]";
    }
}
