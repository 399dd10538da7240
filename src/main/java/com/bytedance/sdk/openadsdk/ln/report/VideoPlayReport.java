/*
 * Builds a video play report. fillJson writes the scene id and start time passed to the
 * constructor, then copies one long from the attached VideoConfig's extra JSON, then adds the
 * shared video fields through VideoReportBase.appendVideoInfo.
 */
package com.bytedance.sdk.openadsdk.ln.report;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.common.decrypt_string;

import org.json.JSONObject;

public class VideoPlayReport extends VideoReportBase {

    private String sceneId;
    private long startTime;

    public VideoPlayReport(String scene, long start) {
        sceneId = scene;
        startTime = start;
    }

    @Override
    public void fillJson(JSONObject json) {
        // One key both reads the value from the extra JSON and writes it to the output, so it is
        // resolved once before the null check.
        String sceneDuration = decrypt_string.decrypt(new int[]{8818, 0, 7, 28, 45, 6, 19, 1, 25, 45, 31, 27, 30, 30, 1});
        if (json == null) {
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{20769, 81, 83, 68, 77, 78, 64, 69, 126, 84, 83, 77}), sceneId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{31852, 28, 30, 9, 0, 3, 13, 8, 51, 31, 5, 22, 9}), startTime);
            VideoConfig controller = getVideoController();
            // With no controller the copied value is skipped, but appendVideoInfo still runs and
            // returns early on its own check. If getExtraJson yields null, the exception is caught
            // and appendVideoInfo is skipped.
            if (controller != null) {
                JSONObject extra = controller.getExtraJson();
                json.put(sceneDuration, extra.optLong(sceneDuration));
            }
            appendVideoInfo(json);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
