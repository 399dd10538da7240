package com.ss.android.download.api.model;

/** Where an ad's app is opened: the app's deep link, the web page instead, and the backup url. */
public class DeepLink {
    private Long id;
    private String openUrl;
    private String webUrl;
    private String webTitle;

    public DeepLink() {
    }

    public DeepLink(String openUrl, String webUrl, String webTitle) {
        this.openUrl = openUrl;
        this.webUrl = webUrl;
        this.webTitle = webTitle;
    }

    /** The ad the deep link belongs to (Pangle's download helper sets it). */
    public void setId(Long id) {
        this.id = id;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }
}
