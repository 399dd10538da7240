/*
 * Turns the boolean outcome of a delayed check into funnel events and follow-up calls on an
 * AdDownloadTask. requestStatusCheck schedules DelayedCheck with getTimeoutMillis and feeds the
 * result and the action code back into onDownloadStatusChanged. Each handled action sends a
 * quick-app event through sendFunnelEvent, and a success also fires the config holder's popup
 * listener. pendingTasks holds Runnables keyed by model id, which action 7 removes and, on
 * failure, posts to the main handler.
 */
package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.click.DelayCheckCallback;
import com.ss.android.downloadlib.click.DelayedCheck;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadActionHandler {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile DownloadActionHandler INSTANCE = null;
    private static String LOG_TAG = "z";
    private ConcurrentHashMap<Long, Runnable> pendingTasks = null;

    public DownloadActionHandler() {
        this.pendingTasks = new ConcurrentHashMap<>();
    }

    public static DownloadActionHandler getInstance() {
        if (INSTANCE == null) {
            synchronized (DownloadActionHandler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DownloadActionHandler();
                }
            }
        }
        return INSTANCE;
    }

    public void onDownloadStatusChanged(final AdDownloadTask task, boolean result, int action, DownloadModel model) {
        // The funnel type is set before the switch, so it is applied even for action codes that
        // the switch ignores.
        if (model instanceof AdDownloadModel) {
            ((AdDownloadModel) model).setFunnelType(3);
        }
        final long downloadId = model.getId();
        switch (action) {
            // Action 4 reports funnel type 2; only a failure tells the task to
            // continueDownload(false).
            case 4:
                if (result) {
                    sendFunnelEvent(downloadId, true, 2);
                    return;
                }
                sendFunnelEvent(downloadId, false, 2);
                task.continueDownload(false);
                return;
            // Action 5 reports funnel type 1; only a failure calls onDownloadReady(false) on the
            // task.
            case 5:
                if (!result) {
                    sendFunnelEvent(downloadId, false, 1);
                    task.onDownloadReady(false);
                    return;
                }
                sendFunnelEvent(downloadId, true, 1);
                return;
            default:
                return;
            case 7:
                // The entry is removed before the result is checked, so it is cleared on both
                // outcomes; the Runnable runs only on failure, and on the main handler.
                Runnable runnable = this.pendingTasks.remove(Long.valueOf(downloadId));
                if (result) {
                    DownloadEventSender.getInstance().sendClickEvent(downloadId, 1);
                    sendFunnelEvent(downloadId, true, 1);
                    return;
                }
                if (runnable != null) {
                    DownloadTaskManager.getInstance().getMainHandler().post(runnable);
                }
                sendFunnelEvent(downloadId, false, 1);
                return;
        }
    }

    private void sendFunnelEvent(long downloadModelId, boolean success, int funnelType) {
        DownloadEventSender.getInstance().sendQuickAppEvent(downloadModelId, success, funnelType);
        // Only successes trigger the popup listener, called with null arguments and type 3.
        if (success) {
            DownloadConfigHolder.getPopupListener().onPopup(null, null, null, null, null, 3);
        }
    }

    /**
     * status becomes the action code, so values other than 4, 5 and 7 only get the funnel type
     * set.
     */
    public void requestStatusCheck(final AdDownloadTask task, final int status, final DownloadModel model) {
        DelayedCheck.getInstance().checkAfterDelay(new DelayCheckCallback() {
            @Override
            public void onResult(boolean result) {
                DownloadActionHandler.this.onDownloadStatusChanged(task, result, status, model);
            }
        }, getTimeoutMillis());
    }

    public long getTimeoutMillis() {
        // Falls back to 1200 when the config lacks the key or its value is not a number.
        return DownloadConfigHolder.getJsonConfig().optLong(decrypt_string.decrypt(new int[]{8283, 42, 46, 50, 56, 48, 4, 58, 43, 43, 4, 56, 51, 62, 56, 48, 4, 50, 53, 47, 62, 41, 53, 58, 55}), 1200L);
    }

    public static boolean isNotDownloading(DownloadInfo info) {
        // True for a null info or for status 0 or -4; every other status gives false.
        return info == null || info.getStatus() == 0 || info.getStatus() == -4;
    }
}
