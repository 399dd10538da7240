/*
 * Builds one event object with three decoded keys (a string value, the number 20 and the target
 * tag card) and stores it in a ViewNode's data under a decoded list key. That node goes into a
 * VideoFrameWidget's dataMap at key 12. A TextWidget child with the matching tag starts hidden.
 * The frame's u method is then called with progress and duration values to find the point at which
 * the event makes the child visible.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.z;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.bytedance.adsdk.ugeno.model.ViewNode;
import com.bytedance.adsdk.ugeno.widget.text.TextWidget;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ugeno video frame (UgenoViewController hands it the video progress) shows a tagged widget
 * when the progress reaches an event's delay; a delay past the end of the video fires at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFrameEventsTest {
    @Test
    public void showEventPastTheEndFiresAtTheEndOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject event = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{19424, 148, 153, 144, 133}), decrypt_string.decrypt(new int[]{33285, 106, 107, 86, 109, 106, 114}))
                .put(decrypt_string.decrypt(new int[]{50660, 148, 150, 139, 131, 150, 129, 151, 151}), 20)
                .put(decrypt_string.decrypt(new int[]{1517, 131, 130, 137, 136, 164, 137}), "card");
        final ViewNode node = new ViewNode();
        node.setData(new JSONObject().put(decrypt_string.decrypt(new int[]{42062, 47, 45, 58, 39, 33, 32, 61}), new JSONArray().put(event)));
        VideoFrameWidget frame = new VideoFrameWidget(context) {
            {
                // The anonymous subclass's initializer fills the inherited dataMap before any
                // call, so the frame finds the event node under key 12.
                dataMap.put(12, node);
            }
        };
        TextWidget card = new TextWidget(context);
        card.setTag("card");
        frame.addChild(card);
        // The card is hidden after it is added, so a later VISIBLE can only come from the event.
        card.setVisibility(View.GONE);

        // One step short of the 15000 duration, the card stays gone.
        frame.u(14999, 15000);
        assertEquals(View.GONE, card.getContentView().getVisibility());
        // Progress equal to the duration fires the event, and the child whose tag is card becomes
        // visible.
        frame.u(15000, 15000);
        assertEquals(View.VISIBLE, card.getContentView().getVisibility());
    }
}
