/*
 * Serves as the base for report items tied to a VideoConfig. A subclass attaches the controller
 * with setVideoController, then calls appendVideoInfo from its fillJson to add the controller's
 * priority, retry limit and extra string, plus two values copied from its extra JSON.
 */
package com.bytedance.sdk.openadsdk.ln.report;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.common.decrypt_string;

import org.json.JSONObject;

public abstract class VideoReportBase implements ReportItem {

    private VideoConfig videoController;

    public void setVideoController(VideoConfig controller) {
        videoController = controller;
    }

    public VideoConfig getVideoController() {
        return videoController;
    }

    protected void appendVideoInfo(JSONObject data) {
        // Any exception ends the method silently, and the keys already put stay in data.
        try {
            VideoConfig controller = videoController;
            // A missing controller or a missing target leaves data untouched.
            if (controller == null || data == null) {
                return;
            }
            JSONObject extra = controller.getExtraJson();
            data.put(decrypt_string.decrypt(new int[]{19171, 147, 138, 151, 130, 154, 130, 188, 128, 130, 128, 139, 134, 188, 144, 138, 153, 134}), videoController.getPriorityValue());
            data.put(decrypt_string.decrypt(new int[]{62632, 216, 193, 220, 201, 209, 201, 247, 203, 199, 204, 205}), videoController.getRetryLimit());
            data.put(decrypt_string.decrypt(new int[]{46440, 24, 1, 28, 9, 17, 9, 55, 5, 27, 15}), videoController.getExtraString());
            // Each of the last two values is copied under the same key it is read from. optInt
            // gives 0 for a missing key, and optJSONObject gives null, which org.json's put treats
            // as removing that key.
            data.put(decrypt_string.decrypt(new int[]{21884, 25, 4, 8, 35, 12, 16, 9, 27, 21, 18, 35, 31, 19, 24, 25}), extra.optInt(decrypt_string.decrypt(new int[]{21884, 25, 4, 8, 35, 12, 16, 9, 27, 21, 18, 35, 31, 19, 24, 25})));
            data.put(decrypt_string.decrypt(new int[]{44024, 136, 153, 155, 147, 153, 159, 157}), extra.optJSONObject(decrypt_string.decrypt(new int[]{44024, 136, 153, 155, 147, 153, 159, 157})));
        } catch (Exception ignore) {
        }
    }
}
