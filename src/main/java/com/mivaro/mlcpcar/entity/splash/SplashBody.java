package com.mivaro.mlcpcar.entity.splash;

import java.io.Serializable;

/**
 * Splash payload: a url and an effective time, both kept as unchecked strings.
 */
public class SplashBody implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    /**
     * Never parsed here; any comparison with the clock is up to the caller.
     */
    private String effectiveTime;
    /**
     * @return the effectiveTime
     */
    public String getEffectiveTime() {
        return effectiveTime;
    }
    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }
    /**
     * @param effectiveTime the effectiveTime to set
     */
    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }
    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }
    @Override
    public String toString() {
        return "SplashBody [url=" + url + ", effectiveTime=" + effectiveTime
                + "]";
    }
}
