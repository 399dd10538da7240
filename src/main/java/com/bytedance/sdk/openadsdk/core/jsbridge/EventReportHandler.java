/*
 * Forwards event JSON from a bridge call straight to the AdSession host's reportEvent, unchanged
 * and without a null check. A registered factory makes a new handler per call, and each handler
 * holds only a weak reference to the host. If the host has been collected, the call finishes with
 * null instead.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallbackTask;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 将事件数据交给宿主处理
 */
public class EventReportHandler extends CallbackTask<JSONObject, JSONObject> {

    private WeakReference<AdSession> hostRef;

    public static void register(RequestManager requestManager, AdSession host) {
        CallbackTask.Factory factory = new CallbackTask.Factory() {

            @Override
            public CallbackTask create() {
                return new EventReportHandler(host);
            }
        };
        requestManager.register(decrypt_string.decrypt(new int[]{12215, 217, 210, 192, 244, 219, 222, 212, 220, 242, 193, 210, 217, 195}), factory);
    }

    public EventReportHandler(AdSession host) {
        this.hostRef = new WeakReference<>(host);
    }

    @Override
    protected void onExecute(JSONObject args, RequestContext context) throws Exception {
        // hostRef is always set by the constructor, so only the referent needs checking.
        AdSession host = this.hostRef.get();
        if (host == null) {
            finishWithNull();
            return;
        }
        // No success callback is sent after forwarding.
        host.reportEvent(args);
    }

    @Override
    protected void onCancel() {
        // 当前不处理
    }

}
