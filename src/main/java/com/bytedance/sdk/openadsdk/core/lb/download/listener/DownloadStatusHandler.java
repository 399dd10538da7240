/*
 * Tracks the state of one ad download and reports each change. Each callback first records a
 * status code in an atomic integer that getStatus exposes: 1 idle, 2 start, 3 active, 4 paused, 5
 * failed, 6 finished, 7 installed. In multi-process mode it then queues a SendEventTask on the
 * shared executor with the event name, byte counts and file name. Otherwise it hands the same
 * values to a local DownloadEventSender. setListener and release act only on that local sender.
 */
package com.bytedance.sdk.openadsdk.core.lb.download.listener;

import android.text.TextUtils;

import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessConfig;
import com.bytedance.sdk.openadsdk.core.download.handler.AdEventListener;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventSender;
import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;

import java.util.concurrent.atomic.AtomicInteger;

public class DownloadStatusHandler implements DownloadStatusChangeListener {
    private final String eventTag;
    private String eventLabel;
    /**
     * Starts at 1, the same code onIdle sets, so a handler reads as idle before any callback
     * arrives; the atomic type lets getStatus read it from another thread without locking.
     */
    protected final AtomicInteger status = new AtomicInteger(1);
    private DownloadEventSender eventSender;
    /**
     * Holds only the most recent task: submitEvent replaces it on every call, and no other method
     * here reads it.
     */
    private SendEventTask pendingTask;

    public DownloadStatusHandler(String eventTag, String eventLabel) {
        this.eventTag = eventTag;
        this.eventLabel = eventLabel;
        // Each handler owns its own sender, created here; no method in this class reassigns it.
        this.eventSender = new DownloadEventSender();
    }

    @Override
    public void onIdle() {
        status.set(1);
        if (MultiProcessConfig.isMultiProcess()) {
            String eventName = decrypt_string.decrypt(new int[]{29733, 74, 75, 108, 65, 73, 64});
            submitEvent(eventName, 0, 0, null);
        } else if (eventSender != null) {
            eventSender.notifyIdle();
        }
    }

    @Override
    public void onDownloadStart(DownloadModel downloadModel, DownloadController controller) {
        status.set(2);
        if (MultiProcessConfig.isMultiProcess()) {
            String eventName = decrypt_string.decrypt(new int[]{31772, 115, 114, 85, 120, 112, 121});
            submitEvent(eventName, 0, 0, null);
        } else if (eventSender != null) {
            eventSender.notifyIdle();
        }
    }

    @Override
    public void onDownloadActive(DownloadShortInfo downloadShortInfo, int percent) {
        // The status is stored before the event is sent, so a getStatus call made while the event
        // is still queued already returns 3.
        status.set(3);
        if (MultiProcessConfig.isMultiProcess()) {
            String eventName = decrypt_string.decrypt(new int[]{40097, 206, 207, 229, 206, 214, 207, 205, 206, 192, 197, 224, 194, 213, 200, 215, 196});
            // Progress travels as the raw pair totalBytes and currentBytes, so a receiver can work
            // out 40 of 160 bytes as 25 percent.
            submitEvent(eventName, downloadShortInfo.totalBytes,
                    downloadShortInfo.currentBytes, downloadShortInfo.fileName);
        } else if (eventSender != null) {
            // The local path passes eventLabel directly, while the forwarded path carries it
            // inside the task as its extra value.
            eventSender.notifyActive(downloadShortInfo.totalBytes, downloadShortInfo.currentBytes,
                    downloadShortInfo.fileName, eventLabel);
        }
    }

