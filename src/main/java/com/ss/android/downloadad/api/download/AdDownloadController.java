/*
 * Holds the behaviour switches of one ad download (link and download modes, back dialog, download
 * management, compliance dialog, market interceptor), which the library reads through
 * DownloadController. Builder writes the fields directly and build returns that same object, so
 * one builder makes exactly one controller, and changes made through the builder afterwards reach
 * the controller already handed out.
 */
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.config.DownloadMarketInterceptor;
import com.ss.android.download.api.download.DownloadController;

/** How an ad download behaves, made with its Builder. */
public class AdDownloadController implements DownloadController {
    /**
     * Every field starts at 0, false or null; NullDownloadController adds nothing, so it reports
     * these defaults.
     */
    private int linkMode;
    private int downloadMode;
    private boolean enableBackDialog;
    private boolean addToDownloadManage;
    private boolean enableMultipleDownload;
    private boolean enableShowComplianceDialog;
    private boolean shouldUseNewWebView;
    private boolean enableAH;
    private boolean enableAM;
    private boolean enableNewActivity;
    private boolean enableOppoAutoDownload;
    private boolean autoDownloadOnCardShow;
    private DownloadMarketInterceptor downloadMarketInterceptor;

    @Override public int getLinkMode() { return linkMode; }
    @Override public int getDownloadMode() { return downloadMode; }
    @Override public boolean isAutoDownloadOnCardShow() { return autoDownloadOnCardShow; }
    @Override public boolean enableNewActivity() { return enableNewActivity; }
    @Override public boolean enableShowComplianceDialog() { return enableShowComplianceDialog; }
    @Override public boolean enableAH() { return enableAH; }
    @Override public boolean enableAM() { return enableAM; }

    @Override public boolean isEnableBackDialog() { return enableBackDialog; }
    @Override public boolean isAddToDownloadManage() { return addToDownloadManage; }
    /**
     * These two are not on the interface, so a caller needs this class to read the auto-download
     * flag and the market interceptor.
     */
    public boolean enableOppoAutoDownload() { return enableOppoAutoDownload; }
    public DownloadMarketInterceptor getDownloadMarketInterceptor() { return downloadMarketInterceptor; }

    /**
     * These setters change the object in place, so every holder of the same controller sees the
     * new value.
     */
    @Override public void setLinkMode(int linkMode) { this.linkMode = linkMode; }
    @Override public void setDownloadMode(int downloadMode) { this.downloadMode = downloadMode; }
    @Override public void setEnableNewActivity(boolean enable) { this.enableNewActivity = enable; }
    /**
     * The auto-download flag and the interceptor are set only here, after build; the Builder has
     * no setter for them.
     */
    public void setEnableOppoAutoDownload(boolean enable) { this.enableOppoAutoDownload = enable; }
    public void setDownloadMarketInterceptor(DownloadMarketInterceptor interceptor) { this.downloadMarketInterceptor = interceptor; }

    public static class Builder {
        /**
         * Made once with the builder; build hands out this instance, not a copy.
         */
        private final AdDownloadController controller = new AdDownloadController();

        public Builder setLinkMode(int mode) { controller.linkMode = mode; return this; }
        public Builder setDownloadMode(int mode) { controller.downloadMode = mode; return this; }
        public Builder setIsEnableBackDialog(boolean enable) { controller.enableBackDialog = enable; return this; }
        public Builder setIsAddToDownloadManage(boolean add) { controller.addToDownloadManage = add; return this; }
        public Builder setIsEnableMultipleDownload(boolean enable) { controller.enableMultipleDownload = enable; return this; }
        public Builder setEnableShowComplianceDialog(boolean enable) { controller.enableShowComplianceDialog = enable; return this; }
        public Builder setShouldUseNewWebView(boolean use) { controller.shouldUseNewWebView = use; return this; }
        public Builder setEnableAH(boolean enable) { controller.enableAH = enable; return this; }
        public Builder setEnableAM(boolean enable) { controller.enableAM = enable; return this; }

        public AdDownloadController build() {
            return controller;
        }
    }
}
