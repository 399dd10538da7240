/*
 * Carries one download event as a runnable task and, when run, passes its name, byte counts, file
 * name, extra text and tag to a reporting service. The service comes from a binder looked up
 * through AidlServiceManager on first use and is cached in a field. Any failure in the lookup or
 * the dispatch is swallowed, so a lost event never reaches the executor running the task.
 */
package com.bytedance.sdk.openadsdk.core.lb.download.listener;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DownloadReportService;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlServiceManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.EventCallbackRegistry;
import com.common.decrypt_string;

/**
 * Carries one download event to the reporting service in another process. The handler makes a
 * new instance for every event.
 */
public class SendEventTask extends NamedTask {
    /**
     * Only the tag is final; the other fields can be changed through the setters until run reads
     * them.
     */
    private final String eventTag;
    protected DownloadReportService service;
    String eventName;
    long totalBytes;
    long currentBytes;
    String fileName;
    String extra;
    SendEventTask(String eventName, long totalBytes, long currentBytes, String fileName, String extra, String eventTag) {
        // Every instance gets the same fixed task name.
        super(decrypt_string.decrypt(new int[]{3170, 38, 13, 21, 12, 14, 13, 3, 6, 33, 3, 14, 14, 0, 3, 1, 9, 48, 23, 12, 12, 3, 0, 14, 7}));
        this.eventName = eventName;
        this.totalBytes = totalBytes;
        this.currentBytes = currentBytes;
        this.fileName = fileName;
        this.extra = extra;
        this.eventTag = eventTag;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void run() {
        try {
            // getService is called inside the try, so a failed binder lookup is swallowed just
            // like a failed dispatch.
            getService().dispatchEvent(eventTag, eventName, totalBytes, currentBytes, fileName, extra);
        } catch (Throwable e) {
        }
    }

    protected DownloadReportService getService() {
        if (service == null) {
            // The service is cached per task, and the handler makes a new task for each event, so
            // every event does its own lookup of binder 3.
            service = EventCallbackRegistry.asInterface(AidlServiceManager.getInstance(AppContext.getContext()).getBinder(3));
        }
        return service;
    }
}
