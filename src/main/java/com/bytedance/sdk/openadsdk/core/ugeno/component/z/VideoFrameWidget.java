/*
 * A frame widget whose view is a new UGFrameLayout linked back to the widget. u(currentMs,
 * videoDurationMs) reads the JSON of the node stored under data type 12 and walks its event array.
 * For each event it turns the delay from seconds into milliseconds and caps it at the video
 * length. When that value equals currentMs and the event's tag matches a fixed value, it finds a
 * view under the root widget by the event's target tag and makes it visible. nj, oj, so and xs
 * have empty bodies.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.z;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.adsdk.ugeno.model.ViewNode;
import com.bytedance.adsdk.ugeno.widget.frame.UGFrameLayout;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.adsdk.ugeno.widget.baseframe.BaseFrameWidget;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoFrameWidget extends BaseFrameWidget {
    public VideoFrameWidget(Context context) {
        super(context);
    }

    @Override
    public UGFrameLayout createView() {
        // Each call builds a new layout through eo(), so earlier views are not reused.
        return eo();
    }


    @Override
    public void render() {
        super.render();
    }

    public UGFrameLayout eo() {
        UGFrameLayout root = new UGFrameLayout(context);
        root.setWidget(this);
        return root;
    }

    /**
     * The trigger check uses ==, so an event fires only on a call whose currentMs is exactly its
     * delay. For example, with updates every 250 ms, a 3 s delay fires only if 3000 itself is
     * passed in.
     */
    public void u(long currentMs, long videoDurationMs) {
        // The method returns without doing anything when type 12 is absent, the node is null or
        // its JSON is null.
        if (hasDataType(12)) {
            ViewNode viewNode = (ViewNode) dataMap.get(12);
            if (viewNode == null) {
                return;
            }
            JSONObject data = viewNode.getData();
            if (data == null) {
                return;
            }
            String tagKey = decrypt_string.decrypt(new int[]{19424, 148, 153, 144, 133});
            data.optString(tagKey);
            String eventsKey = decrypt_string.decrypt(new int[]{42062, 47, 45, 58, 39, 33, 32, 61});

            JSONArray events = data.optJSONArray(eventsKey);

            if (events != null && events.length() > 0) {
                for (int i = 0; i < events.length(); i++) {
                    JSONObject event = events.optJSONObject(i);
                    if (event != null) {
                        // Each event's tag is read with the same key that is used at the top
                        // level.
                        String eventTag = event.optString(tagKey);
                        String delayKey = decrypt_string.decrypt(new int[]{50660, 148, 150, 139, 131, 150, 129, 151, 151});
                        // Seconds become milliseconds, so 5 becomes 5000. optInt gives 0 for a
                        // missing key, so such an event matches at position 0.
                        int eventDelay = event.optInt(delayKey) * 1000;
                        // The cap makes late events fire at the end. For example, a 20 s delay in
                        // a 15000 ms video becomes 15000.
                        if (eventDelay > videoDurationMs) {
                            eventDelay = (int) videoDurationMs;
                        }
                        if (currentMs == eventDelay) {
                            // 处理事件
                            if (TextUtils.equals(eventTag, decrypt_string.decrypt(new int[]{33285, 106, 107, 86, 109, 106, 114}))) {
                                // The target is searched from the root of the widget tree, so it
                                // can be any widget in the tree, not only a child of this frame.
                                BaseWidget rootWidget = getRootNode(this);
                                String targetKey = decrypt_string.decrypt(new int[]{1517, 131, 130, 137, 136, 164, 137});
                                String targetTag = event.optString(targetKey);
                                if (rootWidget != null) {
                                    rootWidget.findByTag(targetTag).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * This method and the three after it have empty bodies, so calling them has no effect.
     */
    public void nj() {

    }

    public void oj() {

    }

    public void so() {

    }

    public void xs() {

    }

}
