/*
 * Sends one fire-and-forget event report. buildReportJson packs the event name, a numeric id, a
 * success flag and the SDK version into JSON, and report posts it asynchronously to a URL built by
 * DeviceStatusUtils. The response is only logged; nothing is retried or returned to the caller.
 */
package com.bytedance.sdk.openadsdk.core.monitor;

import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.bytedance.sdk.component.lb.network.BaseRequest;
import com.bytedance.sdk.component.lb.network.HttpRequest;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.net.NetClientHolder;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责向服务端上报事件。
 */
public class EventReporter {

    /**
     * Returns as soon as the request is enqueued, and the outcome only reaches the log through the
     * callback below.
     */
    public static void report(String event, long customId, boolean success) {
        JSONObject json = buildReportJson(event, customId, success);

        HttpRequest request = NetClientHolder.getInstance().getNetClient().getConnectionApi();
            String url = DeviceStatusUtils.buildAdUrl(
                com.common.decrypt_string.decrypt(new int[]{
                    61020, 115, 61, 44, 53, 115, 61, 56, 115, 41, 50, 53, 51, 50, 115, 47, 56, 55, 115, 47, 40, 61, 40, 47, 115
                })
            );
        request.setUrl(url);
        request.setStringBody(json.toString());
        // A null response is logged as an error even though onResponse was called, so both the
        // null case and onFailure end in Logger.error.
        request.enqueue(new NetCallback() {
            @Override
            public void onResponse(BaseRequest request, NetResponse response) {
                String tag = com.common.decrypt_string.decrypt(new int[]{
                    17868, 138, 190, 169, 189, 185, 169, 162, 184, 143, 173, 160, 160, 137, 186, 169, 162, 184, 132, 169, 160, 188, 169, 190
                });
                if (response != null) {
                    Logger.debug(tag, response.isSuccess(), response.getBody());
                } else {
                    Logger.error(tag, com.common.decrypt_string.decrypt(new int[]{
                        40627, 253, 214, 199, 225, 214, 192, 195, 220, 221, 192, 214, 147, 218, 192, 147, 221, 198, 223, 223
                    }));
                }
            }

            @Override
            public void onFailure(BaseRequest request, IOException exception) {
                String msg = exception.getMessage();
                Logger.error(
                    com.common.decrypt_string.decrypt(new int[]{
                        9509, 99, 87, 64, 84, 80, 64, 75, 81, 102, 68, 73, 73, 96, 83, 64, 75, 81, 109, 64, 73, 85, 64, 87
                    }),
                    msg
                );
            }
        });
    }

    /**
     * The fields are put one after another, and a JSONException stops the remaining puts. The
     * partly filled object is still returned and sent as the request body.
     */
    private static JSONObject buildReportJson(String event, long customId, boolean success) {
        JSONObject json = new JSONObject();
        try {
            json.put(
                com.common.decrypt_string.decrypt(new int[]{19628, 216, 213, 220, 201}),
                com.common.decrypt_string.decrypt(new int[]{4236, 227, 250, 233, 254, 211, 234, 254, 233, 253})
            );
            json.put(com.common.decrypt_string.decrypt(new int[]{58443, 57, 34, 63}), event);
            json.put(com.common.decrypt_string.decrypt(new int[]{1849, 88, 93, 102, 74, 93, 82, 102, 79, 92, 75, 74, 80, 86, 87}), SdkConfig.SDK_VERSION);
            json.put(com.common.decrypt_string.decrypt(new int[]{37880, 140, 145, 149, 157, 139, 140, 153, 149, 136}), customId);
            json.put(com.common.decrypt_string.decrypt(new int[]{56213, 252, 230, 202, 244, 242, 242}), success);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
