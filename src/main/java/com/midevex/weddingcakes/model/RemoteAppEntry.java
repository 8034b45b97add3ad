package com.midevex.weddingcakes.model;

/**
 * One app of the remote catalog: its name, store URL (ending in =package), image and label.
 */
public class RemoteAppEntry {

    private String appName, appUrl, imgUrl, appLabel;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getappLabel() {
        return appLabel;
    }

    public void setappLabel(String appLabel) {
        this.appLabel = appLabel;
    }
}
