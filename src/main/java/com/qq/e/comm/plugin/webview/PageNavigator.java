/*
 * Coalesces page requests made in quick succession into one script call on the bridge. The first
 * request records its index and schedules a dispatch 10 ms later, and further requests before then
 * only overwrite the stored index. The dispatch then runs one of two scripts, depending on whether
 * the last index was 0.
 */
package com.qq.e.comm.plugin.webview;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.router.action.JsBridge;
import com.qq.e.comm.plugin.router.action.JsCallScript;

/**
 * PageNavigator
 *
 * <p>合并短时间内的多次请求，10毫秒后只派发最后一次。</p>
 */
public class PageNavigator {

    private static final String LOG_TAG = "q";
    private final JsBridge host;
    /**
     * -1 means no dispatch is pending; any other value is the latest requested index waiting to be
     * dispatched.
     */
    private int pageIndex = -1;

    public PageNavigator(JsBridge host) {
        this.host = host;
    }

    public void requestPage(int requestIndex) {
        if (pageIndex == -1) {
            Logger.logMessage(LOG_TAG, decrypt_string.decrypt(new int[]{22564,65,73,77,80,97,82,65,74,80,8,4,77,64,72,65,10,10,10,4,4,87,80,69,86,80,4,84,65,74,64,77,74,67,8,4,127,84,65,74,64,77,74,67,114,77,87,77,70,77,72,77,80,93,121,4,30,4}) + requestIndex);
            pageIndex = requestIndex;
            // Only the first request in a burst posts a task; e.g. requestPage(3) then
            // requestPage(0) within 10 ms gives a single dispatch with index 0.
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchPending();
                }
            }, 10L);
        } else {
            // Later requests in the same window replace the index without posting another task.
            Logger.logMessage(LOG_TAG, decrypt_string.decrypt(new int[]{16881,148,156,152,133,180,135,148,159,133,221,209,129,148,159,149,152,159,150,223,223,223,209,209,131,148,129,157,144,146,148,209,170,129,148,159,149,152,159,150,167,152,130,152,147,152,157,152,133,136,172,209,133,158,209,203,209}) + requestIndex);
            pageIndex = requestIndex;
        }
    }

    /**
     * pageIndex is reset to -1 on every path, including a null host, so the next request opens a
     * new 10 ms window.
     */
    private void dispatchPending() {
        Logger.logMessage(LOG_TAG, decrypt_string.decrypt(new int[]{39193,105,124,119,125,112,119,126,57,127,112,119,112,106,113,53,57,124,116,112,109,57,66,105,124,119,125,112,119,126,79,112,106,112,123,112,117,112,109,96,68,57,35,57}) + pageIndex);
        if (host == null) {
            pageIndex = -1;
            return;
        }

        // Index 0 selects the first script; any nonzero index selects the second.
        if (pageIndex == 0) {
            host.evaluateScript(new JsCallScript(decrypt_string.decrypt(new int[]{32973,162,163,157,172,170,168,158,165,162,186,163}), null));
            Logger.logArgs(decrypt_string.decrypt(new int[]{32973,162,163,157,172,170,168,158,165,162,186,163}));
        } else {
            host.evaluateScript(new JsCallScript(decrypt_string.decrypt(new int[]{3302,137,136,182,135,129,131,174,143,130,130,131,136}), null));
            Logger.logArgs(decrypt_string.decrypt(new int[]{3302,137,136,182,135,129,131,174,143,130,130,131,136}));
        }
        pageIndex = -1;
    }
}