    @Override
    public void onDownloadPaused(DownloadShortInfo downloadShortInfo, int percent) {
        status.set(4);
        if (MultiProcessConfig.isMultiProcess()) {
            String eventName = decrypt_string.decrypt(new int[]{39381, 186, 187, 145, 186, 162, 187, 185, 186, 180, 177, 133, 180, 160, 166, 176, 177});
            submitEvent(eventName, downloadShortInfo.totalBytes,
                    downloadShortInfo.currentBytes, downloadShortInfo.fileName);
        } else if (eventSender != null) {
            eventSender.notifyPaused(downloadShortInfo.totalBytes, downloadShortInfo.currentBytes, downloadShortInfo.fileName, eventLabel);
        }
    }

    @Override
    public void onDownloadFailed(DownloadShortInfo downloadShortInfo) {
        status.set(5);
        if (MultiProcessConfig.isMultiProcess()) {
            String eventName = decrypt_string.decrypt(new int[]{42777, 118, 119, 93, 118, 110, 119, 117, 118, 120, 125, 95, 120, 112, 117, 124, 125});
            submitEvent(eventName, downloadShortInfo.totalBytes,
                    downloadShortInfo.currentBytes, downloadShortInfo.fileName);
        } else if (eventSender != null) {
            eventSender.notifyFailed(downloadShortInfo.totalBytes, downloadShortInfo.currentBytes, downloadShortInfo.fileName, eventLabel);
        }
    }

    @Override
    public void onInstalled(DownloadShortInfo downloadShortInfo) {
        status.set(7);
        // Starts from a fixed default name, which is used when the reported name is null or empty,
        // since TextUtils.isEmpty treats both alike.
        String fileName = decrypt_string.decrypt(new int[]{29191});
        if (!TextUtils.isEmpty(downloadShortInfo.fileName)) {
            fileName = downloadShortInfo.fileName;
        }
        if (MultiProcessConfig.isMultiProcess()) {
            String eventName = decrypt_string.decrypt(new int[]{55386, 53, 52, 19, 52, 41, 46, 59, 54, 54, 63, 62});
            // The resolved name, not the raw one, goes to both paths, so an install with no file
            // name still reports a value.
            submitEvent(eventName, downloadShortInfo.totalBytes, downloadShortInfo.currentBytes, fileName);
        } else if (eventSender != null) {
            eventSender.notifyInstalled(fileName, eventLabel);
        }
    }

    @Override
    public void onDownloadFinished(DownloadShortInfo downloadShortInfo) {
        // Finished is 6 and installed is 7, so the codes rise as a download moves from finish to
        // install.
        status.set(6);
        if (MultiProcessConfig.isMultiProcess()) {
            String eventName = decrypt_string.decrypt(new int[]{53944, 215, 214, 252, 215, 207, 214, 212, 215, 217, 220, 254, 209, 214, 209, 203, 208, 221, 220});
            submitEvent(eventName, downloadShortInfo.totalBytes,
                    downloadShortInfo.currentBytes, downloadShortInfo.fileName);
        } else if (eventSender != null) {
            // The local finished notification takes the total size and no current byte count.
            eventSender.notifyFinished(downloadShortInfo.totalBytes, downloadShortInfo.fileName, eventLabel);
        }
    }

    // Forwards the event to the other process through a task of its own.
    private void submitEvent(String eventName, long totalBytes, long currBytes, String filename) {
        // A new task is made for every event, so an event still queued keeps its own values.
        pendingTask = new SendEventTask(eventName, totalBytes, currBytes, filename, eventLabel, eventTag);
        // The task carries its own copy of every value, including eventLabel as read at this
        // moment.
        TaskExecutor.getExecutor().execute(pendingTask);
    }

    /**
     * Returns the code from the most recent callback, or 1 if none has run yet.
     */
    public int getStatus() {
        return status.get();
    }

    public void setListener(AdEventListener listener) {
        // Only the local sender gets the listener, so events sent through submitEvent never reach
        // it.
        if (eventSender != null) {
            eventSender.setListener(listener);
        }
    }

    /**
     * Releases only the local sender. Forwarding tasks already submitted still run.
     */
    public void release() {
        if (eventSender != null) {
            eventSender.release();
        }
    }
}
