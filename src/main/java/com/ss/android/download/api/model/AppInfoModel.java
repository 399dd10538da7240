/*
 * Holds the parameters for a download. DownloadInfoBuilder gathers the url, title, package name
 * and version name through chained setters, and build passes the builder to the constructor, which
 * copies those values into public, mutable fields.
 */
package com.ss.android.download.api.model;

import com.common.decrypt_string;

/**
 * 下载的配置参数
 */
@SuppressWarnings("all")
public class AppInfoModel {


    public String url;

    /**
     * The constructor always overwrites this initial value with builder.title, even when that is
     * null.
     */
    public String title = decrypt_string.decrypt(new int[]{21388});

    /**
     * The builder has no setter for this field, so it comes out null.
     */
    public String mimeType;

    public String packageName;

    public String versionName;

    /** The host app's tag; no builder setter fills it, so it stays null. */
    public String tag;

    /**
     * Copies every builder field directly, so unset builder fields become null here.
     */
    public AppInfoModel(DownloadInfoBuilder builder) {
        url = builder.url;
        title = builder.title;
        mimeType = builder.mimeType;
        packageName = builder.packageName;
        versionName = builder.versionName;
    }

    public static class DownloadInfoBuilder {

        private String url;

        private String title;

        private String packageName;

        private String mimeType;

        private String versionName;

        public DownloadInfoBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public DownloadInfoBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DownloadInfoBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public DownloadInfoBuilder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public AppInfoModel build() {
            return new AppInfoModel(this);
        }
    }
}
