/*
 * Exercises two of AidlServiceManager's binders through the interface CallbackStub.asInterface
 * returns, all in one process. Binder 3 carries download events to listeners registered by key,
 * and binder 4 carries one-shot results to MultiProcessCallbacks result callbacks. The event names
 * come from decrypt_string. ShadowLooper runs the main-thread delivery between dispatches, so the
 * first event is delivered before the release arrives.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.DownloadReportService;
import com.bytedance.sdk.openadsdk.core.device.MultiProcessCallbacks;
import com.bytedance.sdk.openadsdk.core.download.handler.AdEventListener;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.AdEventStub;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.CallbackStub;
import com.bytedance.sdk.openadsdk.core.remote.RemoteCallback;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A download listener registered with the download-event service of the binder pool hears the
 * events dispatched under its key on the main thread, until the release command drops it.
 */
@RunWith(RobolectricTestRunner.class)
public class AidlServiceManagerTest {

    @Test
    public void downloadEventsReachTheListenerUntilReleased() throws Exception {
        List<String> heard = new ArrayList<>();
        // Each callback appends a distinct string, so any event besides the one expected active
        // event would show up in the list.
        AdEventListener listener = new AdEventListener() {
            public void onIdle() { heard.add("idle"); }
            public void onDownloadActive(long total, long curr, String file, String app) { heard.add("active " + curr + "/" + total + " " + app); }
            public void onDownloadPaused(long total, long curr, String file, String app) { heard.add("paused"); }
            public void onDownloadFailed(long total, long curr, String file, String app) { heard.add("failed"); }
            public void onDownloadFinished(long total, String file, String app) { heard.add("finished"); }
            public void onInstalled(String file, String app) { heard.add("installed"); }
        };
        // Binder 3 is the download-event service, used here through the DownloadReportService
        // interface.
        DownloadReportService service = CallbackStub.asInterface(
                AidlServiceManager.getInstance(RuntimeEnvironment.getApplication()).getBinder(3));
        // AdEventStub wraps the listener, registered under ad-1 only, so events for other keys
        // must not reach it.
        service.register("ad-1", new AdEventStub(listener));

        // The listener is expected to get this event's counts as current/total plus the app name,
        // as in "active 40/100 app".
        String active = decrypt_string.decrypt(new int[]{40685, 130, 131, 169, 130, 154, 131, 129, 130, 140, 137, 172, 142, 153, 132, 155, 136});
        String release = decrypt_string.decrypt(new int[]{40831, 13, 26, 28, 6, 28, 19, 26, 45, 26, 12});
        service.dispatchEvent("ad-1", active, 100, 40, "a.apk", "app");
        // ad-2 has no listener, so this event must be dropped; the expected list has no entry for
        // it.
        service.dispatchEvent("ad-2", active, 100, 50, "b.apk", "other");
        // Delivery goes through the main looper, so it is drained here to deliver the first event
        // before the release is sent.
        ShadowLooper.idleMainLooper();
        // The release command drops ad-1's listener; its byte counts and names are left as zeros
        // and nulls.
        service.dispatchEvent("ad-1", release, 0, 0, null, null);
        // Sent after the release, so the 60/100 event must not be heard and the list holds only
        // the first active event.
        service.dispatchEvent("ad-1", active, 100, 60, "a.apk", "app");
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("active 40/100 app"), heard);
    }

    /** MultiProcessCallbacks' result callbacks (binder 4): one result each, null is done. */
    @Test
    public void resultCallbacksHearOneResult() throws Exception {
        List<String> heard = new ArrayList<>();
        DownloadReportService service = CallbackStub.asInterface(
                AidlServiceManager.getInstance(RuntimeEnvironment.getApplication()).getBinder(4));
        // Each key gets its own RemoteCallback with the key captured, so heard shows which
        // callback received each result.
        for (String key : new String[]{"k1", "k2"}) {
            service.registerCallback(key, new RemoteCallback(new MultiProcessCallbacks.ResultCallback() {
                public void onSuccess() { heard.add(key + " done"); }
                public void onError(String s) { heard.add(key + " " + s); }
            }));
        }
        // A null result counts as done and reaches onSuccess.
        service.dispatchResult("k1", null);
        service.dispatchResult("k2", "refused");
        // A second result for k1 must be ignored, because each callback hears one result only.
        service.dispatchResult("k1", "late");

        // The list follows dispatch order, and the late k1 result is absent.
        assertEquals(List.of("k1 done", "k2 refused"), heard);
    }
}
