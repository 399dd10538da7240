/*
 * Reconnects to a service after a type-dependent interval and records whether it became available.
 * refresh chooses the preload or retry timestamp by tag. refreshAfterInterval checks the elapsed
 * time and posts work through runOnMainThread, where probeLoader attempts the connection and the
 * task then waits up to getCountLimit(settings) ms for an onConnected callback. The task records
 * state 1 when the callback arrives, 0 when connect fails, and 3 with an expiry time when no
 * callback arrives in time.
 */
package com.bytedance.sdk.openadsdk.core.mk.refresh;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.ServiceConnector;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.probe.ProbeState;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class PreloadTask extends BaseRefreshTask {

    public void refresh(JSONObject settings, int tag) {
        int randomInterval = getInterval(tag);
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[]{56831, 156, 138, 141, 223, 155, 141, 154, 197}));
        sb.append(tag);
        String decrypt = decrypt_string.decrypt(new int[]{60861, 197, 218, 222, 226, 206, 216, 211});
        Logger.debug(decrypt, sb.toString());
        // Tags 0 and 1 measure from the last preload time and tags 2 and 3 from the last retry
        // time; other tags are only logged.
        if (isPreloadType(tag)) {
            refreshAfterInterval(settings, ProbeState.getInstance().getPreloadTime(), randomInterval);
        } else if (isRetryType(tag)) {
            refreshAfterInterval(settings, ProbeState.getInstance().getRetryTime(), randomInterval);
        } else {
            Logger.debug(decrypt, decrypt_string.decrypt(new int[]{38846, 221, 223, 210, 158, 209, 202, 214, 158, 218, 215, 204}));
        }
    }

    /**
     * Runs only when more than interval ms have passed since baseTime; e.g. a baseTime 10000 ms
     * ago posts the task with an interval of 5000, but only logs with an interval of 20000.
     */
    private void refreshAfterInterval(final JSONObject settings, long baseTime, final long interval) {
        long time = System.currentTimeMillis() - baseTime;
        if (time > interval) {
            ThreadUtils.runOnMainThread(new NamedTask(decrypt_string.decrypt(new int[]{54582, 68, 83, 81, 105, 69, 83, 88, 69, 89, 68})) {
                public void run() {
                    // A null loader means connect() already failed and state 0 was recorded, so
                    // there is no callback to wait for.
                    final ServiceConnector loader = PreloadTask.this.probeLoader();
                    if (loader == null) {
                        return;
                    }
                    // The latch lets this task block until onConnected fires, and the
                    // AtomicBoolean carries that outcome back past the wait.
                    final CountDownLatch latch = new CountDownLatch(1);
                    final AtomicBoolean isAdAvailable = new AtomicBoolean(false);
                    loader.setListener(new ServiceConnector.Listener() {
                        @Override
                        public void onConnected() {
                            Logger.debug(decrypt_string.decrypt(new int[]{63554, 58, 37, 33, 29, 49, 39, 44}),
                                    decrypt_string.decrypt(new int[]{14119, 72, 73, 84, 68}));
                            PreloadTask.this.recordState(1, System.currentTimeMillis(), 0);
                            isAdAvailable.set(true);
                            latch.countDown();
                        }
                    });
                    // Wait for the connection callback until the configured timeout elapses.
                    try {
                        // Blocks the thread running this task for up to the count limit, 200 ms by
                        // default, or returns early once onConnected counts down.
                        latch.await(PreloadTask.this.getCountLimit(settings), TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        // On interrupt the error is only logged; execution falls through to
                        // disconnect and, since the flag is still false, records state 3.
                        StringBuilder sb = new StringBuilder();
                        sb.append(decrypt_string.decrypt(new int[]{18004, 35, 53, 61, 32, 116, 32, 61, 57, 49, 116, 61,
                                32, 17, 44, 55, 49, 36, 32, 61, 59, 58}));
                        sb.append(e.getMessage());
                        Logger.error(decrypt_string.decrypt(new int[]{32914, 234, 245, 241, 205, 225, 247, 252}), sb.toString());
                    }
                    // Disconnects whether or not the callback came, so the connector is released
                    // on every path that follows a successful connect.
                    loader.disconnect();
                    if (!isAdAvailable.get()) {
                        // State 3 stores the current time as the expired time and 0 as the cache
                        // time, the reverse of the success paths.
                        PreloadTask.this.recordState(3, 0, System.currentTimeMillis());
                    }
                }
            });
            return;
        }
        Logger.info(decrypt_string.decrypt(new int[]{56549, 157, 130, 134, 186, 150, 128, 139}),
                decrypt_string.decrypt(new int[]{37377, 98, 96, 111, 98, 100, 109}));
    }

    /**
     * Unlike the PrefetchTask version, returns the still-connected loader on success, so the
     * caller can attach a listener and disconnect later; on failure it records state 0,
     * disconnects and returns null.
     */
    private ServiceConnector probeLoader() {
        ServiceConnector kpLoader = new ServiceConnector(AppContext.getContext(), 1, AdSdkManager.getInstance().getConnectionOptions());
        boolean isAdAvailable = kpLoader.connect();
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[]{26485, 7, 16, 18, 85, 7, 16, 6, 79}));
        sb.append(isAdAvailable);
        Logger.info(decrypt_string.decrypt(new int[]{20409, 218, 202, 211, 230, 202, 220, 215}), sb.toString());
        if (!isAdAvailable) {
            recordState(0, System.currentTimeMillis(), 0);
            kpLoader.disconnect();
            kpLoader = null;
        }
        return kpLoader;
    }
}
