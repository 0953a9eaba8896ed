package com.mivaro.mlcpcar.entity.updataver;

import java.io.Serializable;

/**
 * Version-update payload; every field, including the force-update flag, is carried as text.
 */
public class UpdateBody implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;           //String      标题
    private String desc;            //String      更新说明
    private String updatetime;      //String       更新时间
    /**
     * A string, not a boolean; no conversion happens here, so callers interpret its text.
     */
    private String isForceupdate;   //String      是否强制更新
    private String updateurl;       //String      下载的URL地址
    private String appType;         //String      设备类型
    /**
     * Held as text, so a plain string comparison ranks "10" before "9"; version ordering needs the
     * parts parsed as numbers.
     */
    private String version;         //String       新版本版本号
    
    /**
     * @return the appType
     */
    public String getAppType() {
        return appType;
    }
    /**
     * @return the desc
     */
    public String getDesc() {
        return desc;
    }
    /**
     * @return the isForceupdate
     */
    public String getIsForceupdate() {
        return isForceupdate;
    }
    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }
    /**
     * @return the updatetime
     */
    public String getUpdatetime() {
        return updatetime;
    }
    /**
     * @return the updateurl
     */
    public String getUpdateurl() {
        return updateurl;
    }
    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }
    /**
     * @param appType the appType to set
     */
    public void setAppType(String appType) {
        this.appType = appType;
    }
    /**
     * @param desc the desc to set
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }
    /**
     * @param isForceupdate the isForceupdate to set
     */
    public void setIsForceupdate(String isForceupdate) {
        this.isForceupdate = isForceupdate;
    }
    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * @param updatetime the updatetime to set
     */
    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
    /**
     * @param updateurl the updateurl to set
     */
    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }
    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }
    @Override
    public String toString() {
        // Logged output is labelled "UpDataBody", not the class name.
        return "UpDataBody [title=" + title + ", desc=" + desc
                + ", updatetime=" + updatetime + ", isForceupdate="
                + isForceupdate + ", updateurl=" + updateurl + ", appType="
                + appType + ", version=" + version + "]";
    }
    
    
}
