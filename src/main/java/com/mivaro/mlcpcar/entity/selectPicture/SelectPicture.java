package com.mivaro.mlcpcar.entity.selectPicture;

import java.io.Serializable;

/**
 * Holds a picture count, a url and a callback string.
 */
public class SelectPicture implements Serializable {
    /**
     * Explicit serial version; keep it unchanged so stored instances still deserialize.
     */
    private static final long serialVersionUID = 2782694638629836443L;
    private int picnum;
    private String url;

    /**
     * @return the callback
     */
    public String getCallback() {
        return callback;
    }

    /**
     * @param callback the callback to set
     */
    public void setCallback(String callback) {
        this.callback = callback;
    }

    private String callback;

    /**
     * @return the picNum
     */
    public int getPicnum() {
        return picnum;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param picNum the picNum to set
     */
    public void setPicnum(int picNum) {
        this.picnum = picNum;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Logged output is labelled "Menu", not the class name.
        return "Menu [picnum=" + picnum + ", url=" + url + ", callback="
                + callback + "]";
    }
}
